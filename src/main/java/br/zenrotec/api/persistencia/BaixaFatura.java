/*
 * Records a customer's payment of invoices (faturas) and installment purchases (compras) through
 * one database connection, and reverses such a payment. baixar first validates the request and
 * refreshes balances. It then spends each received credit over the open debts in due-date order,
 * type by type (card, cheque, cash), first over invoices and then over purchases. The results
 * collect in a FaturaBaixa, which the persistence steps turn into credit rows, bank entries,
 * cheque lots and link rows; credit left over becomes NCC records on debts that already had no
 * balance. The protocol hash is stored with a control record, so a repeated request returns the
 * earlier result instead of posting twice, and excluirBaixa undoes a stored payment unless an NCC
 * it created has been used.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.BcLanc;
import br.zenrotec.api.entidade.BcLancChqLanc;
import br.zenrotec.api.entidade.ChqEmi;
import br.zenrotec.api.entidade.ChqLanc;
import br.zenrotec.api.entidade.ChqLancCpl;
import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.ETipoCredito;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaBaixa;
import br.zenrotec.api.entidade.FaturaErro;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;
import br.zenrotec.api.entidade.PdvVdDevNcc;
import br.zenrotec.api.entidade.RcCred;
import br.zenrotec.api.entidade.RcCredBcLanc;
import br.zenrotec.api.entidade.RcCrediarioParc;
import br.zenrotec.api.entidade.RcCrediarioParcCred;
import br.zenrotec.api.entidade.RcCrediarioParcCredBcLanc;
import br.zenrotec.api.entidade.RcDeb;
import br.zenrotec.api.entidade.RcPgtoPdv;
import br.zenrotec.api.util.UtilCrypt;
import br.zenrotec.api.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * DAO that runs the whole settlement on the connection it was built with; every Cadastra* helper
 * and NCCDao below writes through that same connection, and baixar keeps its working state in
 * local objects plus the faturaPaga field.
 */
public class BaixaFatura extends AbstractDao {

    /**
     * Field initializers run only after super(conexao) returns, so each helper below is built with
     * the conexao field as AbstractDao set it up.
     */
    private CadastraRcCred              cadastraRcCred              = new CadastraRcCred(this.conexao);
    private CadastraRcCredBcLanc        cadastraRcCredBcLanc        = new CadastraRcCredBcLanc(this.conexao);
    private CadastraBcLanc              cadastraBcLanc              = new CadastraBcLanc(this.conexao);
    private CadastraChqLanc             cadastraChqLanc             = new CadastraChqLanc(this.conexao);
    private CadastraChqLancCpl          cadastraChqLancCpl          = new CadastraChqLancCpl(this.conexao);
    private CadastraChqLancChqLancCpl   cadastraChqLancChqLancCpl   = new CadastraChqLancChqLancCpl(this.conexao);
    private CadastraBcLancChqLanc       cadastraBcLancChqLanc       = new CadastraBcLancChqLanc(this.conexao);
    private CadastraRcCrediarioParcCred cadastraRcCrediarioParcCred = new CadastraRcCrediarioParcCred(this.conexao);
    private CadastraRcCrediarioParcCredBcLanc cadastraRcCrediarioParcCredBcLanc = new CadastraRcCrediarioParcCredBcLanc(this.conexao);
    private CadastraRcPgtoPdv           cadastraRcPgtoPdv           = new CadastraRcPgtoPdv(this.conexao);
    private CadastraRcPgtoPdvCrCred     cadastraRcPgtoPdvCrCred     = new CadastraRcPgtoPdvCrCred(this.conexao);
    private CadastraRcPgtoPdvRcCrediarioParcCred cadastraRcPgtoPdvRcCrediarioParcCred = new CadastraRcPgtoPdvRcCrediarioParcCred(this.conexao);
    private CadastraRcPgtoPdvItensPagos pdvItensPagos               = new CadastraRcPgtoPdvItensPagos(this.conexao);
    private NCCDao                      nccDao                      = new NCCDao(this.conexao);
    /**
     * baixar starts each call with a new instance, which it fills and returns.
     */
    private FaturaPaga                  faturaPaga                  = new FaturaPaga();

    /**
     * Takes the connection used by all helpers and queries of this instance.
     */
    public BaixaFatura(Connection conexao) {
        super(conexao);
    }


