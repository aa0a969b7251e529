/*
 * Links cheques to a lot by inserting one CHQ_LANC_CHQ_LANC_CPL row per cheque. Each row pairs the
 * lot's year, company and lot code with one cheque's cdChq, so every ChqLancCpl must already carry
 * the code that CadastraChqLancCpl.cadastrar writes back.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLanc;
import br.zenrotec.api.entidade.ChqLancCpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Links of a cheque lot to its cheques (CHQ_LANC_CHQ_LANC_CPL).
 */
public class CadastraChqLancChqLancCpl extends AbstractDao {

    public CadastraChqLancChqLancCpl(Connection conexao) {
        super(conexao);
    }

    public void cadastrar(ChqLanc chqLanc, List<ChqLancCpl> chqLancCpls) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO CHQ_LANC_CHQ_LANC_CPL (ANO, CD_EMP, CD_CHQ_LANC, CD_CHQ) VALUES (?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            // One prepared statement is reused for every cheque, with the lot columns set again on
            // each pass. An empty list inserts nothing. If a later insert fails, the rows already
            // inserted stay on the connection.
            for (ChqLancCpl chqLancCpl : chqLancCpls) {
                pstmt.setInt(1, chqLanc.getAno());
                pstmt.setInt(2, chqLanc.getCdEmp());
                pstmt.setInt(3, chqLanc.getCdChqLanc());
                pstmt.setInt(4, chqLancCpl.getCdChq());
                pstmt.executeUpdate();
            }
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular cheques ao lote", ex);
        } finally {
            // A null result set is passed because these inserts read nothing back; the statement
            // goes to fecharCursores on every exit, success or failure.
            super.fecharCursores(null, pstmt);
        }
    }
}
