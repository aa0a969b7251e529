/*
 * Maps each payment kind to the int code that Fatura compares with RcCred.getTpDoc().
 */
package br.zenrotec.api.entidade;

public enum ETipoCredito {
    
    DINHEIRO(1),
    CHEQUE(6),
    CARTAO(12);
    
    private final int tipo;

    ETipoCredito(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }
    
}
