/*
 * Plain holder for one cheque's data: its number, document, emitter name and value, plus the
 * company, account and emitter codes. The cheque number is a String, so leading zeros and
 * non-digit characters are kept as typed.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;

/**
 * Third-party cheque received (CHQ_LANC_CPL), keyed by cdChq once stored.
 */
public class ChqLancCpl {

    private int cdChq;
    private String nrChq;
    /**
     * Kept as text in whatever format the caller supplied; nothing here checks it.
     */
    private String cgccpf;
    private String nmEmit;
    /**
     * Starts at zero, so a cheque whose value was never set reads as 0, not null.
     */
    private BigDecimal vlrChq = BigDecimal.ZERO;
    private int cdEmp;
    private int cdCnt;
    private int cdEmi;

    public int getCdChq() {
        return cdChq;
    }

    public void setCdChq(int cdChq) {
        this.cdChq = cdChq;
    }

    public String getNrChq() {
        return nrChq;
    }

    public void setNrChq(String nrChq) {
        this.nrChq = nrChq;
    }

    public String getCgccpf() {
        return cgccpf;
    }

    public void setCgccpf(String cgccpf) {
        this.cgccpf = cgccpf;
    }

    public String getNmEmit() {
        return nmEmit;
    }

    public void setNmEmit(String nmEmit) {
        this.nmEmit = nmEmit;
    }

    public BigDecimal getVlrChq() {
        return vlrChq;
    }

    public void setVlrChq(BigDecimal vlrChq) {
        this.vlrChq = vlrChq;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public void setCdCnt(int cdCnt) {
        this.cdCnt = cdCnt;
    }

    public int getCdEmi() {
        return cdEmi;
    }

    public void setCdEmi(int cdEmi) {
        this.cdEmi = cdEmi;
    }

}
