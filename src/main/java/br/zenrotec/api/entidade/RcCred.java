/*
 * One class plays both roles. The example fills cdDoc, tpDoc and vlPgto to describe a credit
 * offered. The remaining fields describe the receipt row stored for one debt: debt, branch, user,
 * payment date, interest, discount, history and entry type. RcCredBcLanc later pairs that row's
 * cdDpLanc with a bank entry's cdBcLanc.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Credit received, and the receipt row (RC_CRED) written for each debt it pays, keyed by cdDpLanc
 * once stored. Amounts start at zero.
 */
public class RcCred {

    private int cdDoc;
    private int tpDoc;
    private int cdCnt;
    private int cdRcDeb;
    private int cdUsu;
    /**
     * Has no default and stays null until set, unlike the amounts.
     */
    private Date dtPag;
    private int cdEmp;
    private int cdFilial;
    /**
     * The three amounts start at zero. A credit such as the example's cash entry, which sets only
     * vlPgto, therefore carries zero interest and zero discount.
     */
    private BigDecimal vlPgto = BigDecimal.ZERO;
    private BigDecimal vlJur = BigDecimal.ZERO;
    private BigDecimal vlDesc = BigDecimal.ZERO;
    private String hist;
    /**
     * Stays 0 until the stored row's key is written here, and that key is what
     * RcCredBcLanc.cdDpLanc needs.
     */
    private int cdDpLanc;
    private int tpLanc;

    public int getCdDoc() {
        return cdDoc;
    }

    public void setCdDoc(int cdDoc) {
        this.cdDoc = cdDoc;
    }

    public int getTpDoc() {
        return tpDoc;
    }

    public void setTpDoc(int tpDoc) {
        this.tpDoc = tpDoc;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public void setCdCnt(int cdCnt) {
        this.cdCnt = cdCnt;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public void setCdRcDeb(int cdRcDeb) {
        this.cdRcDeb = cdRcDeb;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

    public Date getDtPag() {
        return dtPag;
    }

    public void setDtPag(Date dtPag) {
        this.dtPag = dtPag;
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

    public BigDecimal getVlPgto() {
        return vlPgto;
    }

    public void setVlPgto(BigDecimal vlPgto) {
        this.vlPgto = vlPgto;
    }

    public BigDecimal getVlJur() {
        return vlJur;
    }

    public void setVlJur(BigDecimal vlJur) {
        this.vlJur = vlJur;
    }

    public BigDecimal getVlDesc() {
        return vlDesc;
    }

    public void setVlDesc(BigDecimal vlDesc) {
        this.vlDesc = vlDesc;
    }

    public String getHist() {
        return hist;
    }

    public void setHist(String hist) {
        this.hist = hist;
    }

    public int getCdDpLanc() {
        return cdDpLanc;
    }

    public void setCdDpLanc(int cdDpLanc) {
        this.cdDpLanc = cdDpLanc;
    }

    public int getTpLanc() {
        return tpLanc;
    }

    public void setTpLanc(int tpLanc) {
        this.tpLanc = tpLanc;
    }

}
