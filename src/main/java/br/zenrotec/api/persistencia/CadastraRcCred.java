/*
 * Finds the document code for a credit type and inserts RC_CRED receipt rows, one per debt being
 * paid. cadastrar stores whatever cdDoc and tpDoc the RcCred carries, such as a code found by
 * getCdDoc, and writes back the generated cdDpLanc. CadastraRcCredBcLanc and
 * CadastraRcPgtoPdvCrCred store that key in their link rows, so those links can only be made after
 * cadastrar returns.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCred;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Receipt rows (RC_CRED), one per debt a credit pays.
 */
public class CadastraRcCred extends AbstractDao {

    public CadastraRcCred(Connection conexao) {
        super(conexao);
    }

    /**
     * The document code under which credits of the ETipoCredito code tipo are recorded, or 0 when
     * RC_DOC has none.
     */
    public int getCdDoc(int tipo) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_DOC FROM RC_DOC WHERE TP_DOC = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, tipo);

            resultSet = pstmt.executeQuery();

            // Only the first matching row is read. Callers must treat 0 as "no document" before
            // passing it on as cdDoc.
            return resultSet.next() ? resultSet.getInt("CD_DOC") : 0;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar c\u00f3digo do documento", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Stores the credit and sets its cdDpLanc.
     */
    public void cadastrar(RcCred rcCred) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO RC_CRED (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_DOC, TP_DOC, CD_CNT, CD_USU, DT_PAG,");
            sql.append("                     VL_PGTO, VL_JUR, VL_DESC, HIST, TP_LANC)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            // RETURN_GENERATED_KEYS is requested so the new row's code can be read back after
            // executeUpdate.
            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, rcCred.getCdEmp());
            pstmt.setInt(2, rcCred.getCdFilial());
            pstmt.setInt(3, rcCred.getCdRcDeb());
            pstmt.setInt(4, rcCred.getCdDoc());
            pstmt.setInt(5, rcCred.getTpDoc());
            pstmt.setInt(6, rcCred.getCdCnt());
            pstmt.setInt(7, rcCred.getCdUsu());
            // dtPag must be set. A null date throws NullPointerException here, which the
            // SQLException handler does not wrap into BaixaFaturaException.
            pstmt.setTimestamp(8, new Timestamp(rcCred.getDtPag().getTime()));
            pstmt.setBigDecimal(9, rcCred.getVlPgto());
            pstmt.setBigDecimal(10, rcCred.getVlJur());
            pstmt.setBigDecimal(11, rcCred.getVlDesc());
            pstmt.setString(12, rcCred.getHist());
            pstmt.setInt(13, rcCred.getTpLanc());
            pstmt.executeUpdate();

            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            // The first generated key column becomes cdDpLanc. This key identifies the row
            // alongside company, branch and cdRcDeb in the link tables.
            rcCred.setCdDpLanc(resultSet.getInt(1));
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar lan\u00e7amento de cr\u00e9dito", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