    /**
     * Settles the payment described by f and returns the paid items, the control code and the
     * protocol hash. The steps run in a fixed order because later ones read what earlier ones set:
     * balances and the cash account before the split, bank totals before the split drains the
     * credits, persistence before the paid-item totals, and the control record before the NCC
     * links that point to it.
     */
    public FaturaPaga baixar(Fatura f) throws BaixaFaturaException {
        faturaPaga = new FaturaPaga();
        FaturaBaixa persistenciaFatura = new FaturaBaixa();

        FaturaErro messageErro = new FaturaErro();
        // Starts as the JVM clock but is overwritten below with the database date, and then with
        // dataBaixa when that parses.
        Calendar cl = Calendar.getInstance();

        try {
            // The protocol key is the uppercased result of UtilCrypt.cryptMD5 over the request's
            // hash string, so the same request sent twice yields the same key.
            String hash = UtilCrypt.cryptMD5(f.getHashProtocolo()).toUpperCase();
            // Positive when a control record with this hash exists; the value is that record's
            // cdCtrPgto, which the repeat branch hands back as the control code.
            int ctrProt = cadastraRcPgtoPdv.isProtocolo(hash);

            boolean protocoloValido = cadastraRcPgtoPdv.isProtocoloValido(hash);
            //verifica se a baixa deu sucesso anteriormente; caso estornada não permite o reenvio da baixa
            if (ctrProt > 0 && protocoloValido) {
                // Repeat of an accepted request: answers with the stored control code and items
                // and cdInfo 1, and writes nothing new.
                faturaPaga.setCdCtrPgto(ctrProt);
                faturaPaga.setInfo("Baixa j\u00e1 enviada em outra solicita\u00e7\u00e3o");
                faturaPaga.setCdInfo(1);
                faturaPaga.setFaturaPagaItems(pdvItensPagos.consultar(ctrProt));
                faturaPaga.setHashCriptografado(hash);
                return faturaPaga;
            } else if (ctrProt > 0 && !protocoloValido) {
                // The hash exists but is no longer valid, so the same request cannot be posted
                // again and a new hash is needed.
                throw new BaixaFaturaException("Solicita\u00e7ao de baixa cancelada anteriormente.");
            }


            // All validators have already run, so the exception text lists every problem found,
            // one per line.
            if (!isValidosDadosRecebidos(f, messageErro)) {
                StringBuilder sb = new StringBuilder();
                for (String erro : messageErro.getErro()) {
                    sb.append(erro).append("\n");
                }
                throw new BaixaFaturaException(sb.toString());
            }

            // The posting date defaults to the database server's current date.
            cl.setTime(super.getDateDB());

            // A blank or unparseable dataBaixa keeps the database date; only a value that
            // Utils.F_SQL parses overrides it.
            if (f.getDataBaixa() != null && !f.getDataBaixa().trim().isEmpty()) {
                try {
                    cl.setTime(Utils.F_SQL.parse(f.getDataBaixa()));
                } catch (ParseException e) {
                    // mantém a data do banco
                }
            }
            //ordenar faturas em ordem crescente conforme data de vencimento
            if (f.getFaturas() != null) {
                // Sorts f's own list in place, and the later steps walk that same list, so the
                // earliest due date is paid first.
                ordenaFaturas(f.getFaturas());
                //seta tipo de documento
                doSetTpDoc(f);
            }

            persistenciaFatura.setData(cl);
            persistenciaFatura.setCdEmp(f.getCdEmp());
            persistenciaFatura.setCdFilial(f.getCdFilial());
            // Throws when the company and branch have no default cash account, before anything is
            // written.
            persistenciaFatura.setContaPadrao(getContaPadrao(f.getCdEmp(), f.getCdFilial()));
            persistenciaFatura.setCdUsuario(f.getCdUsuario());
            // Taken from the first invoice, or from the first purchase when there are no invoices.
            persistenciaFatura.setCdCliente(getCliente(f));
            // Must run before the split: it loads current balances into the invoices and takes out
            // debts already at zero, which become the NCC targets later.
            doRemoverFaturasSemSaldo(f, persistenciaFatura);
            // Runs before the rateio calls because those reduce each credit's vlPgto towards zero,
            // while the bank entries need the amounts as received.
            doGerarLancamentoBancario(f, persistenciaFatura);
            doPreparaCheque(f, persistenciaFatura);

            // Card credits are spent first, then cheque, then cash, and each call starts from the
            // balances the previous one left on the shared invoice objects. Example: card 60 and
            // cash 50 against invoices of 80 and 40 with no interest pay 60 of the first with
            // card, then the remaining 20 of the first and 30 of the second with cash.
            rateioCreditoFatura(ETipoCredito.CARTAO, f, persistenciaFatura);
            rateioCreditoFatura(ETipoCredito.CHEQUE, f, persistenciaFatura);
            rateioCreditoFatura(ETipoCredito.DINHEIRO, f, persistenciaFatura);

            // Purchases receive only what the invoice split left on each credit.
            rateioCreditoCompras(ETipoCredito.CARTAO, f, persistenciaFatura);
            rateioCreditoCompras(ETipoCredito.CHEQUE, f, persistenciaFatura);
            rateioCreditoCompras(ETipoCredito.DINHEIRO, f, persistenciaFatura);
            // Writes the credits, bank entries and cheque lot for each payment type that has split
            // results.
            doPersisteRecebimento(persistenciaFatura);
            // Fills paid, interest and balance on the items after the credits went through
            // cadastraRcCred.cadastrar.
            doSetFaturaPaga(persistenciaFatura);
            doSetParcelaPaga(persistenciaFatura);
            faturaPaga.setHashCriptografado(hash);
            // Control record that ties this settlement to the protocol hash; its cdCtrPgto is read
            // right after cadastrar.
            RcPgtoPdv rpp = new RcPgtoPdv();
            rpp.setCdUsu(persistenciaFatura.getCdUsuario());
            rpp.setCdEmp(persistenciaFatura.getCdEmp());
            rpp.setCdFilial(persistenciaFatura.getCdFilial());
            rpp.setHashProtrocolo(hash);
            faturaPaga.setFaturaPagaItems(persistenciaFatura.getFaturaPagaItens());
            cadastraRcPgtoPdv.cadastrar(rpp);
            persistenciaFatura.setCdCtrPgto(rpp.getCdCtrPgto());
            // Needs cdCtrPgto already set on persistenciaFatura, because every NCC link row
            // carries it; it spends what is left on f's credits after both splits.
            doSetNccCreditoExtra(f, persistenciaFatura);
            // Links the invoice credits, then the purchase credits built by the split, to the
            // control record.
            cadastraRcPgtoPdvCrCred.cadastrar(persistenciaFatura.getRcCreds(), rpp.getCdCtrPgto());
            cadastraRcPgtoPdvRcCrediarioParcCred.cadastrar(persistenciaFatura.getParcCreds(), rpp.getCdCtrPgto());
            faturaPaga.setCdCtrPgto(rpp.getCdCtrPgto());
            // Stores the paid items under the control code, which is where the repeat branch reads
            // them back through pdvItensPagos.consultar.
            pdvItensPagos.cadastrar(faturaPaga);
            // Recomputes the customer's balance for the company only after all rows are written.
            cadastraRcPgtoPdv.atualizaSaldo(persistenciaFatura.getCdEmp(), persistenciaFatura.getCdCliente());
            return faturaPaga;
        } catch (Exception e) {
            // Any failure, including a BaixaFaturaException raised above, leaves as a new
            // BaixaFaturaException carrying only the message text.
            throw new BaixaFaturaException(e.getMessage());
        }

    }

    /**
     * Reverses with isMesmoDia set to true.
     */
    public boolean excluirBaixa(int cdCtrPgto, int cdUsu, String historico) throws BaixaFaturaException {
        return excluirBaixa(cdCtrPgto, cdUsu, historico, true);
    }

    /**
     * Reverses the payment under cdCtrPgto. Returns false without any database work when the code
     * is zero or negative, and throws when an NCC generated by that payment has already been used.
     */
    public boolean excluirBaixa(int cdCtrPgto, int cdUsu, String historico, boolean isMesmoDia) throws BaixaFaturaException {
        if (cdCtrPgto > 0) {
            if (!nccDao.isNccUtilizadaForControlePagamento(cdCtrPgto)) {
                // Checks, or throws, before the reversal; the payment's company is the one whose
                // balances are refreshed.
                RcPgtoPdv rcPgtoPdv = cadastraRcPgtoPdv.consultar(cdCtrPgto, isMesmoDia);
                // Both the company and the customer are read before extornaPagamento and used
                // afterwards to refresh that customer's balance.
                int cdCliFromPagamento = cadastraRcPgtoPdv.getCdCliFromPagamento(cdCtrPgto);
                cadastraRcPgtoPdv.extornaPagamento(cdCtrPgto, cdUsu, historico);
                cadastraRcPgtoPdv.atualizaSaldo(rcPgtoPdv.getCdEmp(), cdCliFromPagamento);
                return true;
            } else {
                throw new BaixaFaturaException("Estorno n\u00e3o permitido pois baixa gerou NCC a qual foi utilizada para ");
            }
        }
        return false;
    }


