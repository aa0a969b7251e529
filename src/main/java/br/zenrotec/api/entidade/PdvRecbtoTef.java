/*
 * Records one card payment: company, branch, record and card-admin codes, authorisation number,
 * amount, nsuSitef, installment count and admin description. Setters return this so calls chain,
 * as in new PdvRecbtoTef().setCdEmp(1).setVlrCartao(v), and equality and hashing rest only on
 * cdAdmCartao and nsuSitef.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;

public class PdvRecbtoTef extends EntidadeBaixa {

    private int cdEmp;
    private int cdFilial;
    private int cdRectoTef;
    private int cdAdmCartao;
    private String nrAutorizacao;
    /**
     * Unlike the amounts in the other entities, vlrCartao has no initializer and stays null until
     * set.
     */
    private BigDecimal vlrCartao;
    private long nsuSitef;
    private int qtdeParcelas;
    private String dsAdmCartao;

    public String getDsAdmCartao() {
        return dsAdmCartao;
    }

    public PdvRecbtoTef setDsAdmCartao(String dsAdmCartao) {
        this.dsAdmCartao = dsAdmCartao;
        return this;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public PdvRecbtoTef setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
        return this;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public PdvRecbtoTef setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
        return this;
    }

    public int getCdRectoTef() {
        return cdRectoTef;
    }

    public PdvRecbtoTef setCdRectoTef(int cdRectoTef) {
        this.cdRectoTef = cdRectoTef;
        return this;
    }

    public int getCdAdmCartao() {
        return cdAdmCartao;
    }

    public PdvRecbtoTef setCdAdmCartao(int cdAdmCartao) {
        this.cdAdmCartao = cdAdmCartao;
        return this;
    }

    public String getNrAutorizacao() {
        return nrAutorizacao;
    }

    public PdvRecbtoTef setNrAutorizacao(String nrAutorizacao) {
        this.nrAutorizacao = nrAutorizacao;
        return this;
    }

    public BigDecimal getVlrCartao() {
        return vlrCartao;
    }

    public PdvRecbtoTef setVlrCartao(BigDecimal vlrCartao) {
        this.vlrCartao = vlrCartao;
        return this;
    }

    public long getNsuSitef() {
        return nsuSitef;
    }

    public PdvRecbtoTef setNsuSitef(long nsuSitef) {
        this.nsuSitef = nsuSitef;
        return this;
    }

    public int getQtdeParcelas() {
        return qtdeParcelas;
    }

    public PdvRecbtoTef setQtdeParcelas(int qtdeParcelas) {
        this.qtdeParcelas = qtdeParcelas;
        return this;
    }

    @Override
    public String toString() {
        // Pads cdAdmCartao to four digits before the description, so 7 and "ABC" print as
        // 0007-ABC; an unset description prints as null.
        return String.format("%04d", cdAdmCartao) + "-" + dsAdmCartao;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, folding the long nsuSitef into an int by
        // XOR of its halves: cdAdmCartao 3 and nsuSitef 10 give 61*(61*5+3)+10 = 18798.
        int hash = 5;
        hash = 61 * hash + this.cdAdmCartao;
        hash = 61 * hash + (int) (this.nsuSitef ^ (this.nsuSitef >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PdvRecbtoTef other = (PdvRecbtoTef) obj;
        if (this.cdAdmCartao != other.cdAdmCartao) {
            return false;
        }
        if (this.nsuSitef != other.nsuSitef) {
            return false;
        }
        return true;
    }

}
