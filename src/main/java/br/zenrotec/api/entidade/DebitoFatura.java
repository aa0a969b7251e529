/*
 * Carries one invoice debit: its number, due date, interest, total, discount and balance amounts,
 * plus int order and status fields, each read and written through a plain getter and setter.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.Date;

public class DebitoFatura extends EntidadeBaixa {

    private String nrFatura;
    /**
     * Every amount starts at BigDecimal.ZERO so sums over unset amounts work; nrFatura and
     * dtVencto stay null until set.
     */
    private BigDecimal vlrJuros = BigDecimal.ZERO;
    private BigDecimal vlrTotal = BigDecimal.ZERO;
    private Date dtVencto;
    private BigDecimal vlrDesconto = BigDecimal.ZERO;
    private BigDecimal vlrSaldo = BigDecimal.ZERO;
    /**
     * ordem and sts read as 0 when never set.
     */
    private int ordem;
    private int sts;

    public String getNrFatura() {
        return nrFatura;
    }

    public void setNrFatura(String nrFatura) {
        this.nrFatura = nrFatura;
    }

    public BigDecimal getVlrJuros() {
        return vlrJuros;
    }

    public void setVlrJuros(BigDecimal vlrJuros) {
        this.vlrJuros = vlrJuros;
    }

    public BigDecimal getVlrTotal() {
        return vlrTotal;
    }

    public void setVlrTotal(BigDecimal vlrTotal) {
        this.vlrTotal = vlrTotal;
    }

    public Date getDtVencto() {
        return dtVencto;
    }

    public void setDtVencto(Date dtVencto) {
        this.dtVencto = dtVencto;
    }

    public BigDecimal getVlrDesconto() {
        return vlrDesconto;
    }

    public void setVlrDesconto(BigDecimal vlrDesconto) {
        this.vlrDesconto = vlrDesconto;
    }

    public BigDecimal getVlrSaldo() {
        return vlrSaldo;
    }

    public void setVlrSaldo(BigDecimal vlrSaldo) {
        this.vlrSaldo = vlrSaldo;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public int getSts() {
        return sts;
    }

    public void setSts(int sts) {
        this.sts = sts;
    }

    @Override
    public String toString() {
        // Only number, total and balance appear in the text; interest, discount, due date, ordem
        // and sts are left out.
        return "DebitoFatura{" + "nrFatura=" + nrFatura + ", vlrTotal=" + vlrTotal + ", vlrSaldo=" + vlrSaldo + '}';
    }

}
