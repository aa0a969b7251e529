/*
 * Holds one client debit record: its code, branch and client codes and its balance, each with a
 * plain getter and setter.
 */
package br.zenrotec.api.entidade;

public class RcDeb extends EntidadeBaixa {
    
    private int cdRcDeb;

    private int cdFilial;

    private int cdCli;

    /**
     * Stored as double, while most amounts in these entities use BigDecimal; it reads 0.0 until
     * set.
     */
    private double sldDp;

    public double getSldDp() {
        return sldDp;
    }

    public void setSldDp(double sldDp) {
        this.sldDp = sldDp;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public void setCdRcDeb(int cdRcDeb) {
        this.cdRcDeb = cdRcDeb;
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
}
