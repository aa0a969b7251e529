/*
 * Holds one purchase debit as an int identifier plus purchase and balance amounts, exposed through
 * plain getters and setters and printed in full by toString.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;

public class DebitoCompras extends EntidadeBaixa {

    private int cdCtr;
    /**
     * Both amounts start at BigDecimal.ZERO, so a fresh object reads zero instead of null until a
     * setter replaces them.
     */
    private BigDecimal vlrCompra = BigDecimal.ZERO;
    private BigDecimal vlrSaldo = BigDecimal.ZERO;

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public BigDecimal getVlrCompra() {
        return vlrCompra;
    }

    public void setVlrCompra(BigDecimal vlrCompra) {
        this.vlrCompra = vlrCompra;
    }

    public BigDecimal getVlrSaldo() {
        return vlrSaldo;
    }

    public void setVlrSaldo(BigDecimal vlrSaldo) {
        this.vlrSaldo = vlrSaldo;
    }

    @Override
    public String toString() {
        return "DebitoCompras{" + "cdCtr=" + cdCtr + ", vlrCompra=" + vlrCompra + ", vlrSaldo=" + vlrSaldo + '}';
    }

}
