/*
 * Saves and reloads the per-item outcome of a payment in RC_PGTO_PDV_ITENS_PAGOS under its
 * cdCtrPgto. cadastrar writes one row per FaturaPagaItem with totals, interest, discount, paid
 * amount, balance and credit code. consultar rebuilds the items from those rows. A payment code
 * found through CadastraRcPgtoPdv.isProtocolo can therefore be answered with the stored figures
 * without settling again.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Items a payment returned (RC_PGTO_PDV_ITENS_PAGOS), kept to answer a resent protocol.
 */
public class CadastraRcPgtoPdvItensPagos extends AbstractDao {

    public CadastraRcPgtoPdvItensPagos(Connection conexao) {
        super(conexao);
    }

    /**
     * Stores each item under the result's cdCtrPgto.
     */
    public void cadastrar(FaturaPaga faturaPaga) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO RC_PGTO_PDV_ITENS_PAGOS (CD_CTR_PGTO, CD_RC_DEB, CD_FILIAL, NR_FATURA, CD_CTR, VLR_TOTAL,");
            sql.append("       VLR_TOTAL_COM_JURO, VLR_DESCONTO, VLR_JURO, VLR_PAGO, VLR_SALDO, CD_CTR_CRED)");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            // Every item is stored under the FaturaPaga's cdCtrPgto, so that code must already be
            // set from CadastraRcPgtoPdv.cadastrar. An empty item list inserts nothing.
            for (FaturaPagaItem item : faturaPaga.getFaturaPagaItems()) {
                pstmt.setInt(1, faturaPaga.getCdCtrPgto());
                pstmt.setInt(2, item.getCdRcDeb());
                pstmt.setInt(3, item.getCdFilial());
                pstmt.setString(4, item.getNrFatura());
                // cdCtr is stored as text. consultar treats a non-null value as the mark of an
                // installment item.
                pstmt.setString(5, item.getCdCtr());
                pstmt.setBigDecimal(6, item.getVlrTotal());
                pstmt.setBigDecimal(7, item.getVlrTotalComJuro());
                pstmt.setBigDecimal(8, item.getVlrDesconto());
                pstmt.setBigDecimal(9, item.getVlrJuro());
                pstmt.setBigDecimal(10, item.getVlrPago());
                pstmt.setBigDecimal(11, item.getVlrSaldo());
                // cdCtrCred is written with setInt, so an item with no credit code is stored as
                // whatever int the item holds, such as 0.
                pstmt.setInt(12, item.getCdCtrCred());
                pstmt.executeUpdate();
            }
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao cadastrar itens pagos", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }

    /**
     * The items stored for the payment.
     */
    public List<FaturaPagaItem> consultar(int cdCtrPgto) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;
        // The list starts empty, so a payment with no stored items yields an empty list rather
        // than null.
        List<FaturaPagaItem> itens      = new ArrayList<>();

        try {
            sql = new StringBuffer();
            sql.append("SELECT * FROM RC_PGTO_PDV_ITENS_PAGOS WHERE CD_CTR_PGTO = ?");

            pstmt = conexao.prepareStatement(sql.toString());
            pstmt.setInt(1, cdCtrPgto);

            resultSet = pstmt.executeQuery();

            while (resultSet.next()) {
                // A non-null CD_CTR rebuilds an installment item from the contract alone.
                // Otherwise the row is an invoice item, rebuilt from debt code, branch and invoice
                // number. An item saved with a null cdCtr therefore comes back as an invoice item.
                FaturaPagaItem item = resultSet.getString("CD_CTR") != null
                        ? new FaturaPagaItem(resultSet.getString("CD_CTR"))
                        : new FaturaPagaItem(resultSet.getInt("CD_RC_DEB"), resultSet.getInt("CD_FILIAL"), resultSet.getString("NR_FATURA"));
                item.setVlrTotal(resultSet.getBigDecimal("VLR_TOTAL"));
                item.setVlrTotalComJuro(resultSet.getBigDecimal("VLR_TOTAL_COM_JURO"));
                item.setVlrDesconto(resultSet.getBigDecimal("VLR_DESCONTO"));
                item.setVlrJuro(resultSet.getBigDecimal("VLR_JURO"));
                item.setVlrPago(resultSet.getBigDecimal("VLR_PAGO"));
                item.setVlrSaldo(resultSet.getBigDecimal("VLR_SALDO"));
                // getInt returns 0 for SQL NULL, so a missing CD_CTR_CRED comes back as 0.
                item.setCdCtrCred(resultSet.getInt("CD_CTR_CRED"));
                itens.add(item);
            }
            return itens;
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao consultar itens pagos", ex);
        } finally {
            super.fecharCursores(resultSet, pstmt);
        }
    }
}
