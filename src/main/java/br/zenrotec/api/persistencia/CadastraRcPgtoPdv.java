/*
 * Manages the RC_PGTO_PDV control row of a settlement through lookup by protocol hash, creation,
 * reversal and recomputation of the client's balances. A settlement flow can call isProtocolo or
 * isProtocoloValido to spot a resent protocol before cadastrar creates a standing row and returns
 * the cdCtrPgto that the link tables need. A reversal flow can read the row with consultar, find
 * the client with getCdCliFromPagamento and call extornaPagamento. It must then call
 * atualizaSaldo, because balances change only there. Every statement runs on the single connection
 * passed in.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcPgtoPdv;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Payment control rows (RC_PGTO_PDV), one per settlement, found again by the hash of its
 * protocol. STS_PGTO is 0 while the payment stands and 1 once it is reversed.
 */
public class CadastraRcPgtoPdv extends AbstractDao {

    public CadastraRcPgtoPdv(Connection conexao) {
        super(conexao);
    }

    /**
     * The payment control code stored under this protocol hash, or 0 when there is none.
     */
    public int isProtocolo(String hash) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_CTR_PGTO FROM RC_PGTO_PDV WHERE HASH_PROTOCOLO = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setString(1, hash);

            resultSet = pstmt.executeQuery();

            // Only the first matching row is read, and 0 stands for "not found". A reversed
            // payment's hash still returns its code here, unlike isProtocoloValido.
            return resultSet.next() ? resultSet.getInt("CD_CTR_PGTO") : 0;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao consultar protocolo de pagamento", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * True when a payment under this protocol hash still stands (was not reversed).
     */
    public boolean isProtocoloValido(String hash) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_CTR_PGTO FROM RC_PGTO_PDV WHERE HASH_PROTOCOLO = ? AND STS_PGTO = 0");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setString(1, hash);

            resultSet = pstmt.executeQuery();

            // Only existence matters. A hash whose payments were all reversed gives false here,
            // while isProtocolo still finds it.
            return resultSet.next();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao consultar protocolo de pagamento", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Stores the payment as standing, on the database date, and sets its cdCtrPgto and dtPgto.
     */
    public void cadastrar(RcPgtoPdv rcPgtoPdv) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            // The date comes from super.getDateDB() and is set on the object first, so DT_PGTO and
            // rcPgtoPdv.getDtPgto() match after the call.
            rcPgtoPdv.setDtPgto(super.getDateDB());

