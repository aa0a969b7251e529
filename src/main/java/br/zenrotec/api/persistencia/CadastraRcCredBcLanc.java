/*
 * Inserts a single RC_CRED_BC_LANC row that ties one receipt row, keyed by company, branch, debt
 * code and cdDpLanc, to a bank entry code.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCredBcLanc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Links of receipt rows to their bank entry (RC_CRED_BC_LANC).
 */
public class CadastraRcCredBcLanc extends AbstractDao {

    public CadastraRcCredBcLanc(Connection conexao) {
        super(conexao);
    }

    /**
     * The RcCredBcLanc must carry the cdDpLanc that CadastraRcCred.cadastrar wrote back, so this
     * runs after that insert. Nothing is read back, and a failing insert reaches the caller as
     * BaixaFaturaException with the SQLException as its cause.
     */
    public void cadastrar(RcCredBcLanc rcCredBcLanc) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO RC_CRED_BC_LANC (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_DP_LANC, CD_BC_LANC) VALUES (?, ?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, rcCredBcLanc.getCdEmp());
            pstmt.setInt(2, rcCredBcLanc.getCdFilial());
            pstmt.setInt(3, rcCredBcLanc.getCdRcDeb());
            pstmt.setInt(4, rcCredBcLanc.getCdDpLanc());
            pstmt.setInt(5, rcCredBcLanc.getCdBcLanc());
            pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular lan\u00e7amento de cr\u00e9dito ao lan\u00e7amento banc\u00e1rio", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }
}
