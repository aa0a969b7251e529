/*
 * Gathers one payment request: company, branch and user codes, the invoice and purchase debits
 * being settled, the credits offered, cheque and card details, totals, change, a protocol hash and
 * a settlement date kept as text. List getters create an empty ArrayList on first read and hand
 * back that same instance, so callers fill the lists in place. The payment helpers scan rcCreds by
 * the type codes from ETipoCredito, and toXml renders the whole object, lists included, through
 * XStream.
 */
package br.zenrotec.api.entidade;

import com.thoughtworks.xstream.XStream;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Fatura extends EntidadeBaixa {

    private int cdEmp;
    private int cdFilial;
    private int cdUsuario;
    private List<DebitoFatura> faturas;
    private List<DebitoCompras> compras;
    private List<RcCred> rcCreds;
    private List<ChqLancCpl> chqLancCpls;
    private List<PdvRecbtoTef> pdvRecbtoTef;
    /**
     * Totals and change start at BigDecimal.ZERO; hashProtocolo and dataBaixa stay null until set.
     */
    private BigDecimal vlrTotalDebitos = BigDecimal.ZERO;
    private BigDecimal vlrTotalPagto = BigDecimal.ZERO;
    private BigDecimal vlrTroco = BigDecimal.ZERO;
    private String hashProtocolo;
    private String dataBaixa;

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

    public int getCdUsuario() {
        return cdUsuario;
    }

    public void setCdUsuario(int cdUsuario) {
        this.cdUsuario = cdUsuario;
    }

    public List<ChqLancCpl> getChqLancCpls() {
        // Lazily created, as in the other list getters; after setChqLancCpls(null) the next read
        // builds a fresh empty list.
        if (chqLancCpls == null) {
            chqLancCpls = new ArrayList<>();
        }
        return chqLancCpls;
    }

    public void setChqLancCpls(List<ChqLancCpl> chqLancCpls) {
        this.chqLancCpls = chqLancCpls;
    }

    public List<DebitoCompras> getCompras() {
        if (compras == null) {
            compras = new ArrayList<>();
        }
        return compras;
    }

    public void setCompras(List<DebitoCompras> compras) {
        this.compras = compras;
    }

    public List<DebitoFatura> getFaturas() {
        if (faturas == null) {
            faturas = new ArrayList<>();
        }
        return faturas;
    }

    public void setFaturas(List<DebitoFatura> faturas) {
        this.faturas = faturas;
    }

    public List<RcCred> getRcCreds() {
        if (rcCreds == null) {
            rcCreds = new ArrayList<>();
        }
        return rcCreds;
    }

    public void setRcCreds(List<RcCred> rcCreds) {
        this.rcCreds = rcCreds;
    }

    public BigDecimal getVlrTotalDebitos() {
        return vlrTotalDebitos;
    }

    public void setVlrTotalDebitos(BigDecimal vlrTotalDebitos) {
        this.vlrTotalDebitos = vlrTotalDebitos;
    }

    public BigDecimal getVlrTotalPagto() {
        return vlrTotalPagto;
    }

    public void setVlrTotalPagto(BigDecimal vlrTotalPagto) {
        this.vlrTotalPagto = vlrTotalPagto;
    }

    public String getHashProtocolo() {
        return hashProtocolo;
    }

    public void setHashProtocolo(String hashProtocolo) {
        this.hashProtocolo = hashProtocolo;
    }

    public String getDataBaixa() {
        return dataBaixa;
    }

    public void setDataBaixa(String dataBaixa) {
        this.dataBaixa = dataBaixa;
    }

    public String toXml() {
        // A new XStream is built on each call and serializes this object together with its nested
        // debits, credits, cheques and card records.
        return new XStream().toXML(this);
    }

    /**
     * Reads the rcCreds field directly, not through getRcCreds, so the list must have been set or
     * created by a getRcCreds call beforehand; returns true as soon as one credit has the cash
     * code.
     */
    public boolean isPagementoDinheiro() {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getTpDoc() == ETipoCredito.DINHEIRO.getTipo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isPagementoDinheiro, matching the cheque code 6.
     */
    public boolean isPagementoCheque() {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getTpDoc() == ETipoCredito.CHEQUE.getTipo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan, matching the card code 12.
     */
    public boolean isPagementoCartao() {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getTpDoc() == ETipoCredito.CARTAO.getTipo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the amount of the first cash credit only: with cash credits of 50 and 30 in that
     * order the result is 50, not 80; with none it is BigDecimal.ZERO.
     */
    public BigDecimal getPagementoDinheiro() {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getTpDoc() == ETipoCredito.DINHEIRO.getTipo()) {
                return rcCred.getVlPgto();
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Same first-match rule as getPagementoDinheiro, for cheque credits.
     */
    public BigDecimal getPagementoCheque() {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getTpDoc() == ETipoCredito.CHEQUE.getTipo()) {
                return rcCred.getVlPgto();
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Same first-match rule, for card credits.
     */
    public BigDecimal getPagementoCartao() {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getTpDoc() == ETipoCredito.CARTAO.getTipo()) {
                return rcCred.getVlPgto();
            }
        }
        return BigDecimal.ZERO;
    }

    public List<PdvRecbtoTef> getPdvRecbtoTef() {
        // Created on first read like the other lists, so getPdvRecbtoTef never returns null.
        if (null == pdvRecbtoTef) {
            pdvRecbtoTef = new ArrayList<>();
        }
        return pdvRecbtoTef;
    }

    public void setPdvRecbtoTef(List<PdvRecbtoTef> pdvRecbtoTef) {
        this.pdvRecbtoTef = pdvRecbtoTef;
    }

    public BigDecimal getVlrTroco() {
        return vlrTroco;
    }

    public void setVlrTroco(BigDecimal vlrTroco) {
        this.vlrTroco = vlrTroco;
    }

}
