package br.zenrotec.api.entidade;

/**
 * Base of the settlement entities.
 */
public abstract class EntidadeBaixa {

}
