/*
 * Inserts received cheques into CHQ_LANC_CPL and writes each generated key back onto its
 * ChqLancCpl as cdChq. Company, account, issuer, number, document, issuer name and value come from
 * each cheque. Branch, client and user are shared by the whole batch. The codes it sets are what
 * CadastraChqLancChqLancCpl later links to a lot, so it must run first.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLancCpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Cheques received (CHQ_LANC_CPL).
 */
public class CadastraChqLancCpl extends AbstractDao {

    public CadastraChqLancCpl(Connection conexao) {
        super(conexao);
    }

    /**
     * Stores each cheque for the branch, client and user, and sets its cdChq.
     */
    public void cadastrar(List<ChqLancCpl> chqLancCpls, int cdFilial, int cdCli, int cdUsu) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO CHQ_LANC_CPL (CD_EMP, CD_FILIAL, CD_CNT, CD_EMI, CD_CLI, CD_USU, NR_CHQ, CGCCPF, NM_EMIT, VLR_CHQ)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            // RETURN_GENERATED_KEYS lets the loop read the code the database assigns to each
            // inserted row.
            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            for (ChqLancCpl chqLancCpl : chqLancCpls) {
                pstmt.setInt(1, chqLancCpl.getCdEmp());
                // cdFilial, cdCli and cdUsu are the same for every cheque in the list, so one call
                // cannot mix branches or clients.
                pstmt.setInt(2, cdFilial);
                pstmt.setInt(3, chqLancCpl.getCdCnt());
                pstmt.setInt(4, chqLancCpl.getCdEmi());
                pstmt.setInt(5, cdCli);
                pstmt.setInt(6, cdUsu);
                pstmt.setString(7, chqLancCpl.getNrChq());
                pstmt.setString(8, chqLancCpl.getCgccpf());
                pstmt.setString(9, chqLancCpl.getNmEmit());
                pstmt.setBigDecimal(10, chqLancCpl.getVlrChq());
                pstmt.executeUpdate();

                // Keys are read and the cursor is closed inside the loop, once per insert, so each
                // cheque gets the key of its own row. The first column of the key set becomes
                // cdChq.
                resultSet = pstmt.getGeneratedKeys();
                resultSet.next();
                chqLancCpl.setCdChq(resultSet.getInt(1));
                resultSet.close();
            }
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar cheque", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
