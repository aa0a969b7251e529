/*
 * Reads purchase installments and books credits against them in RC_CREDIARIO_PARC_CRED.
 * consultarParcela lets a caller confirm an installment exists and see its company, client and
 * remaining balance before a credit is booked. cadastrar stamps the credit with the database date
 * and writes back the generated cdCtrCred. The bank-entry and payment link tables need that code
 * together with cdCtr.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioParc;
import br.zenrotec.api.entidade.RcCrediarioParcCred;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Purchase installments (RC_CREDIARIO_PARC) and the credits on them (RC_CREDIARIO_PARC_CRED).
 */
public class CadastraRcCrediarioParcCred extends AbstractDao {

    public CadastraRcCrediarioParcCred(Connection conexao) {
        super(conexao);
    }

    /**
     * The installment with this contract code and its balance. It throws when there is none.
     */
    public RcCrediarioParc consultarParcela(int cdCtr) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_EMP, CD_CLI, SLD_PARC_CRED FROM RC_CREDIARIO_PARC WHERE CD_CTR = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtr);

            resultSet = pstmt.executeQuery();

            // A missing contract raises BaixaFaturaException directly. The SQLException handler
            // does not catch it, so its own message reaches the caller.
            if (!resultSet.next()) {
                throw new BaixaFaturaException(String.format("Parcela de compra [%s] n\u00e3o encontrada", cdCtr));
            }
            // Only company, client and balance are filled; the other fields of the returned
            // RcCrediarioParc keep their defaults.
            RcCrediarioParc parcela = new RcCrediarioParc();
            parcela.setCdEmp(resultSet.getInt("CD_EMP"));
            parcela.setCdCli(resultSet.getInt("CD_CLI"));
            parcela.setSldParcCred(resultSet.getDouble("SLD_PARC_CRED"));
            return parcela;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar parcela de compra", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Stores the credit on the database date and sets its cdCtrCred and dtCred.
     */
    public void cadastrar(RcCrediarioParcCred parcCred) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            // The date is set on the object before the insert, so DT_CRED and parcCred.getDtCred()
            // hold the same value after the call.
            parcCred.setDtCred(super.getDateDB());

            sql = new StringBuffer();
            sql.append("INSERT INTO RC_CREDIARIO_PARC_CRED (CD_CTR, CD_EMP, CD_FILIAL, CD_DOC, VLR_CRED, DT_CRED)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, parcCred.getCdCtr());
            pstmt.setInt(2, parcCred.getCdEmp());
            pstmt.setInt(3, parcCred.getCdFilial());
            pstmt.setInt(4, parcCred.getCdDoc());
            pstmt.setBigDecimal(5, parcCred.getVlrCred());
            pstmt.setTimestamp(6, new Timestamp(parcCred.getDtCred().getTime()));
            pstmt.executeUpdate();

            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            // The first generated key column becomes cdCtrCred. CadastraRcCrediarioParcCredBcLanc
            // and CadastraRcPgtoPdvRcCrediarioParcCred store it next to cdCtr.
            parcCred.setCdCtrCred(resultSet.getInt(1));
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar cr\u00e9dito da parcela de compra", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
