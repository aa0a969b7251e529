/*
 * Accumulates the results of settling payments for one client: the credits used, paid invoice
 * items, installment credits, closed invoices and purchases, bank entries and cheque details, plus
 * an optional leftover credit. The lists are final and created with the object, so getters never
 * return null and hand out the live list that the add methods also append to. Lookup helpers
 * filter these lists by document code, and getVlrCheques totals the cheque amounts.
 */
package br.zenrotec.api.entidade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FaturaBaixa {

    private int cdEmp;
    private int cdFilial;
    private int contaPadrao;
    private int cdUsuario;
    private int cdCliente;
    private Calendar data;
    private int cdCtrPgto;
    /**
     * Each list is final and owned by this object; callers may change the returned list's contents
     * but cannot swap the list itself.
     */
    private final List<RcCred> rcCreds = new ArrayList<>();
    private final List<FaturaPagaItem> faturaPagaItens = new ArrayList<>();
    private final List<RcCrediarioParcCred> parcCreds = new ArrayList<>();
    private final List<DebitoFatura> debitoFaturasFechada = new ArrayList<>();
    private final List<DebitoCompras> debitoComprasFechada = new ArrayList<>();
    private final List<BcLanc> bcLancs = new ArrayList<>();
    private final List<ChqLancCpl> chqLancCpls = new ArrayList<>();
    /**
     * Stays null until setCredExcedente is called, so readers must handle null.
     */
    private RcCred credExcedente = null;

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

    public int getContaPadrao() {
        return contaPadrao;
    }

    public void setContaPadrao(int contaPadrao) {
        this.contaPadrao = contaPadrao;
    }

    public int getCdUsuario() {
        return cdUsuario;
    }

    public void setCdUsuario(int cdUsuario) {
        this.cdUsuario = cdUsuario;
    }

    public int getCdCliente() {
        return cdCliente;
    }

    public void setCdCliente(int cdCliente) {
        this.cdCliente = cdCliente;
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public int getCdCtrPgto() {
        return cdCtrPgto;
    }

    public void setCdCtrPgto(int cdCtrPgto) {
        this.cdCtrPgto = cdCtrPgto;
    }

    public List<RcCred> getRcCreds() {
        return rcCreds;
    }

    public List<FaturaPagaItem> getFaturaPagaItens() {
        return faturaPagaItens;
    }

    public List<RcCrediarioParcCred> getParcCreds() {
        return parcCreds;
    }

    public List<DebitoFatura> getDebitoFaturasFechada() {
        return debitoFaturasFechada;
    }

    public List<DebitoCompras> getDebitoComprasFechada() {
        return debitoComprasFechada;
    }

    public List<BcLanc> getBcLancs() {
        return bcLancs;
    }

    public List<ChqLancCpl> getChqLancCpls() {
        return chqLancCpls;
    }

    /**
     * Returns the result of ArrayList.add, which is true for each call; duplicates are kept, as in
     * the other add methods.
     */
    public boolean addFaturaPagaItem(FaturaPagaItem e) {
        return faturaPagaItens.add(e);
    }

    public boolean addRcCrediarioParcCred(RcCrediarioParcCred e) {
        return parcCreds.add(e);
    }

    public boolean addRcCred(RcCred e) {
        return rcCreds.add(e);
    }

    public boolean addDebitoComprasFechada(DebitoCompras e) {
        return debitoComprasFechada.add(e);
    }

    public boolean addDebitoFaturaFechada(DebitoFatura e) {
        return debitoFaturasFechada.add(e);
    }

    public boolean addBcLanc(BcLanc e) {
        return bcLancs.add(e);
    }

    public boolean addChqLancCpl(ChqLancCpl e) {
        return chqLancCpls.add(e);
    }

    public RcCred getCredExcedente() {
        return credExcedente;
    }

    public void setCredExcedente(RcCred credExcedente) {
        this.credExcedente = credExcedente;
    }

    /**
     * Returns true when any credit in rcCreds carries cdDoc; the payment type is not checked, so
     * isPagementoCheque and isPagementoCartao give the same answer for the same code.
     */
    public boolean isPagementoDinheiro(int cdDoc) {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getCdDoc() == cdDoc) {
                return true;
            }
        }
        return false;
    }

    public boolean isPagementoCheque(int cdDoc) {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getCdDoc() == cdDoc) {
                return true;
            }
        }
        return false;
    }

    public boolean isPagementoCartao(int cdDoc) {
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getCdDoc() == cdDoc) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same document-code check over parcCreds; the three Parc variants behave identically.
     */
    public boolean isPagementoDinheiroParc(int cdDoc) {
        for (RcCrediarioParcCred rcCred : parcCreds) {
            if (rcCred.getCdDoc() == cdDoc) {
                return true;
            }
        }
        return false;
    }

    public boolean isPagementoChequeParc(int cdDoc) {
        for (RcCrediarioParcCred rcCred : parcCreds) {
            if (rcCred.getCdDoc() == cdDoc) {
                return true;
            }
        }
        return false;
    }

    public boolean isPagementoCartaoParc(int cdDoc) {
        for (RcCrediarioParcCred rcCred : parcCreds) {
            if (rcCred.getCdDoc() == cdDoc) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first bank entry with the given cdDoc, or null when none matches, so callers
     * must check for null.
     */
    public BcLanc getBcLancBy(int cdDoc) {
        for (BcLanc bl : bcLancs) {
            if (bl.getCdDoc() == cdDoc) {
                return bl;
            }
        }
        return null;
    }

    /**
     * Builds a new list of every credit with cdDoc, in list order; an empty list, not null, comes
     * back when none match, and adding to or removing from it leaves rcCreds unchanged.
     */
    public List<RcCred> getRcCredBy(int cdDoc) {
        List<RcCred> creds = new ArrayList<>();
        for (RcCred rc : rcCreds) {
            if (rc.getCdDoc() == cdDoc) {
                creds.add(rc);
            }
        }
        return creds;
    }

    /**
     * Same filter over parcCreds, with the same empty-list result when nothing matches.
     */
    public List<RcCrediarioParcCred> getRcCrediarioParcCredBy(int cdDoc) {
        List<RcCrediarioParcCred> creds = new ArrayList<>();
        for (RcCrediarioParcCred rc : parcCreds) {
            if (rc.getCdDoc() == cdDoc) {
                creds.add(rc);
            }
        }
        return creds;
    }

    /**
     * Sums getVlrChq over every cheque starting from zero: cheques of 100.00 and 50.50 give
     * 150.50, and an empty list gives 0.
     */
    public BigDecimal getVlrCheques() {
        BigDecimal vlrCheques = BigDecimal.ZERO;
        for (ChqLancCpl cpl : chqLancCpls) {
            vlrCheques = vlrCheques.add(cpl.getVlrChq());
        }
        return vlrCheques;
    }
}
