/*
 * Holds a client's installment-credit balance per company as two int codes and a double, with
 * plain getters and setters.
 */
package br.zenrotec.api.entidade;

public class RcCrediarioParc extends EntidadeBaixa {
    
    private int cdEmp;

    private int cdCli;

    /**
     * A double, unlike the BigDecimal amounts in other entities, so decimal cents are not held
     * exactly.
     */
    private double sldParcCred;
    
    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public double getSldParcCred() {
        return sldParcCred;
    }

    public void setSldParcCred(double sldParcCred) {
        this.sldParcCred = sldParcCred;
    }
    
}
