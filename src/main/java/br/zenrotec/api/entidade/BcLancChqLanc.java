/*
 * Holds the four values CadastraBcLancChqLanc inserts, in the same order. cdBcLanc and cdChqLanc
 * are generated keys, so CadastraBcLanc and CadastraChqLanc must have stored their rows first.
 */
package br.zenrotec.api.entidade;

/**
 * Link of a bank entry to the cheque lot it records.
 */
public class BcLancChqLanc {

    private int ano;
    private int cdEmp;
    private int cdBcLanc;
    private int cdChqLanc;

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

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public void setCdBcLanc(int cdBcLanc) {
        this.cdBcLanc = cdBcLanc;
    }

    public int getCdChqLanc() {
        return cdChqLanc;
    }

    public void setCdChqLanc(int cdChqLanc) {
        this.cdChqLanc = cdChqLanc;
    }

}
