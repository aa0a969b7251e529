/*
 * Pairs a receipt row, found through cdDpLanc with cdEmp, cdRcDeb and cdFilial, with the bank
 * entry cdBcLanc. Both keys are generated, so the receipt and bank rows must be stored before this
 * link is built.
 */
package br.zenrotec.api.entidade;

/**
 * Link of a receipt row to its bank entry.
 */
public class RcCredBcLanc {

    private int cdBcLanc;
    private int cdDpLanc;
    private int cdEmp;
    private int cdRcDeb;
    private int cdFilial;

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public void setCdBcLanc(int cdBcLanc) {
        this.cdBcLanc = cdBcLanc;
    }

    public int getCdDpLanc() {
        return cdDpLanc;
    }

    public void setCdDpLanc(int cdDpLanc) {
        this.cdDpLanc = cdDpLanc;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public void setCdRcDeb(int cdRcDeb) {
        this.cdRcDeb = cdRcDeb;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

}
