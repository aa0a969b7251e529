/*
 * Plain holder for one credit note: its company, branch, client and user codes, a type, a status
 * and an amount. All int fields default to 0, so a note built without setStsNcc is already open,
 * and cdCtrNcc reads 0 until a stored key is put in it.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;

/**
 * Credit note (NCC) for the client, keyed by cdCtrNcc once stored. stsNcc 0 is an open note.
 */
public class PdvVdDevNcc {

    private int cdCtrNcc;
    private int cdEmp;
    private int cdFilial;
    private int cdCli;
    private int cdUsu;
    private int tipoNcc;
    private int stsNcc;
    /**
     * Defaults to zero rather than null, so arithmetic on a note whose amount was never set does
     * not throw.
     */
    private BigDecimal vlrNcc = BigDecimal.ZERO;

    public int getCdCtrNcc() {
        return cdCtrNcc;
    }

    public void setCdCtrNcc(int cdCtrNcc) {
        this.cdCtrNcc = cdCtrNcc;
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

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

    public int getTipoNcc() {
        return tipoNcc;
    }

    public void setTipoNcc(int tipoNcc) {
        this.tipoNcc = tipoNcc;
    }

    public int getStsNcc() {
        return stsNcc;
    }

    public void setStsNcc(int stsNcc) {
        this.stsNcc = stsNcc;
    }

    public BigDecimal getVlrNcc() {
        return vlrNcc;
    }

    public void setVlrNcc(BigDecimal vlrNcc) {
        this.vlrNcc = vlrNcc;
    }

}
