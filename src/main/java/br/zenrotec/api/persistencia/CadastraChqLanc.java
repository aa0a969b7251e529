/*
 * Stores one cheque lot and writes the generated key back into it; a BcLancChqLanc link then needs
 * that key. It runs on the caller's connection and leaves committing to the caller.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLanc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Cheque lots (CHQ_LANC).
 */
public class CadastraChqLanc extends AbstractDao {

    public CadastraChqLanc(Connection conexao) {
        super(conexao);
    }

    /**
     * Stores the lot and sets its cdChqLanc.
     */
    public void cadastrar(ChqLanc chqLanc) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            // CD_CHQ_LANC is left out so the database generates it. The parameters below follow
            // this column order, with CD_CNT fifth, after CD_USU.
            sql.append("INSERT INTO CHQ_LANC (ANO, CD_EMP, CD_FILIAL, CD_USU, CD_CNT, DT_CAD, DT_RECEB, HIST_LANC, VLR_LANC)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, chqLanc.getAno());
            pstmt.setInt(2, chqLanc.getCdEmp());
            pstmt.setInt(3, chqLanc.getCdFilial());
            pstmt.setInt(4, chqLanc.getCdUsu());
            pstmt.setInt(5, chqLanc.getCdCnt());
            // Both dates must be non-null. getTime on a null throws NullPointerException, which
            // escapes uncaught because only SQLException is wrapped.
            pstmt.setTimestamp(6, new Timestamp(chqLanc.getDtCad().getTime()));
            pstmt.setTimestamp(7, new Timestamp(chqLanc.getDtReceb().getTime()));
            pstmt.setString(8, chqLanc.getHistLanc());
            pstmt.setBigDecimal(9, chqLanc.getVlrLanc());
            pstmt.executeUpdate();

            // The first generated-key column is taken as cdChqLanc.
            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            chqLanc.setCdChqLanc(resultSet.getInt(1));
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar lote de cheques", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
