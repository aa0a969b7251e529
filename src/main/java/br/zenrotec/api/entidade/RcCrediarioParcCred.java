/*
 * Holds one credit on a purchase installment, identified by cdCtr, with its company, branch,
 * document, amount and date. cdCtr is an int here while FaturaPagaItem carries it as a String, so
 * moving between the two needs a conversion. cdCtrCred stays 0 until the stored key is set.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Credit on a purchase installment (RC_CREDIARIO_PARC_CRED), keyed by cdCtrCred once stored.
 */
public class RcCrediarioParcCred {

    private int cdCtr;
    private int cdEmp;
    private int cdFilial;
    private int cdDoc;
    /**
     * Starts at zero; dtCred has no default and stays null until set.
     */
    private BigDecimal vlrCred = BigDecimal.ZERO;
    private int cdCtrCred;
    private Date dtCred;

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdDoc() {
        return cdDoc;
    }

    public void setCdDoc(int cdDoc) {
        this.cdDoc = cdDoc;
    }

    public BigDecimal getVlrCred() {
        return vlrCred;
    }

    public void setVlrCred(BigDecimal vlrCred) {
        this.vlrCred = vlrCred;
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public void setCdCtrCred(int cdCtrCred) {
        this.cdCtrCred = cdCtrCred;
    }

    public Date getDtCred() {
        return dtCred;
    }

    public void setDtCred(Date dtCred) {
        this.dtCred = dtCred;
    }

}
