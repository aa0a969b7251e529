/*
 * Holds one cheque lot as CadastraChqLanc writes it. Every field except cdChqLanc is sent in the
 * insert, and cdChqLanc receives the generated key afterwards. The stored key, together with ano
 * and cdEmp, is what a BcLancChqLanc needs to tie a bank entry to the lot.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lot of cheques received (CHQ_LANC), keyed by cdChqLanc once stored.
 */
public class ChqLanc {

    private int cdChqLanc;
    private int ano;
    private int cdEmp;
    private int cdFilial;
    private int cdUsu;
    /**
     * dtCad and dtReceb are both required by CadastraChqLanc.cadastrar, which calls getTime on
     * each.
     */
    private Date dtCad;
    private Date dtReceb;
    private int cdCnt;
    private String histLanc;
    /**
     * Defaults to zero, so the insert never receives null for VLR_LANC unless a caller sets it.
     */
    private BigDecimal vlrLanc = BigDecimal.ZERO;

    public int getCdChqLanc() {
        return cdChqLanc;
    }

    public void setCdChqLanc(int cdChqLanc) {
        this.cdChqLanc = cdChqLanc;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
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

    public Date getDtReceb() {
        return dtReceb;
    }

    public void setDtReceb(Date dtReceb) {
        this.dtReceb = dtReceb;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public void setCdCnt(int cdCnt) {
        this.cdCnt = cdCnt;
    }

    public String getHistLanc() {
        return histLanc;
    }

    public void setHistLanc(String histLanc) {
        this.histLanc = histLanc;
    }

    public BigDecimal getVlrLanc() {
        return vlrLanc;
    }

    public void setVlrLanc(BigDecimal vlrLanc) {
        this.vlrLanc = vlrLanc;
    }

}
