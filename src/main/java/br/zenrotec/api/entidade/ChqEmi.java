/*
 * Input to CadastraChqEmi.consultar. cdEmp and cgcCpf find an existing emitter, while cdFilial and
 * nmEmi are written only when none is found and a new row is inserted.
 */
package br.zenrotec.api.entidade;

/**
 * Cheque emitter (CHQ_EMI), one per CPF/CNPJ.
 */
public class ChqEmi {

    private int cdEmp;
    private int cdFilial;
    private String cgcCpf;
    private String nmEmi;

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

    public String getCgcCpf() {
        return cgcCpf;
    }

    public void setCgcCpf(String cgcCpf) {
        this.cgcCpf = cgcCpf;
    }

    public String getNmEmi() {
        return nmEmi;
    }

    public void setNmEmi(String nmEmi) {
        this.nmEmi = nmEmi;
    }

}
