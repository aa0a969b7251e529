/*
 * Finds or creates the emitter row for a company and CPF/CNPJ and returns its code, so repeated
 * cheques from one emitter share one CHQ_EMI row.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqEmi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Cheque emitters (CHQ_EMI), one per company and CPF/CNPJ.
 */
public class CadastraChqEmi extends AbstractDao {

    public CadastraChqEmi(Connection conexao) {
        super(conexao);
    }

    /**
     * The emitter's code for this CPF/CNPJ. An emitter not yet known is registered first.
     */
    public int consultar(ChqEmi chqEmi) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("SELECT CD_EMI FROM CHQ_EMI WHERE CD_EMP = ? AND CGC_CPF = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, chqEmi.getCdEmp());
            pstmt.setString(2, chqEmi.getCgcCpf());

            resultSet = pstmt.executeQuery();

            // Returning here still runs the finally block, which closes the select's cursors.
            if (resultSet.next()) {
                return resultSet.getInt("CD_EMI");
            }
            // The select's cursors are closed before the variables are reused, because finally
            // closes only the last pair. Closing them again there does no harm, since JDBC close
            // on a closed object does nothing.
            super.fecharCursores(resultSet, pstmt);

            sql = new StringBuffer();
            sql.append("INSERT INTO CHQ_EMI (CD_EMP, CD_FILIAL, CGC_CPF, NM_EMI) VALUES (?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, chqEmi.getCdEmp());
            pstmt.setInt(2, chqEmi.getCdFilial());
            pstmt.setString(3, chqEmi.getCgcCpf());
            pstmt.setString(4, chqEmi.getNmEmi());
            pstmt.executeUpdate();

            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            return resultSet.getInt(1);
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar emitente do cheque", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
