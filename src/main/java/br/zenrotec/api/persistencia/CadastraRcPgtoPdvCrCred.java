/*
 * Records which receipt rows a payment created by inserting one RC_PGTO_PDV_RC_CRED row per RcCred
 * under a single cdCtrPgto. atualizaSaldo later joins through these rows to leave out credits of
 * reversed payments.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCred;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Links of a payment to the receipt rows it made (RC_PGTO_PDV_RC_CRED).
 */
public class CadastraRcPgtoPdvCrCred extends AbstractDao {

    public CadastraRcPgtoPdvCrCred(Connection conexao) {
        super(conexao);
    }

    /**
     * Each RcCred must already hold the cdDpLanc that CadastraRcCred.cadastrar wrote back, and
     * cdCtrPgto must come from CadastraRcPgtoPdv.cadastrar. An empty list inserts nothing, and one
     * prepared statement is reused for every row.
     */
    public void cadastrar(List<RcCred> rcCreds, int cdCtrPgto) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO RC_PGTO_PDV_RC_CRED (CD_CTR_PGTO, CD_EMP, CD_FILIAL, CD_RC_DEB, CD_DP_LANC) VALUES (?, ?, ?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            for (RcCred rcCred : rcCreds) {
                pstmt.setInt(1, cdCtrPgto);
                pstmt.setInt(2, rcCred.getCdEmp());
                pstmt.setInt(3, rcCred.getCdFilial());
                pstmt.setInt(4, rcCred.getCdRcDeb());
                pstmt.setInt(5, rcCred.getCdDpLanc());
                pstmt.executeUpdate();
            }
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular cr\u00e9ditos ao controle de pagamento", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }
}
