/*
 * Describes one payment control record: its code, payment date, last-change date and time, user,
 * status, branch and company codes and a protocol hash, each with a plain getter and setter.
 */
package br.zenrotec.api.entidade;

import java.util.Date;

public class RcPgtoPdv extends EntidadeBaixa {

    private int cdCtrPgto;
    /**
     * The three Date fields start null; the last-change date and time sit in separate Date
     * objects, so both are needed to tell when the record last changed.
     */
    private Date dtPgto;
    private Date dtUltAlt;
    private Date hrUltAlt;
    private int cdUsu;
    /**
     * stsPgto and the int codes read as 0 until set.
     */
    private int stsPgto;
    private int cdFilial;
    private int cdEmp;
    /**
     * The accessors follow this field's spelling as getHashProtrocolo and setHashProtrocolo.
     */
    private String hashProtrocolo;

    public int getCdCtrPgto() {
        return cdCtrPgto;
    }

    public void setCdCtrPgto(int cdCtrPgto) {
        this.cdCtrPgto = cdCtrPgto;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(int cdUsu) {
        this.cdUsu = cdUsu;
    }

    public Date getDtPgto() {
        return dtPgto;
    }

    public void setDtPgto(Date dtPgto) {
        this.dtPgto = dtPgto;
    }

    public Date getDtUltAlt() {
        return dtUltAlt;
    }

    public void setDtUltAlt(Date dtUltAlt) {
        this.dtUltAlt = dtUltAlt;
    }

    public Date getHrUltAlt() {
        return hrUltAlt;
    }

    public void setHrUltAlt(Date hrUltAlt) {
        this.hrUltAlt = hrUltAlt;
    }

    public int getStsPgto() {
        return stsPgto;
    }

    public void setStsPgto(int stsPgto) {
        this.stsPgto = stsPgto;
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

    public String getHashProtrocolo() {
        return hashProtrocolo;
    }

    public void setHashProtrocolo(String hashProtrocolo) {
        this.hashProtrocolo = hashProtrocolo;
    }
}
