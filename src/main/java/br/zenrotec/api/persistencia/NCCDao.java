/*
 * Writes credit notes (NCC) and their links, and checks whether an NCC made by a payment is still
 * open. cadastrar inserts the PDV_VD_DEV_NCC row and puts the generated key on the entity. That
 * key is then passed to vinculoDebito or vinculoParcela, which both go through vincular to write
 * one PDV_VD_DEV_NCC_DEB row tying the NCC to the payment and to either an invoice debt or an
 * installment. isNccUtilizadaForControlePagamento reads the two tables back by payment. Every
 * method uses the connection held by AbstractDao and wraps any SQLException in
 * BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.PdvVdDevNcc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/**
 * Credit notes (PDV_VD_DEV_NCC) and the debt or installment and payment each was made for
 * (PDV_VD_DEV_NCC_DEB).
 */
public class NCCDao extends AbstractDao {

    public NCCDao(Connection conexao) {
        super(conexao);
    }

    /**
     * Stores the NCC and sets its cdCtrNcc.
     */
    public void cadastrar(PdvVdDevNcc ncc) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO PDV_VD_DEV_NCC (CD_EMP, CD_FILIAL, CD_CLI, CD_USU, TIPO_NCC, STS_NCC, VLR_NCC)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?)");

            // Asks the driver to keep the key this insert generates, which is read back below as
            // the NCC's cdCtrNcc.
            pstmt = conexao.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            pstmt.setInt(1, ncc.getCdEmp());
            pstmt.setInt(2, ncc.getCdFilial());
            pstmt.setInt(3, ncc.getCdCli());
            pstmt.setInt(4, ncc.getCdUsu());
            pstmt.setInt(5, ncc.getTipoNcc());
            pstmt.setInt(6, ncc.getStsNcc());
            pstmt.setBigDecimal(7, ncc.getVlrNcc());
            pstmt.executeUpdate();

            // Only one row is inserted, so the first key row and its first column are taken.
            // Callers can link the NCC only after this returns, because the links need cdCtrNcc.
            resultSet = pstmt.getGeneratedKeys();
            resultSet.next();
            ncc.setCdCtrNcc(resultSet.getInt(1));
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar NCC", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Links the NCC to the invoice debt it was made for and to the payment.
     */
    public void vinculoDebito(int cdCtrNcc, int cdEmp, int cdFilial, int cdRcDeb, int cdCtrPgto) throws BaixaFaturaException {
        // The argument order differs from this method's: vincular takes the payment before the
        // company, so cdCtrPgto moves up. The installment column cdCtr is null.
        vincular(cdCtrNcc, cdCtrPgto, cdEmp, cdFilial, cdRcDeb, null);
    }

    /**
     * Links the NCC to the installment it was made for and to the payment.
     */
    public void vinculoParcela(int cdCtrNcc, int cdCtr, int cdCtrPgto) throws BaixaFaturaException {
        // Only the installment key and the payment are given, so CD_EMP, CD_FILIAL and CD_RC_DEB
        // are stored as NULL.
        vincular(cdCtrNcc, cdCtrPgto, null, null, null, cdCtr);
    }

    /**
     * Writes one link row. A debt link fills CD_EMP, CD_FILIAL and CD_RC_DEB and leaves CD_CTR
     * NULL; an installment link is the reverse.
     */
    private void vincular(int cdCtrNcc, int cdCtrPgto, Integer cdEmp, Integer cdFilial, Integer cdRcDeb, Integer cdCtr) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO PDV_VD_DEV_NCC_DEB (CD_CTR_NCC, CD_CTR_PGTO, CD_EMP, CD_FILIAL, CD_RC_DEB, CD_CTR)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtrNcc);
            pstmt.setInt(2, cdCtrPgto);
            // setObject with Types.INTEGER lets a null Integer go in as SQL NULL, which setInt
            // with its primitive int cannot take.
            pstmt.setObject(3, cdEmp, Types.INTEGER);
            pstmt.setObject(4, cdFilial, Types.INTEGER);
            pstmt.setObject(5, cdRcDeb, Types.INTEGER);
            pstmt.setObject(6, cdCtr, Types.INTEGER);
            pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular NCC ao d\u00e9bito", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }

    /**
     * True when an NCC made by the payment is no longer open (STS_NCC other than 0).
     */
    public boolean isNccUtilizadaForControlePagamento(int cdCtrPgto) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            sql = new StringBuffer();
            // The payment key is written only in the link row, so the NCC is reached through
            // PDV_VD_DEV_NCC_DEB. Any NCC of the payment whose STS_NCC is not 0 matches.
            sql.append("SELECT N.CD_CTR_NCC FROM PDV_VD_DEV_NCC N INNER JOIN");
            sql.append("       PDV_VD_DEV_NCC_DEB L ON L.CD_CTR_NCC = N.CD_CTR_NCC");
            sql.append(" WHERE L.CD_CTR_PGTO = ? AND N.STS_NCC <> 0");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtrPgto);

            resultSet = pstmt.executeQuery();

            // One matching row is enough. An NCC linked more than once to the payment still just
            // gives true.
            return resultSet.next();
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao consultar utiliza\u00e7\u00e3o de NCC", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
