/*
 * Inserts one link row tying a bank entry to a cheque lot; it returns nothing and reads no key
 * back.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.BcLancChqLanc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Links of bank entries to the cheque lot they record (BC_LANC_CHQ_LANC).
 */
public class CadastraBcLancChqLanc extends AbstractDao {

    public CadastraBcLancChqLanc(Connection conexao) {
        super(conexao);
    }

    /**
     * Both cdBcLanc and cdChqLanc must already hold generated keys from CadastraBcLanc and
     * CadastraChqLanc. Any SQLException from preparing or running the insert is rethrown as a
     * BaixaFaturaException.
     */
    public void cadastrar(BcLancChqLanc bcLancChqLanc) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO BC_LANC_CHQ_LANC (ANO, CD_EMP, CD_BC_LANC, CD_CHQ_LANC) VALUES (?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, bcLancChqLanc.getAno());
            pstmt.setInt(2, bcLancChqLanc.getCdEmp());
            pstmt.setInt(3, bcLancChqLanc.getCdBcLanc());
            pstmt.setInt(4, bcLancChqLanc.getCdChqLanc());
            pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular lote de cheques ao lan\u00e7amento banc\u00e1rio", ex);
        } finally {
            // No result set is opened, so null is passed; fecharCursores skips null arguments.
            super.fecharCursores(null, pstmt);
        }
    }
}
