/*
 * Pairs an installment credit, identified by cdCtr and cdCtrCred, with the bank entry cdBcLanc
 * under cdEmp. cdCtrCred and cdBcLanc are both generated keys, so those rows must be stored before
 * this link is built.
 */
package br.zenrotec.api.entidade;

/**
 * Link of an installment credit to its bank entry.
 */
public class RcCrediarioParcCredBcLanc {

    private int cdCtr;
    private int cdCtrCred;
    private int cdEmp;
    private int cdBcLanc;

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public void setCdCtrCred(int cdCtrCred) {
        this.cdCtrCred = cdCtrCred;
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

}
