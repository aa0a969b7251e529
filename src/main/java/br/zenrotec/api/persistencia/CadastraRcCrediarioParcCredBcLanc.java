/*
 * Inserts a single RC_CREDIARIO_PARC_CRED_BC_LANC row that ties one installment credit, identified
 * by contract code and cdCtrCred, and its company to a bank entry code.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioParcCredBcLanc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Links of installment credits to their bank entry (RC_CREDIARIO_PARC_CRED_BC_LANC).
 */
public class CadastraRcCrediarioParcCredBcLanc extends AbstractDao {

    public CadastraRcCrediarioParcCredBcLanc(Connection conexao) {
        super(conexao);
    }

    /**
     * cdCtrCred must be the key that CadastraRcCrediarioParcCred.cadastrar wrote back, so this
     * runs after that insert. Nothing is read back, and a failing insert reaches the caller as
     * BaixaFaturaException wrapping the SQLException.
     */
    public void cadastrar(RcCrediarioParcCredBcLanc credBcLanc) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO RC_CREDIARIO_PARC_CRED_BC_LANC (CD_CTR, CD_CTR_CRED, CD_EMP, CD_BC_LANC) VALUES (?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, credBcLanc.getCdCtr());
            pstmt.setInt(2, credBcLanc.getCdCtrCred());
            pstmt.setInt(3, credBcLanc.getCdEmp());
            pstmt.setInt(4, credBcLanc.getCdBcLanc());
            pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular cr\u00e9dito da parcela ao lan\u00e7amento banc\u00e1rio", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }
}