            sql = new StringBuffer();
            sql.append("INSERT INTO RC_PGTO_PDV (CD_EMP, CD_FILIAL, CD_USU, DT_PGTO, STS_PGTO, HASH_PROTOCOLO)");
            // STS_PGTO is written as the literal 0, so every new row starts as standing whatever
            // stsPgto the RcPgtoPdv holds.
            sql.append(" VALUES (?, ?, ?, ?, 0, ?)");

            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, rcPgtoPdv.getCdEmp());
            pstmt.setInt(2, rcPgtoPdv.getCdFilial());
            pstmt.setInt(3, rcPgtoPdv.getCdUsu());
            pstmt.setTimestamp(4, new Timestamp(rcPgtoPdv.getDtPgto().getTime()));
            pstmt.setString(5, rcPgtoPdv.getHashProtrocolo());
            pstmt.executeUpdate();

            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            // The first generated key column becomes cdCtrPgto. The link inserts and
            // CadastraRcPgtoPdvItensPagos take it as their payment code.
            rcPgtoPdv.setCdCtrPgto(resultSet.getInt(1));
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar controle de pagamento", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Recomputes the balance of the client's invoices and installments from their value less the
     * credits that count: a credit linked to a reversed payment no longer does.
     */
    public void atualizaSaldo(int cdEmp, int cdCli) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            // SLD_DP becomes VL_DP minus the sum of VL_PGTO over the debt's credits that no
            // reversed payment links to. Credits with no payment link at all still count. COALESCE
            // turns an empty sum into 0, so such a debt goes back to its full value. For example,
            // VL_DP 100 with a standing credit of 30 and a credit of 50 under a reversed payment
            // gives SLD_DP 100 - 30 = 70.
            sql.append("UPDATE RC_DEB SET SLD_DP = VL_DP - COALESCE((");
            sql.append("       SELECT SUM(C.VL_PGTO) FROM RC_CRED C");
            sql.append("        WHERE C.CD_EMP = RC_DEB.CD_EMP AND C.CD_FILIAL = RC_DEB.CD_FILIAL AND C.CD_RC_DEB = RC_DEB.CD_RC_DEB");
            sql.append("          AND NOT EXISTS (SELECT 1 FROM RC_PGTO_PDV_RC_CRED L INNER JOIN");
            sql.append("                                 RC_PGTO_PDV P ON P.CD_CTR_PGTO = L.CD_CTR_PGTO");
            sql.append("                           WHERE L.CD_DP_LANC = C.CD_DP_LANC AND P.STS_PGTO = 1)), 0)");
            // Every debt of the client in the company is recomputed, not only those this payment
            // touched. A client with no debts updates zero rows without error.
            sql.append(" WHERE CD_EMP = ? AND CD_CLI = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdEmp);
            pstmt.setInt(2, cdCli);
            pstmt.executeUpdate();
            // The first statement is released before pstmt is reassigned, because the finally
            // block only sees the last one.
            super.fecharCursores(null, pstmt);

            sql = new StringBuffer();
            // Installments follow the same rule: VLR_PARC minus VLR_CRED of the credits not tied
            // to a reversed payment. For example, VLR_PARC 80 with one standing credit of 20 gives
            // SLD_PARC_CRED 60.
            sql.append("UPDATE RC_CREDIARIO_PARC SET SLD_PARC_CRED = VLR_PARC - COALESCE((");
            sql.append("       SELECT SUM(C.VLR_CRED) FROM RC_CREDIARIO_PARC_CRED C");
            sql.append("        WHERE C.CD_CTR = RC_CREDIARIO_PARC.CD_CTR");
            sql.append("          AND NOT EXISTS (SELECT 1 FROM RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED L INNER JOIN");
            sql.append("                                 RC_PGTO_PDV P ON P.CD_CTR_PGTO = L.CD_CTR_PGTO");
            sql.append("                           WHERE L.CD_CTR_CRED = C.CD_CTR_CRED AND P.STS_PGTO = 1)), 0)");
            sql.append(" WHERE CD_EMP = ? AND CD_CLI = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdEmp);
            pstmt.setInt(2, cdCli);
            pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao atualizar saldo do cliente", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }

    /**
     * The payment with this control code. It throws when there is none and, with isMesmoDia, when
     * it was not made on the database's current date.
     */
    public RcPgtoPdv consultar(int cdCtrPgto, boolean isMesmoDia) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_EMP, CD_FILIAL, CD_USU, DT_PGTO, STS_PGTO, HASH_PROTOCOLO FROM RC_PGTO_PDV WHERE CD_CTR_PGTO = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtrPgto);

            resultSet = pstmt.executeQuery();

            if (!resultSet.next()) {
                throw new BaixaFaturaException(String.format("Controle de pagamento [%s] n\u00e3o encontrado", cdCtrPgto));
            }
            RcPgtoPdv rcPgtoPdv = new RcPgtoPdv();
            rcPgtoPdv.setCdCtrPgto(cdCtrPgto);
            rcPgtoPdv.setCdEmp(resultSet.getInt("CD_EMP"));
            rcPgtoPdv.setCdFilial(resultSet.getInt("CD_FILIAL"));
            rcPgtoPdv.setCdUsu(resultSet.getInt("CD_USU"));
            rcPgtoPdv.setDtPgto(resultSet.getTimestamp("DT_PGTO"));
            rcPgtoPdv.setStsPgto(resultSet.getInt("STS_PGTO"));
            rcPgtoPdv.setHashProtrocolo(resultSet.getString("HASH_PROTOCOLO"));

            // Both dates are rendered with Utils.F_SQL and the strings are compared, so the check
            // passes when they format to the same text. An already reversed row (STS_PGTO 1) is
            // still returned, with that status in stsPgto. The not-found and not-today errors are
            // BaixaFaturaException, so they pass the SQLException handler unchanged.
            if (isMesmoDia && !Utils.F_SQL.format(rcPgtoPdv.getDtPgto()).equals(Utils.F_SQL.format(super.getDateDB()))) {
                throw new BaixaFaturaException(String.format("Estorno n\u00e3o permitido, controle de pagamento [%s] n\u00e3o foi feito hoje", cdCtrPgto));
            }
            return rcPgtoPdv;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao consultar controle de pagamento", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * The client whose invoices or installments the payment settled, or 0 when it paid none.
     */
    public int getCdCliFromPagamento(int cdCtrPgto) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            // The UNION merges clients from receipt-row links and installment-credit links and
            // drops duplicates, so a payment that touched both kinds for one client yields one
            // row. Only the first row is read. The same code is bound to both placeholders.
            sql.append("SELECT D.CD_CLI FROM RC_PGTO_PDV_RC_CRED L INNER JOIN");
            sql.append("       RC_DEB D ON D.CD_EMP = L.CD_EMP AND D.CD_FILIAL = L.CD_FILIAL AND D.CD_RC_DEB = L.CD_RC_DEB");
            sql.append(" WHERE L.CD_CTR_PGTO = ?");
            sql.append(" UNION ");
            sql.append("SELECT P.CD_CLI FROM RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED L INNER JOIN");
            sql.append("       RC_CREDIARIO_PARC P ON P.CD_CTR = L.CD_CTR");
            sql.append(" WHERE L.CD_CTR_PGTO = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtrPgto);
            pstmt.setInt(2, cdCtrPgto);

            resultSet = pstmt.executeQuery();

            // 0 means the payment has neither kind of link.
            return resultSet.next() ? resultSet.getInt("CD_CLI") : 0;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar c\u00f3digo de cliente do pagamento", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Marks the payment reversed by the user, on the database date, with the history, and cancels
     * (STS_NCC 9) the NCC it made. The balances are left to atualizaSaldo.
     */
    public void extornaPagamento(int cdCtrPgto, int cdUsu, String historico) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            // CD_USU_EST, DT_ULT_ALT and HIST_EST record who reversed the payment, when and with
            // what note; the original CD_USU stays as it was. An unknown cdCtrPgto updates no row
            // and raises nothing.
            sql.append("UPDATE RC_PGTO_PDV SET STS_PGTO = 1, CD_USU_EST = ?, DT_ULT_ALT = ?, HIST_EST = ? WHERE CD_CTR_PGTO = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdUsu);
            pstmt.setTimestamp(2, new Timestamp(super.getDateDB().getTime()));
            pstmt.setString(3, historico);
            pstmt.setInt(4, cdCtrPgto);
            pstmt.executeUpdate();
            // The first statement is released before pstmt is reused for the NCC update, since
            // finally closes only the last one.
            super.fecharCursores(null, pstmt);

            sql = new StringBuffer();
            // The NCCs affected are those PDV_VD_DEV_NCC_DEB links to this payment code. With no
            // such links, no row changes.
            sql.append("UPDATE PDV_VD_DEV_NCC SET STS_NCC = 9");
            sql.append(" WHERE CD_CTR_NCC IN (SELECT CD_CTR_NCC FROM PDV_VD_DEV_NCC_DEB WHERE CD_CTR_PGTO = ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtrPgto);
            pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao estornar pagamento", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }
}
