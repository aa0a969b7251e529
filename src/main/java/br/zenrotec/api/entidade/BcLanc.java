/*
 * Plain holder for one bank entry as CadastraBcLanc writes it. Each field maps to one column, and
 * the generated key comes back into cdBcLanc. Equality and hash look only at cdDoc, so two entries
 * for the same document collapse into one in a HashSet even when their account, amount or dates
 * differ.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Bank entry (BC_LANC), keyed by cdBcLanc once stored. Two entries are equal when their cdDoc is,
 * so a list holds one entry per document.
 */
public class BcLanc {

    private int cdBcLanc;
    private int cdDoc;
    private int cdCnt;
    private int cdEmp;
    private int cdTpLanc;
    private String histLanc;
    private int cdUsu;
    /**
     * Both dates must be set before CadastraBcLanc.cadastrar, which calls getTime on each and
     * would throw NullPointerException on a null.
     */
    private Date dtCad;
    private Date dtLancto;
    /**
     * Kept as a double and written with setDouble, unlike the BigDecimal amount.
     */
    private double sldIni;
    /**
     * Starts at zero, so an entry stored without setting it records a zero amount rather than
     * null.
     */
    private BigDecimal vlrLanc = BigDecimal.ZERO;
    private int tpLanc;

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public void setCdBcLanc(int cdBcLanc) {
        this.cdBcLanc = cdBcLanc;
    }

    public int getCdDoc() {
        return cdDoc;
    }

    public void setCdDoc(int cdDoc) {
        this.cdDoc = cdDoc;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public void setCdCnt(int cdCnt) {
        this.cdCnt = cdCnt;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdTpLanc() {
        return cdTpLanc;
    }

    public void setCdTpLanc(int cdTpLanc) {
        this.cdTpLanc = cdTpLanc;
    }

    public String getHistLanc() {
        return histLanc;
    }

    public void setHistLanc(String histLanc) {
        this.histLanc = histLanc;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

    public Date getDtCad() {
        return dtCad;
    }

    public void setDtCad(Date dtCad) {
        this.dtCad = dtCad;
    }

    public Date getDtLancto() {
        return dtLancto;
    }

    public void setDtLancto(Date dtLancto) {
        this.dtLancto = dtLancto;
    }

    public double getSldIni() {
        return sldIni;
    }

    public void setSldIni(double sldIni) {
        this.sldIni = sldIni;
    }

    public BigDecimal getVlrLanc() {
        return vlrLanc;
    }

    public void setVlrLanc(BigDecimal vlrLanc) {
        this.vlrLanc = vlrLanc;
    }

    public int getTpLanc() {
        return tpLanc;
    }

    public void setTpLanc(int tpLanc) {
        this.tpLanc = tpLanc;
    }

    @Override
    public int hashCode() {
        // Depends only on cdDoc so that it agrees with equals; cdDoc 5 gives 217 + 5 = 222.
        return 31 * 7 + this.cdDoc;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.cdDoc == ((BcLanc) obj).cdDoc;
    }

}
