/*
 * Gathers messages in one list. getErro returns that same list, so entries added later, or added
 * through it, show up wherever it is held.
 */
package br.zenrotec.api.entidade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Validation messages of a request, in the order they were added.
 */
public class FaturaErro {

    private final List<String> erro = new ArrayList<>();

    public boolean add(String mensagem) {
        return erro.add(mensagem);
    }

    public Collection<String> getErro() {
        return erro;
    }

    public boolean isEmpty() {
        return erro.isEmpty();
    }

}
