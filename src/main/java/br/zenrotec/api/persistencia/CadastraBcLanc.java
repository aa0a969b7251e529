/*
 * Writes one BcLanc row per call and copies the database-generated key back into the object, so
 * later links such as RcCredBcLanc or BcLancChqLanc can use cdBcLanc. The work runs on the shared
 * connection, and nothing here commits.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.BcLanc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Bank entries (BC_LANC).
 */
public class CadastraBcLanc extends AbstractDao {

    public CadastraBcLanc(Connection conexao) {
        super(conexao);
    }

    /**
     * Stores the entry and sets its cdBcLanc.
     */
    public void cadastrar(BcLanc bcLanc) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            // CD_BC_LANC is left out of the column list because the database assigns it. The
            // placeholder order below must follow this list exactly, with TP_LANC fifth, before
            // HIST_LANC.
            sql.append("INSERT INTO BC_LANC (CD_EMP, CD_CNT, CD_DOC, CD_TP_LANC, TP_LANC, HIST_LANC, CD_USU, DT_CAD,");
            sql.append("                     DT_LANCTO, SLD_INI, VLR_LANC)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            // RETURN_GENERATED_KEYS is what lets getGeneratedKeys return the new CD_BC_LANC after
            // the insert.
            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, bcLanc.getCdEmp());
            pstmt.setInt(2, bcLanc.getCdCnt());
            pstmt.setInt(3, bcLanc.getCdDoc());
            pstmt.setInt(4, bcLanc.getCdTpLanc());
            pstmt.setInt(5, bcLanc.getTpLanc());
            pstmt.setString(6, bcLanc.getHistLanc());
            pstmt.setInt(7, bcLanc.getCdUsu());
            // Both dates are required. getTime on a null throws NullPointerException, which passes
            // out unwrapped because only SQLException is caught.
            pstmt.setTimestamp(8, new Timestamp(bcLanc.getDtCad().getTime()));
            pstmt.setTimestamp(9, new Timestamp(bcLanc.getDtLancto().getTime()));
            pstmt.setDouble(10, bcLanc.getSldIni());
            pstmt.setBigDecimal(11, bcLanc.getVlrLanc());
            pstmt.executeUpdate();

            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            bcLanc.setCdBcLanc(resultSet.getInt(1));
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar lan\u00e7amento banc\u00e1rio", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
