/*
 * Result line of a settlement, keyed by identity fields that have no setters. The invoice
 * constructor fixes cdRcDeb, cdFilial and nrFatura, and the purchase constructor fixes cdCtr.
 * Because these never change, hash and equality stay stable while the amounts are updated. Items
 * can therefore sit in a HashSet or serve as map keys, and be found again by building a fresh item
 * with the same keys.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;

/**
 * One debt paid by a settlement: an invoice, identified by cdRcDeb and cdFilial, or a purchase,
 * identified by cdCtr. Amounts start at zero.
 */
public class FaturaPagaItem {

    private int cdRcDeb;
    private int cdFilial;
    private String nrFatura;
    private String cdCtr;
    private BigDecimal vlrTotal = BigDecimal.ZERO;
    private BigDecimal vlrTotalComJuro = BigDecimal.ZERO;
    private BigDecimal vlrDesconto = BigDecimal.ZERO;
    private BigDecimal vlrJuro = BigDecimal.ZERO;
    private BigDecimal vlrPago = BigDecimal.ZERO;
    private BigDecimal vlrSaldo = BigDecimal.ZERO;
    private int cdCtrCred;

    public FaturaPagaItem(int cdRcDeb, int cdFilial, String nrFatura) {
        this.cdRcDeb = cdRcDeb;
        this.cdFilial = cdFilial;
        this.nrFatura = nrFatura;
    }

    /**
     * Leaves cdRcDeb and cdFilial at 0 and nrFatura null, so only cdCtr identifies this item.
     */
    public FaturaPagaItem(String cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public String getNrFatura() {
        return nrFatura;
    }

    public String getCdCtr() {
        return cdCtr;
    }

    public BigDecimal getVlrTotal() {
        return vlrTotal;
    }

    public void setVlrTotal(BigDecimal vlrTotal) {
        this.vlrTotal = vlrTotal;
    }

    public BigDecimal getVlrTotalComJuro() {
        return vlrTotalComJuro;
    }

    public void setVlrTotalComJuro(BigDecimal vlrTotalComJuro) {
        this.vlrTotalComJuro = vlrTotalComJuro;
    }

    public BigDecimal getVlrDesconto() {
        return vlrDesconto;
    }

    public void setVlrDesconto(BigDecimal vlrDesconto) {
        this.vlrDesconto = vlrDesconto;
    }

    public BigDecimal getVlrJuro() {
        return vlrJuro;
    }

    public void setVlrJuro(BigDecimal vlrJuro) {
        this.vlrJuro = vlrJuro;
    }

    public BigDecimal getVlrPago() {
        return vlrPago;
    }

    public void setVlrPago(BigDecimal vlrPago) {
        this.vlrPago = vlrPago;
    }

    public BigDecimal getVlrSaldo() {
        return vlrSaldo;
    }

    public void setVlrSaldo(BigDecimal vlrSaldo) {
        this.vlrSaldo = vlrSaldo;
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public void setCdCtrCred(int cdCtrCred) {
        this.cdCtrCred = cdCtrCred;
    }

    @Override
    public int hashCode() {
        // Purchase items hash by cdCtr, and invoice items by 31 * cdRcDeb + cdFilial; cdRcDeb 2 at
        // branch 1 gives 63.
        return cdCtr != null ? cdCtr.hashCode() : 31 * cdRcDeb + cdFilial;
    }

    /**
     * nrFatura is not compared, so an item built with a null nrFatura finds the invoice's item. An
     * invoice item never equals a purchase item.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final FaturaPagaItem other = (FaturaPagaItem) obj;
        // Once either side carries a cdCtr, only an equal non-null cdCtr on this side makes the
        // two equal, and the invoice keys are ignored.
        if (this.cdCtr != null || other.cdCtr != null) {
            return this.cdCtr != null && this.cdCtr.equals(other.cdCtr);
        }
        return this.cdRcDeb == other.cdRcDeb && this.cdFilial == other.cdFilial;
    }

}