    /**
     * Sums the received amounts and rounds to cents with half-even: 10.005 becomes 10.00 and
     * 10.015 becomes 10.02. An empty list gives 0.00.
     */
    private BigDecimal getVlrCredito(List<RcCred> rcCreds) {
        BigDecimal vlrCredito = BigDecimal.ZERO;
        for (RcCred rcCred : rcCreds) {
            vlrCredito = vlrCredito.add(rcCred.getVlPgto());
        }
        return vlrCredito.setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Customer code of the purchase installment with this contract; 0 when no row matches, and the
     * first row when several do.
     */
    private int getCliCompra(int cdCtr) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {

            sql = new StringBuffer();
            sql.append("SELECT CD_CLI FROM RC_CREDIARIO_PARC WHERE CD_CTR = ?");

            pstmt = conexao.prepareStatement(sql.toString());

            pstmt.setInt(1, cdCtr);

            resultSet = pstmt.executeQuery();

            return resultSet.next() ? resultSet.getInt("CD_CLI") : 0;

        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar c\u00f3digo de cliente", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }

    }

    /**
     * ordenar por vencimento
     */
    private void ordenaFaturas(List<DebitoFatura> dfs) {
        // Compares due dates only; invoices with equal due dates keep their relative order, since
        // Collections.sort is stable.
        Collections.sort(dfs, new Comparator<DebitoFatura>() {
            @Override
            public int compare(DebitoFatura o1, DebitoFatura o2) {
                return o1.getDtVencto().compareTo(o2.getDtVencto());
            }

        });

    }

    /**
     * Picks one account that passes the flag filters on BC_CONTAS and is joined to the company
     * through BC_CONTAS_PRC_GRP_ECON and to the branch through PRC_GRP_ECON_PRC_FILIAL. TOP 1 has
     * no ORDER BY, so when several accounts match, which one is returned is not fixed.
     */
    private int getContaPadrao(int cdEmp, int cdFilial) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {

            sql = new StringBuffer();

            sql.append("SELECT TOP 1 A.CD_CNT ");
            sql.append("FROM   BC_CONTAS A ");
            sql.append("       INNER JOIN BC_CONTAS_PRC_GRP_ECON B ");
            sql.append("               ON A.CD_EMP = B.CD_EMP ");
            sql.append("                  AND A.CD_CNT = B.CD_CNT ");
            sql.append("       INNER JOIN PRC_GRP_ECON_PRC_FILIAL C ");
            sql.append("               ON B.CD_EMP = C.CD_EMP ");
            sql.append("                  AND B.CD_GRP_ECON = C.CD_GRP_ECON ");
            sql.append("WHERE  A.TP_CNT = 0 ");
            sql.append("       AND A.STS_CNT = 0 ");
            sql.append("       AND A.CNT_CX_PD = 1 ");
            sql.append("       AND B.CD_EMP = ? ");
            sql.append("       AND C.CD_FILIAL = ? ");

            pstmt = conexao.prepareStatement(sql.toString());

            pstmt.setInt(1, cdEmp);
            pstmt.setInt(2, cdFilial);

            resultSet = pstmt.executeQuery();

            if (resultSet.next()) {
                return resultSet.getInt("CD_CNT");
            } else {
                // A missing account stops the settlement before any write.
                throw new BaixaFaturaException("Solicite ao Depto financeiro o cadastramento da conta C A I X A padr\u00e3o");
            }

        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar c\u00f3digo da conta caixa padr\u00e3o", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }

    }

    /**
     * Builds a credit's history text from the receivable's duplicate number, installment and a
     * SUBSTRING of the customer name; returns the empty string when the receivable is not found.
     */
    private String getHistorico(RcCred rcCred) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;
        String              retorno     = "";

        try {
            sql = new StringBuffer();
            sql.append("SELECT RD.NR_DP, RD.PARC, SUBSTRING(RC.RZ_CLI,0,25) RZ_CLI");
            sql.append("  FROM RC_DEB RD INNER JOIN");
            sql.append("       RC_CLI RC ON RC.CD_CLI = RD.CD_CLI");
            sql.append(" WHERE RD.CD_EMP = ? AND RD.CD_FILIAL = ? AND RD.CD_RC_DEB = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, rcCred.getCdEmp());
            pstmt.setInt(2, rcCred.getCdFilial());
            pstmt.setInt(3, rcCred.getCdRcDeb());

            resultSet = pstmt.executeQuery();

            if (resultSet.next()) {
                // Duplicate number and installment are padded with Utils.padLeft to 4 and 2
                // positions, and the branch to 3 on the next line.
                retorno = "RECEBTO DUP.  Nr " + Utils.padLeft(4, resultSet.getInt("NR_DP")) + "-" + Utils.padLeft(2, resultSet.getInt("PARC"));
                retorno += " FIL.: " + Utils.padLeft(3, rcCred.getCdFilial()) + "-" + resultSet.getString("RZ_CLI");
            }

            return retorno;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar lan\u00e7amento de cr\u00e9dito, erro ao montar hist\u00f3rico de recebimetno", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }

    }

    /**
     * Looks up the receivable by invoice number alone and takes the first row; no match throws, so
     * an unknown invoice number aborts the settlement.
     */
    private RcDeb getRcDeb(String nrFatura) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;
        RcDeb               rcDeb       = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_RC_DEB, CD_FILIAL, CD_CLI, SLD_DP FROM RC_DEB ");
            sql.append(" WHERE NR_FATURA = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setString(1, nrFatura);

            resultSet = pstmt.executeQuery();

            if (resultSet.next()) {
                rcDeb = new RcDeb();
                rcDeb.setCdRcDeb(resultSet.getInt("CD_RC_DEB"));
                rcDeb.setCdFilial(resultSet.getInt("CD_FILIAL"));
                rcDeb.setCdCli(resultSet.getInt("CD_CLI"));
                // SLD_DP is read as a double; callers turn it into BigDecimal with
                // BigDecimal.valueOf.
                rcDeb.setSldDp(resultSet.getDouble("SLD_DP"));
            }

            if (rcDeb == null) {
                throw new BaixaFaturaException("Erro ao capturar debito de fatura, debito referente a fatura");
            }
            return rcDeb;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar debito de fatura, debito referente a fatura", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Totals, purchase values, credit values and cheque values must be above zero, while an
     * invoice's interest and discount may be zero but not negative. Each failure adds a message
     * instead of stopping.
     */
    private void validaValoresNegativos(Fatura f, FaturaErro messageErro) {
        if (f.getVlrTotalDebitos().compareTo(BigDecimal.ZERO) <= 0) {
            messageErro.add(String.format("Valor total de debitos informado esta com valor negativo [%s] ou igual a ZERO, favor verificar", f.getVlrTotalDebitos()));
        }

        if (f.getVlrTotalPagto().compareTo(BigDecimal.ZERO) <= 0) {
            messageErro.add(String.format("Valor total de cr\u00e9ditos informado esta com valor negativo [%s] ou igual a ZERO, favor verificar", f.getVlrTotalPagto()));
        }

        if (f.getCompras() != null) {
            for (DebitoCompras c : f.getCompras()) {
                if (c.getVlrCompra().compareTo(BigDecimal.ZERO) <= 0) {
                    messageErro.add(String.format("Debito de compra [%s] informado esta com valor negativo [%s] ou igual a ZERO, favor verificar",
                            c.getCdCtr(), c.getVlrCompra()));
                }

            }
        }

        if (f.getFaturas() != null) {
            for (DebitoFatura ft : f.getFaturas()) {
                if (ft.getVlrTotal().compareTo(BigDecimal.ZERO) <= 0) {
                    messageErro.add(String.format("Fatura [%s] informado esta com valor total negativo [%s] ou igual a ZERO, favor verificar", ft.getNrFatura(), ft.getVlrTotal()));
                }
                if (ft.getVlrJuros().compareTo(BigDecimal.ZERO) < 0) {
                    messageErro.add(String.format("Fatura [%s] informado esta com valor juro negativo [%s], favor verificar", ft.getNrFatura(), ft.getVlrJuros()));
                }
                if (ft.getVlrDesconto().compareTo(BigDecimal.ZERO) < 0) {
                    messageErro.add(String.format("Fatura [%s] informado esta com valor desconto negativo [%s], favor verificar", ft.getNrFatura(), ft.getVlrDesconto()));
                }
            }
        }

        if (f.getRcCreds() != null) {
            for (RcCred r : f.getRcCreds()) {
                if (r.getVlPgto().compareTo(BigDecimal.ZERO) <= 0) {
                    messageErro.add(String.format("Pagamento em [%s] informado esta com valor negativo [%s] ou igual a ZERO, favor verificar", Doc.fromCode(r.getCdDoc()).name(), r.getVlPgto()));
                }
            }
        }

        if (f.getChqLancCpls() != null) {
            for (ChqLancCpl c : f.getChqLancCpls()) {
                if (c.getVlrChq().compareTo(BigDecimal.ZERO) <= 0) {
                    messageErro.add(String.format("Cheque [%s] informado esta com valor negativo [%s] ou igual a ZERO, favor verificar", c.getCdChq(), c.getVlrChq()));
                }

            }
        }
    }

    /**
     * Fails only when both lists are null; empty lists pass this check.
     */
    private void debitosInformados(Fatura f, FaturaErro messageErro) {
        if (f.getFaturas() == null && f.getCompras() == null) {
            messageErro.add("Baixa n\u00e3o executada, por n\u00e3o conter nenhuma fatura ou compra a serem baixadas.");
        }

    }

    /**
     * Calls every validator without stopping at the first, so the caller gets all messages;
     * returns true only when none were added.
     */
    private boolean isValidosDadosRecebidos(Fatura f, FaturaErro messageErro) {
        debitosInformados(f, messageErro);
        validaValoresNegativos(f, messageErro);
        validaCreditos(f, messageErro);
        validaPagCheque(f, messageErro);
        return messageErro.isEmpty();
    }

    /**
     * Passes only when the declared payment equals the credits plus change. The test uses
     * compareTo, so scale does not matter: credits of 50.00 and 60.00 with change 10 match a
     * declared 120.
     */
    private void validaCreditos(Fatura f, FaturaErro messageErro) {
        BigDecimal vlrCredito = getVlrCredito(f.getRcCreds());
        // o valor informado a ser pago deve ser igual ao somatório dos créditos recebidos mais valor do troco
        if (f.getVlrTotalPagto().compareTo(vlrCredito.add(f.getVlrTroco())) != 0) {

            // On a mismatch, one more message per credit shows its document type and amount.
            messageErro.add(String.format("Baixa n\u00e3o executada!\nValor informado de cr\u00e9ditos [%s] diferente do valor informado a ser pago [%s].", vlrCredito, f.getVlrTotalPagto()));
            for (RcCred rcCred : f.getRcCreds()) {
                messageErro.add(String.format("Tipo documento [%s] valor [%s]", Doc.fromCode(rcCred.getCdDoc()), rcCred.getVlPgto()));
            }
        }
    }

    /**
     * Spends each credit of the given type over f's invoices in list order, building one RcCred
     * per invoice it touches and reducing both the credit and the invoice in place. Invoices with
     * no balance left are skipped, and the loop ends when the credit reaches zero. An invoice's
     * FaturaPagaItem is created only on its first touch, so an invoice paid by several credits
     * still has one item.
     */
    private void rateioCreditoFatura(ETipoCredito tipoCredito, Fatura f, FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        for (RcCred credito : f.getRcCreds()) {
            if (credito.getTpDoc() == tipoCredito.getTipo() && f.getFaturas() != null) {
                //TODO implementar caso tiver mais que um pagamento em cartao para uma série de faturas
                Iterator<DebitoFatura> iterator = f.getFaturas().iterator();
                while (credito.getVlPgto().compareTo(BigDecimal.ZERO) > 0 && iterator.hasNext()) {
                    DebitoFatura debitoFatura   = iterator.next();
                    //faz a baixa caso o debito ainda tiver SLD
                    if (debitoFatura.getVlrSaldo().compareTo(BigDecimal.ZERO) > 0) {
                        // Queried again for each invoice to get the receivable's key and branch.
                        RcDeb        debitoCliente  = getRcDeb(debitoFatura.getNrFatura());
                        FaturaPagaItem faturaPagaItem = new FaturaPagaItem(debitoCliente.getCdRcDeb(), debitoCliente.getCdFilial(), debitoFatura.getNrFatura()); //cria item para baixa
                        if (!persistenciaFatura.getFaturaPagaItens().contains(faturaPagaItem)) { // cria item de baixa caso não tiver ainda
                            // The item's base total leaves out interest, while vlrTotalComJuro
                            // keeps the full amount that doSetFaturaPaga later measures the
                            // balance against.
                            faturaPagaItem.setVlrTotal(debitoFatura.getVlrTotal().subtract(debitoFatura.getVlrJuros())); // seta valor total sem juros
                            faturaPagaItem.setVlrTotalComJuro(debitoFatura.getVlrTotal());
                            faturaPagaItem.setVlrDesconto(debitoFatura.getVlrDesconto());
                            persistenciaFatura.getFaturaPagaItens().add(faturaPagaItem);
                        }

                        //Cria pagamento dos debito fatura
                        RcCred rcCred = new RcCred();
                        rcCred.setCdCnt(persistenciaFatura.getContaPadrao());
                        rcCred.setCdDoc(cadastraRcCred.getCdDoc(tipoCredito.getTipo()));
                        rcCred.setTpDoc(tipoCredito.getTipo());
                        rcCred.setCdRcDeb(debitoCliente.getCdRcDeb());
                        rcCred.setCdUsu(persistenciaFatura.getCdUsuario());
                        rcCred.setDtPag(persistenciaFatura.getData().getTime());
                        rcCred.setCdEmp(persistenciaFatura.getCdEmp());
                        rcCred.setCdFilial(debitoCliente.getCdFilial());
                        rcCred.setVlDesc(debitoFatura.getVlrDesconto());
                        // Partial payment: the invoice total exceeds what is left on the credit,
                        // so the whole remainder goes to this invoice. Example: credit 50 on a
                        // total of 100 with interest 10 gives vlJur 10 and vlPgto 40, and the
                        // credit drops to 0.
                        if (debitoFatura.getVlrTotal().compareTo(credito.getVlPgto()) > 0) {

                            // When the interest alone exceeds the remaining credit, all of that
                            // credit is booked as interest.
                            if (debitoFatura.getVlrJuros().compareTo(credito.getVlPgto()) > 0) {
                                //calcula valor do juro a pagar
                                rcCred.setVlJur(credito.getVlPgto());
                                rcCred.setVlPgto(debitoFatura.getVlrDesconto()); // reseta o vlr a pagar
                            } else {
                                rcCred.setVlJur(debitoFatura.getVlrJuros());
                                rcCred.setVlPgto(credito.getVlPgto().add(debitoFatura.getVlrDesconto()).subtract(debitoFatura.getVlrJuros())); //calcula pagamento de total - juro
                            }

                            credito.setVlPgto(BigDecimal.ZERO); //reseta valor a ser pago
                        } else {
                            // Full payment: credit 150 on a total of 100 with interest 10 and no
                            // discount gives vlJur 10 and vlPgto 90, and 50 stays on the credit
                            // for the next invoice.
                            rcCred.setVlJur(debitoFatura.getVlrJuros());
                            rcCred.setVlPgto(debitoFatura.getVlrTotal().add(debitoFatura.getVlrDesconto()).subtract(debitoFatura.getVlrJuros()));  // paga o total da fatura

                            credito.setVlPgto(credito.getVlPgto().subtract(debitoFatura.getVlrTotal()));    // subtrai valor pago do credito recebido
                        }

                        // Applies this payment to the invoice so the next credit type sees only
                        // what is left; in the partial example, interest becomes 0 and the total
                        // becomes 100 − 40 − 10 = 50.
                        debitoFatura.setVlrJuros(debitoFatura.getVlrJuros().subtract(rcCred.getVlJur()));
                        debitoFatura.setVlrDesconto(BigDecimal.ZERO);                  // vlrdesconto informado já utilizado
                        debitoFatura.setVlrTotal(debitoFatura.getVlrTotal().subtract(rcCred.getVlPgto()).subtract(rcCred.getVlJur()).add(rcCred.getVlDesc()));
                        // The balance falls by the principal part only.
                        debitoFatura.setVlrSaldo(debitoFatura.getVlrSaldo().subtract(rcCred.getVlPgto()));

                        persistenciaFatura.getRcCreds().add(rcCred);
                    }

                }
            }
        }
    }

    /**
     * Refreshes each invoice's vlrSaldo from the database, then moves every invoice or purchase
     * whose stored balance is zero or below into the closed lists of persistenciaFatura and
     * removes it from f, so the split never touches it. Removal goes through the iterator, which
     * is what allows the list to change during the loop.
     */
    private void doRemoverFaturasSemSaldo(Fatura f, FaturaBaixa persistenciaFatura) throws BaixaFaturaException {

        if (f.getFaturas() != null) {
            Iterator<DebitoFatura> iterator = f.getFaturas().iterator();
            while (iterator.hasNext()) {
                DebitoFatura debitoFatura = iterator.next();
                RcDeb   debitoCliente = getRcDeb(debitoFatura.getNrFatura());
                //seta saldo atual
                debitoFatura.setVlrSaldo(BigDecimal.valueOf(debitoCliente.getSldDp()));
                //caso não tenha saldo
                if (debitoCliente.getSldDp() <= 0d) {
                    persistenciaFatura.addDebitoFaturaFechada(debitoFatura);
                    iterator.remove();
                }
            }
        }

        if (f.getCompras() != null) {
            Iterator<DebitoCompras> iterator = f.getCompras().iterator();
            while (iterator.hasNext()) {
                DebitoCompras           debitoCompras     = iterator.next();
                // A purchase's balance comes from its installment record.
                RcCrediarioParc         consultarParcela  = cadastraRcCrediarioParcCred.consultarParcela(debitoCompras.getCdCtr());
                //caso não tenha saldo
                if (consultarParcela.getSldParcCred() <= 0d) {
                    persistenciaFatura.addDebitoComprasFechada(debitoCompras);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Applies only when the cheque credits total more than zero. At least one cheque is then
     * required, each with a number, CPF/CNPJ and issuer name, and the cheque values, each rounded
     * to cents, must add up to exactly the cheque credit total. Example: a cheque credit of 200
     * with cheques of 120 and 80 passes.
     */
    private void validaPagCheque(Fatura f, FaturaErro messageErro) {

        BigDecimal totalPagamento = BigDecimal.ZERO;
        BigDecimal totalPagamentoCheque = BigDecimal.ZERO;

        for (RcCred rcCred : f.getRcCreds()) {
            // Selects by cdDoc, because doSetTpDoc has not run yet when validation happens.
            if (rcCred.getCdDoc() == ETipoCredito.CHEQUE.getTipo()) {
                totalPagamento = totalPagamento.add(rcCred.getVlPgto());
            }
        }

        if (totalPagamento.compareTo(BigDecimal.ZERO) > 0) {
            //verifica se os cheques estão preenchidos
            if (f.getChqLancCpls().isEmpty()) {
                messageErro.add("N\u00e3o foram informado(s) o(s) cheque(s) para o pagamento em cheque");
            }

            for (ChqLancCpl chqLancCpl : f.getChqLancCpls()) {
                totalPagamentoCheque = totalPagamentoCheque.add(chqLancCpl.getVlrChq().setScale(2, RoundingMode.HALF_EVEN));
                if (chqLancCpl.getNrChq() == null || chqLancCpl.getNrChq().isEmpty()) {
                    messageErro.add("N\u00famero do cheque n\u00e3o foi informado");
                }

                if (chqLancCpl.getCgccpf() == null || chqLancCpl.getCgccpf().isEmpty()) {
                    messageErro.add(String.format("CPF/CNPJ n\u00e3o foi informado no cheque [%s]", chqLancCpl.getNrChq()));
                }

                if (chqLancCpl.getNmEmit() == null || chqLancCpl.getNmEmit().isEmpty()) {
                    messageErro.add(String.format("Nome do emitente n\u00e3o foi informado no cheque [%s]", chqLancCpl.getNrChq()));
                }
            }

            if (totalPagamento.compareTo(totalPagamentoCheque) != 0) {
                messageErro.add("Valor de cheque(s) informado(s) \u00e9 diferente do informado para recebimento");
            }

        }
    }

    /**
     * Same spending pattern as rateioCreditoFatura, over f's purchases: each purchase it touches
     * gets one RcCrediarioParcCred with the amount applied, without interest or discount. Example:
     * credit 80 over purchases of 50 and 60 gives 50 to the first and 30 to the second, leaving 30
     * open on the second.
     */
    private void rateioCreditoCompras(ETipoCredito tipoCredito, Fatura f, FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        for (RcCred credito : f.getRcCreds()) {
            if (credito.getTpDoc() == tipoCredito.getTipo() && f.getCompras() != null) {
                //TODO implementar caso tiver mais que um pagamento em cartao para uma série de compras
                Iterator<DebitoCompras> iterator = f.getCompras().iterator();
                while (credito.getVlPgto().compareTo(BigDecimal.ZERO) > 0 && iterator.hasNext()) {
                    DebitoCompras debitoCompra = iterator.next();
                    // Purchase items are keyed by the contract code as a string.
                    FaturaPagaItem faturaPagaItem = new FaturaPagaItem(String.valueOf(debitoCompra.getCdCtr())); //cria item para baixa
                    if (!persistenciaFatura.getFaturaPagaItens().contains(faturaPagaItem)) { // cria item de baixa caso não tiver ainda
                        faturaPagaItem.setVlrTotal(debitoCompra.getVlrCompra());
                        faturaPagaItem.setVlrTotalComJuro(debitoCompra.getVlrCompra());
                        persistenciaFatura.getFaturaPagaItens().add(faturaPagaItem);
                    }
                    //Cria pagamento dos debitos de compra
                    RcCrediarioParcCred parcCred = new RcCrediarioParcCred();
                    parcCred.setCdCtr(debitoCompra.getCdCtr());
                    parcCred.setCdEmp(persistenciaFatura.getCdEmp());
                    parcCred.setCdFilial(persistenciaFatura.getCdFilial());
                    // The document code follows the credit type, which keeps card, cheque and cash
                    // results apart for doPersisteRecebimento.
                    parcCred.setCdDoc(cadastraRcCred.getCdDoc(tipoCredito.getTipo()));

                    if (debitoCompra.getVlrCompra().compareTo(credito.getVlPgto()) > 0) {
                        parcCred.setVlrCred(credito.getVlPgto());
                        credito.setVlPgto(BigDecimal.ZERO);
                    } else {
                        parcCred.setVlrCred(debitoCompra.getVlrCompra());
                        credito.setVlPgto(credito.getVlPgto().subtract(debitoCompra.getVlrCompra()));     // subtrai valor pago do credito recebido
                    }
                    debitoCompra.setVlrCompra(debitoCompra.getVlrCompra().subtract(parcCred.getVlrCred()));
                    debitoCompra.setVlrSaldo(debitoCompra.getVlrSaldo().subtract(parcCred.getVlrCred()));
                    persistenciaFatura.getParcCreds().add(parcCred);

                }
            }
        }
    }

    /**
     * When f reports card or cheque payment, builds one bank entry per document code for the
     * non-cash credits, summing principal plus interest over the credits with that code. Example:
     * two card credits of 50 and 30 give one entry of 80. Nothing is written here; the entries
     * wait in persistenciaFatura, and cash gets its own entries in doPersisteRecebimentoDinheiro.
     */
    private void doGerarLancamentoBancario(Fatura f, FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        if (f.isPagementoCartao() || f.isPagementoCheque()) {
            for (RcCred rcCred : f.getRcCreds()) {
                if (rcCred.getTpDoc() != ETipoCredito.DINHEIRO.getTipo()) {
                    BcLanc bcLanc = new BcLanc();
                    bcLanc.setCdDoc(cadastraRcCred.getCdDoc(rcCred.getTpDoc()));
                    // contains and getBcLancBy find the entry by document code, so a later credit
                    // with the same code adds to the first entry.
                    if (persistenciaFatura.getBcLancs().contains(bcLanc)) {
                        // acumula no lançamento já existente para o mesmo documento
                        BcLanc bcLancExistente = persistenciaFatura.getBcLancBy(bcLanc.getCdDoc());
                        bcLancExistente.setVlrLanc(bcLancExistente.getVlrLanc().add(rcCred.getVlPgto().add(rcCred.getVlJur())));
                    } else {
                        bcLanc.setCdCnt(persistenciaFatura.getContaPadrao());
                        bcLanc.setCdEmp(persistenciaFatura.getCdEmp());
                        bcLanc.setCdTpLanc(0);
                        bcLanc.setCdUsu(persistenciaFatura.getCdUsuario());
                        bcLanc.setDtCad(persistenciaFatura.getData().getTime());
                        bcLanc.setDtLancto(persistenciaFatura.getData().getTime());
                        bcLanc.setSldIni(0);
                        bcLanc.setVlrLanc(rcCred.getVlPgto().add(rcCred.getVlJur()));
                        bcLanc.setTpLanc(rcCred.getTpLanc());
                        persistenciaFatura.getBcLancs().add(bcLanc);
                    }
                }
            }
        }
    }

    /**
     * Calls the writer for a payment type when persistenciaFatura reports invoice or purchase
     * credits under that type's document code; card runs before cheque, and cheque before cash.
     */
    private void doPersisteRecebimento(FaturaBaixa persistenciaFatura) throws BaixaFaturaException {

        if (persistenciaFatura.isPagementoCartao(cadastraRcCred.getCdDoc(ETipoCredito.CARTAO.getTipo()))
                || persistenciaFatura.isPagementoCartaoParc(cadastraRcCred.getCdDoc(ETipoCredito.CARTAO.getTipo()))) {
            doPersisteRecebimentoCartao(persistenciaFatura);
        }

        if (persistenciaFatura.isPagementoCheque(cadastraRcCred.getCdDoc(ETipoCredito.CHEQUE.getTipo()))
                || persistenciaFatura.isPagementoChequeParc(cadastraRcCred.getCdDoc(ETipoCredito.CHEQUE.getTipo()))) {
            doPersisteRecebimentoCheque(persistenciaFatura);
        }

        if (persistenciaFatura.isPagementoDinheiro(cadastraRcCred.getCdDoc(ETipoCredito.DINHEIRO.getTipo()))
                || persistenciaFatura.isPagementoDinheiroParc(cadastraRcCred.getCdDoc(ETipoCredito.DINHEIRO.getTipo()))) {
            doPersisteRecebimentoDinheiro(persistenciaFatura);
        }
    }

    /**
     * Completes each received cheque with the company, the default account and the issuer code
     * from CadastraChqEmi.consultar, then adds it to persistenciaFatura for the cheque writer.
     * Runs for every request, whatever the payment types.
     */
    private void doPreparaCheque(Fatura f, FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        List<ChqLancCpl>    chqLancCpls = f.getChqLancCpls();
        CadastraChqEmi      cadastraChqEmi = new CadastraChqEmi(conexao);
        for (ChqLancCpl chqLancCpl : chqLancCpls) {
            chqLancCpl.setCdEmp(f.getCdEmp());
            chqLancCpl.setCdCnt(persistenciaFatura.getContaPadrao());
            ChqEmi chqEmi = new ChqEmi();
            chqEmi.setCdEmp(f.getCdEmp());
            chqEmi.setCdFilial(f.getCdFilial());
            chqEmi.setCgcCpf(chqLancCpl.getCgccpf());
            chqEmi.setNmEmi(chqLancCpl.getNmEmit());
            chqLancCpl.setCdEmi(cadastraChqEmi.consultar(chqEmi));
            persistenciaFatura.getChqLancCpls().add(chqLancCpl);
        }
    }

    /**
     * CARTAO DE CREDITO OU DEBITO
     *
     * @param persistenciaFatura
     */
    private void doPersisteRecebimentoCartao(FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        // The card entry is the aggregate built by doGerarLancamentoBancario; it is inserted first
        // so that its cdBcLanc can be read when the credits are linked to it.
        int cdDoc = cadastraRcCred.getCdDoc(ETipoCredito.CARTAO.getTipo());
        BcLanc bcLancCartao = persistenciaFatura.getBcLancBy(cdDoc);
        List<RcCred> rcCredBy = persistenciaFatura.getRcCredBy(cdDoc);
        List<RcCrediarioParcCred> rcCrediarioParcCredBy = persistenciaFatura.getRcCrediarioParcCredBy(cdDoc);
        bcLancCartao.setHistLanc("RECEBIMENTO DE FATURA E OU PARCELA DE COMPRA EM CARTAO CREDITO E OU DEBITO");
        cadastraBcLanc.cadastrar(bcLancCartao);
        // Each invoice credit gets its history text, is inserted, and is then linked to the shared
        // card entry.
        for (RcCred cred : rcCredBy) {
            cred.setCdCnt(persistenciaFatura.getContaPadrao());
            cred.setHist(getHistorico(cred));
            cadastraRcCred.cadastrar(cred);
            doVincularCreditoBancario(bcLancCartao.getCdBcLanc(), cred);
        }
        for (RcCrediarioParcCred cred : rcCrediarioParcCredBy) {
            cadastraRcCrediarioParcCred.cadastrar(cred);
            doVincularCreditoParcelaBancario(bcLancCartao.getCdBcLanc(), cred);
        }
    }

    /**
     * Link row between a bank entry and an invoice credit; cdDpLanc is read from the credit after
     * cadastraRcCred.cadastrar has handled it.
     */
    private void doVincularCreditoBancario(int cdBcLanc, RcCred rcCred) throws BaixaFaturaException {
        RcCredBcLanc rcCredBcLanc = new RcCredBcLanc();
        rcCredBcLanc.setCdBcLanc(cdBcLanc);
        rcCredBcLanc.setCdDpLanc(rcCred.getCdDpLanc());
        rcCredBcLanc.setCdEmp(rcCred.getCdEmp());
        rcCredBcLanc.setCdRcDeb(rcCred.getCdRcDeb());
        rcCredBcLanc.setCdFilial(rcCred.getCdFilial());
        cadastraRcCredBcLanc.cadastrar(rcCredBcLanc);
    }

    /**
     * Link row between a bank entry and a purchase credit, keyed by its contract and credit
     * control codes.
     */
    private void doVincularCreditoParcelaBancario(int cdBcLanc, RcCrediarioParcCred cred) throws BaixaFaturaException {
        RcCrediarioParcCredBcLanc credBcLanc = new RcCrediarioParcCredBcLanc();
        credBcLanc.setCdCtr(cred.getCdCtr());
        credBcLanc.setCdCtrCred(cred.getCdCtrCred());
        credBcLanc.setCdEmp(cred.getCdEmp());
        credBcLanc.setCdBcLanc(cdBcLanc);
        cadastraRcCrediarioParcCredBcLanc.cadastrar(credBcLanc);
    }

    /**
     * 6 cheque
     *
     * @param persistenciaFatura
     */
    private void doPersisteRecebimentoCheque(FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        // The insert order matters: the cheque complements first, then the lot, whose code goes
        // into the bank entry's history, then the bank entry, then the link rows that need both
        // codes, and last the credits, whose history also names the lot.
        int cdDoc = cadastraRcCred.getCdDoc(ETipoCredito.CHEQUE.getTipo());
        BcLanc bcLancCheque = persistenciaFatura.getBcLancBy(cdDoc);
        List<RcCred> rcCredBy = persistenciaFatura.getRcCredBy(cdDoc);
        List<RcCrediarioParcCred> rcCrediarioParcCredBy = persistenciaFatura.getRcCrediarioParcCredBy(cdDoc);
        cadastraChqLancCpl.cadastrar(persistenciaFatura.getChqLancCpls(), persistenciaFatura.getCdFilial(), persistenciaFatura.getCdCliente(), persistenciaFatura.getCdUsuario());
        ChqLanc chqLanca = new ChqLanc();
        // The lot's year comes from the posting date, and its total from getVlrCheques.
        chqLanca.setAno(persistenciaFatura.getData().get(Calendar.YEAR));
        chqLanca.setCdEmp(persistenciaFatura.getCdEmp());
        chqLanca.setCdFilial(persistenciaFatura.getCdFilial());
        chqLanca.setCdUsu(persistenciaFatura.getCdUsuario());
        chqLanca.setDtCad(persistenciaFatura.getData().getTime());
        chqLanca.setDtReceb(persistenciaFatura.getData().getTime());
        chqLanca.setCdCnt(persistenciaFatura.getContaPadrao());
        chqLanca.setHistLanc("RECEBTO CHEQUES TERC. FILIAL: " + Utils.padLeft(3, persistenciaFatura.getCdFilial()) + " PARA PAGAMENTO DE TITULOS");
        chqLanca.setVlrLanc(persistenciaFatura.getVlrCheques());
        cadastraChqLanc.cadastrar(chqLanca);

        bcLancCheque.setHistLanc("RECEBTO CHEQUES TERC. FILIAL: " + Utils.padLeft(3, persistenciaFatura.getCdFilial()) + " LOTE: " + Utils.padLeft(6, chqLanca.getCdChqLanc()));
        cadastraBcLanc.cadastrar(bcLancCheque);
        // Links the lot to each cheque complement of this settlement.
        cadastraChqLancChqLancCpl.cadastrar(chqLanca, persistenciaFatura.getChqLancCpls());
        BcLancChqLanc bcLancChqLanc = new BcLancChqLanc();
        bcLancChqLanc.setAno(chqLanca.getAno());
        bcLancChqLanc.setCdEmp(persistenciaFatura.getCdEmp());
        bcLancChqLanc.setCdBcLanc(bcLancCheque.getCdBcLanc());
        bcLancChqLanc.setCdChqLanc(chqLanca.getCdChqLanc());
        cadastraBcLancChqLanc.cadastrar(bcLancChqLanc);
        for (RcCred cred : rcCredBy) {
            cred.setCdCnt(persistenciaFatura.getContaPadrao());
            cred.setHist("RECEBTO DUPLICATA ATRAVES LOTE DE CHEQUES, NR " + Utils.padLeft(6, chqLanca.getCdChqLanc()));
            cadastraRcCred.cadastrar(cred);
            doVincularCreditoBancario(bcLancCheque.getCdBcLanc(), cred);
        }
        for (RcCrediarioParcCred cred : rcCrediarioParcCredBy) {
            cadastraRcCrediarioParcCred.cadastrar(cred);
            doVincularCreditoParcelaBancario(bcLancCheque.getCdBcLanc(), cred);

        }
    }

    /**
     * Cash gets no aggregate entry: each invoice credit and each purchase credit is inserted with
     * its own bank entry and link, so two cash credits give two entries. Invoice entries copy
     * history, user and payment date from the credit and include interest; purchase entries carry
     * the contract number in their history and use the credit's dtCred.
     */
    private void doPersisteRecebimentoDinheiro(FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        int cdDoc = cadastraRcCred.getCdDoc(ETipoCredito.DINHEIRO.getTipo());
        List<RcCred> rcCredBy = persistenciaFatura.getRcCredBy(cdDoc);
        List<RcCrediarioParcCred> rcCrediarioParcCredBy = persistenciaFatura.getRcCrediarioParcCredBy(cdDoc);
        for (RcCred cred : rcCredBy) {
            cred.setCdCnt(persistenciaFatura.getContaPadrao());
            cred.setHist(getHistorico(cred));
            cadastraRcCred.cadastrar(cred);
            BcLanc bcLanc = new BcLanc();
            bcLanc.setCdDoc(cdDoc);
            bcLanc.setCdCnt(cred.getCdCnt());
            bcLanc.setCdEmp(persistenciaFatura.getCdEmp());
            bcLanc.setCdTpLanc(0);
            bcLanc.setHistLanc(cred.getHist());
            bcLanc.setCdUsu(cred.getCdUsu());
            bcLanc.setDtCad(cred.getDtPag());
            bcLanc.setDtLancto(cred.getDtPag());
            bcLanc.setSldIni(0);
            bcLanc.setVlrLanc(cred.getVlPgto().add(cred.getVlJur())); // valor inclui juros caso tenha
            bcLanc.setTpLanc(cred.getTpLanc());
            cadastraBcLanc.cadastrar(bcLanc);
            doVincularCreditoBancario(bcLanc.getCdBcLanc(), cred);
        }
        for (RcCrediarioParcCred cred : rcCrediarioParcCredBy) {
            cadastraRcCrediarioParcCred.cadastrar(cred);
            BcLanc bcLanc = new BcLanc();
            bcLanc.setCdDoc(cdDoc);
            bcLanc.setCdCnt(persistenciaFatura.getContaPadrao());
            bcLanc.setCdEmp(persistenciaFatura.getCdEmp());
            bcLanc.setCdTpLanc(0);
            bcLanc.setHistLanc("RECEBTO PARC.  NR " + Utils.padLeft(8, cred.getCdCtr()));
            bcLanc.setCdUsu(persistenciaFatura.getCdUsuario());
            bcLanc.setDtCad(cred.getDtCred());
            bcLanc.setDtLancto(cred.getDtCred());
            bcLanc.setSldIni(0);
            bcLanc.setVlrLanc(cred.getVlrCred());
            bcLanc.setTpLanc(0);
            cadastraBcLanc.cadastrar(bcLanc);
            doVincularCreditoParcelaBancario(bcLanc.getCdBcLanc(), cred);
        }
    }

    /**
     * The customer comes from the first invoice's receivable, or from the first purchase when the
     * invoice list is null or empty.
     */
    private int getCliente(Fatura f) throws BaixaFaturaException {

        if (f.getFaturas() != null && !f.getFaturas().isEmpty()) {
            return getRcDeb(f.getFaturas().get(0).getNrFatura()).getCdCli();
        } else {
            return getCliCompra(f.getCompras().get(0).getCdCtr());
        }
    }

    /**
     * For each invoice credit, adds its interest, and its principal plus interest, to the matching
     * item, and recomputes the balance as total with interest minus paid plus discount. Example:
     * an item of 100 and a credit of 90 plus 10 interest with no discount give paid 100 and
     * balance 0. Credits without a matching item are skipped.
     */
    private void doSetFaturaPaga(FaturaBaixa persistenciaFatura) {
        for (RcCred rcCred : persistenciaFatura.getRcCreds()) {
            // Probe built from the debit code and branch only, used to find the item created
            // during the split.
            FaturaPagaItem faturaPagaItem = new FaturaPagaItem(rcCred.getCdRcDeb(), rcCred.getCdFilial(), null);
            //caso exista dá uma carga nos campos de juro, pagamento, saldo
            if (persistenciaFatura.getFaturaPagaItens().contains(faturaPagaItem)) {
                //carregar valores pagos
                int indexOf = persistenciaFatura.getFaturaPagaItens().indexOf(faturaPagaItem);
                FaturaPagaItem item = persistenciaFatura.getFaturaPagaItens().get(indexOf);
                item.setVlrJuro(item.getVlrJuro().add(rcCred.getVlJur())); // soma juros caso exista
                item.setVlrPago(item.getVlrPago().add(rcCred.getVlPgto().add(rcCred.getVlJur())));
                item.setVlrSaldo(item.getVlrTotalComJuro().subtract(item.getVlrPago()).add(item.getVlrDesconto()));
                // When several credits hit one item, the code of the last one is kept.
                item.setCdCtrCred(rcCred.getCdDpLanc());
            }
        }
    }

    /**
     * Same bookkeeping for purchase items: paid adds each credit amount, and the balance is total
     * minus paid, with no interest or discount. Example: a purchase of 50 with one credit of 30
     * gives paid 30 and balance 20.
     */
    private void doSetParcelaPaga(FaturaBaixa persistenciaFatura) {
        for (RcCrediarioParcCred parcCred : persistenciaFatura.getParcCreds()) {
            FaturaPagaItem faturaPagaItem = new FaturaPagaItem(String.valueOf(parcCred.getCdCtr()));
            //caso exista dá uma carga nos campos de pagamento, saldo
            if (persistenciaFatura.getFaturaPagaItens().contains(faturaPagaItem)) {
                int indexOf = persistenciaFatura.getFaturaPagaItens().indexOf(faturaPagaItem);
                FaturaPagaItem item = persistenciaFatura.getFaturaPagaItens().get(indexOf);
                item.setVlrPago(item.getVlrPago().add(parcCred.getVlrCred()));
                item.setVlrSaldo(item.getVlrTotal().subtract(item.getVlrPago()));
                item.setCdCtrCred(parcCred.getCdCtrCred());
            }
        }
    }

    /**
     * Turns credit left after both splits into NCC records against the debts set aside by
     * doRemoverFaturasSemSaldo, the closed invoices first and then the closed purchases. Each NCC
     * takes the smaller of the remaining credit and the debt's total, reduces both, and is linked
     * to the debt and to the control code. Example: 30 left against a closed invoice of 100 gives
     * one NCC of 30, while 150 left gives 100 and carries 50 on.
     */
    private void doSetNccCreditoExtra(Fatura f, FaturaBaixa persistenciaFatura) throws BaixaFaturaException {
        List<RcCred> rcCreds = f.getRcCreds();
        //cria primeiro ncc para debitos
        for (RcCred rcCred : rcCreds) {
            if (rcCred.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
                Iterator<DebitoFatura> iterator = persistenciaFatura.getDebitoFaturasFechada().iterator();
                while (iterator.hasNext() && rcCred.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
                    DebitoFatura debitoFatura = iterator.next();
                    // Read again to get the receivable key and branch for the link.
                    RcDeb   debitoCliente = getRcDeb(debitoFatura.getNrFatura());
                    PdvVdDevNcc     ncc = new PdvVdDevNcc();
                    ncc.setCdEmp(persistenciaFatura.getCdEmp());
                    ncc.setCdFilial(persistenciaFatura.getCdFilial());
                    ncc.setCdCli(persistenciaFatura.getCdCliente());
                    ncc.setCdUsu(persistenciaFatura.getCdUsuario());
                    // Type and status are the same fixed values for every NCC created in this
                    // method.
                    ncc.setTipoNcc(8);
                    ncc.setStsNcc(0);
                    if (rcCred.getVlPgto().compareTo(debitoFatura.getVlrTotal()) > 0) {
                        ncc.setVlrNcc(debitoFatura.getVlrTotal());
                    } else {
                        ncc.setVlrNcc(rcCred.getVlPgto());
                    }
                    rcCred.setVlPgto(rcCred.getVlPgto().subtract(ncc.getVlrNcc()));
                    debitoFatura.setVlrTotal(debitoFatura.getVlrTotal().subtract(ncc.getVlrNcc()));
                    debitoFatura.setVlrDesconto(BigDecimal.ZERO);
                    //gera ncc
                    nccDao.cadastrar(ncc);
                    // Runs after nccDao.cadastrar, and reads getCdCtrNcc from the NCC just
                    // inserted.
                    nccDao.vinculoDebito(ncc.getCdCtrNcc(), persistenciaFatura.getCdEmp(), debitoCliente.getCdFilial(), debitoCliente.getCdRcDeb(), persistenciaFatura.getCdCtrPgto());
                }
            }
        }
        //gerar ncc caso houver saldo para compras
        for (RcCred rcCred : rcCreds) {
            // Purchases get only what the invoice pass left.
            if (rcCred.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
                Iterator<DebitoCompras> iterator = persistenciaFatura.getDebitoComprasFechada().iterator();
                while (iterator.hasNext() && rcCred.getVlPgto().compareTo(BigDecimal.ZERO) > 0) {
                    DebitoCompras   compra = iterator.next();
                    PdvVdDevNcc     ncc = new PdvVdDevNcc();
                    ncc.setCdEmp(persistenciaFatura.getCdEmp());
                    ncc.setCdFilial(persistenciaFatura.getCdFilial());
                    ncc.setCdCli(persistenciaFatura.getCdCliente());
                    ncc.setCdUsu(persistenciaFatura.getCdUsuario());
                    ncc.setTipoNcc(8);
                    ncc.setStsNcc(0);
                    if (rcCred.getVlPgto().compareTo(compra.getVlrCompra()) > 0) {
                        ncc.setVlrNcc(compra.getVlrCompra());
                    } else {
                        ncc.setVlrNcc(rcCred.getVlPgto());
                    }
                    rcCred.setVlPgto(rcCred.getVlPgto().subtract(ncc.getVlrNcc()));
                    compra.setVlrCompra(compra.getVlrCompra().subtract(ncc.getVlrNcc()));
                    //gera ncc
                    nccDao.cadastrar(ncc);
                    // Purchase NCCs are linked by contract code rather than by receivable.
                    nccDao.vinculoParcela(ncc.getCdCtrNcc(), compra.getCdCtr(), persistenciaFatura.getCdCtrPgto());
                }
            }
        }
    }

    /**
     * Copies cdDoc into tpDoc; the rateio and bank-entry steps compare tpDoc with
     * ETipoCredito.getTipo().
     */
    private void doSetTpDoc(Fatura f) {
        for (RcCred rcCred : f.getRcCreds()) {
            rcCred.setTpDoc(rcCred.getCdDoc());
        }
    }

    /**
     * 1 DINHEIRO 6 CHEQUE 12 CARTAO DE CREDITO
     */
    private enum Doc {

        /**
         * Used only to print the type name in validation messages.
         */
        DINHEIRO(1), CHEQUE(6), CARTAO(12);

        private final int doc;

        Doc(int doc) {
            this.doc = doc;
        }

        /**
         * Linear search over the three constants; returns null for any other code.
         */
        public static Doc fromCode(int code) {
            for (Doc b : Doc.values()) {
                if (b.doc == code) {
                    return b;
                }
            }
            return null;
        }

    }

}
