/*
 * Records which installment credits a payment created by inserting one
 * RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED row per credit under a single cdCtrPgto. atualizaSaldo and
 * getCdCliFromPagamento in CadastraRcPgtoPdv read these rows to find reversed credits and the
 * paying client.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioParcCred;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * Links of a payment to the installment credits it made (RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED).
 */
public class CadastraRcPgtoPdvRcCrediarioParcCred extends AbstractDao {

    public CadastraRcPgtoPdvRcCrediarioParcCred(Connection conexao) {
        super(conexao);
    }

    /**
     * Each RcCrediarioParcCred must hold the cdCtrCred that CadastraRcCrediarioParcCred.cadastrar
     * wrote back. An empty list inserts nothing, and one prepared statement is reused for every
     * row.
     */
    public void cadastrar(List<RcCrediarioParcCred> parcCreds, int cdCtrPgto) throws BaixaFaturaException {
        StringBuffer        sql         = null;
        PreparedStatement   pstmt       = null;

        try {
            sql = new StringBuffer();
            sql.append("INSERT INTO RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED (CD_CTR_PGTO, CD_CTR, CD_CTR_CRED) VALUES (?, ?, ?)");

            pstmt = conexao.prepareStatement(sql.toString());
            for (RcCrediarioParcCred parcCred : parcCreds) {
                pstmt.setInt(1, cdCtrPgto);
                pstmt.setInt(2, parcCred.getCdCtr());
                pstmt.setInt(3, parcCred.getCdCtrCred());
                pstmt.executeUpdate();
            }
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao vincular cr\u00e9ditos de parcela ao controle de pagamento", ex);
        } finally {
            super.fecharCursores(null, pstmt);
        }
    }
}
