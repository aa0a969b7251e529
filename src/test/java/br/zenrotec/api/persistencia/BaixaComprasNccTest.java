/*
 * Tests paying crediário installments (RC_CREDIARIO_PARC) alongside invoices, and turning leftover
 * credit into NCC rows. Installments are seeded with cadastrarParcela, sent as DebitoCompras, and
 * the bank, link and balance rows are checked afterwards. The NCC case runs three requests on one
 * database, so later checks filter by the payment key each request returns.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;

import java.math.BigDecimal;

import org.junit.Test;

import static br.zenrotec.api.entidade.ETipoCredito.CARTAO;
import static br.zenrotec.api.entidade.ETipoCredito.DINHEIRO;
import static br.zenrotec.api.persistencia.BaixaDinheiroTest.assertItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class BaixaComprasNccTest extends BaixaTeste {

    /**
     * Installments of 100 and 80 paid with 150 cash: 501 is settled and 502 gets the remaining 50,
     * leaving 30.
     */
    @Test
    public void baixaDuasComprasEmDinheiro() throws Exception {
        cadastrarParcela(501, "100");
        cadastrarParcela(502, "80");
        FaturaPaga paga = new BaixaFatura(conexao).baixar(pedido("K1", new DebitoFatura[]{},
                new DebitoCompras[]{compra(501, "100"), compra(502, "80")}, credito(DINHEIRO, "150")));

        FaturaPagaItem segunda = paga.getFaturaPagaItems().get(1);
        // The item key cdCtr comes back as text, and items follow the order of the purchases.
        assertEquals("502", segunda.getCdCtr());
        assertItem(paga.getFaturaPagaItems().get(0), "100", "100", "0", "100", "0");
        assertItem(segunda, "80", "80", "0", "50", "30");
        // The item's cdCtrCred is the key of the credit row written for installment 502.
        assertEquals(valor("SELECT CD_CTR_CRED FROM RC_CREDIARIO_PARC_CRED WHERE CD_CTR = 502"), segunda.getCdCtrCred());
        assertNotNull(valor("SELECT DT_CRED FROM RC_CREDIARIO_PARC_CRED WHERE CD_CTR = 502"));
        // The bank entry for 502 carries only the 50 paid, and its history shows the installment
        // number zero-padded to eight digits.
        assertEquals(new BigDecimal("50.00"), valor("SELECT B.VLR_LANC FROM BC_LANC B INNER JOIN RC_CREDIARIO_PARC_CRED_BC_LANC L"
                + " ON L.CD_BC_LANC = B.CD_BC_LANC WHERE L.CD_CTR = 502 AND B.HIST_LANC = 'RECEBTO PARC.  NR 00000502'"));
        // Cash gives one bank entry per installment, two here, unlike the single card entry for
        // two invoices.
        assertEquals(2L, valor("SELECT COUNT(*) FROM BC_LANC"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM RC_PGTO_PDV_RC_CREDIARIO_PARC_CRED L INNER JOIN RC_CREDIARIO_PARC_CRED C"
                + " ON C.CD_CTR_CRED = L.CD_CTR_CRED WHERE L.CD_CTR_PGTO = " + paga.getCdCtrPgto()));
        assertEquals(new BigDecimal("0.00"), valor("SELECT SLD_PARC_CRED FROM RC_CREDIARIO_PARC WHERE CD_CTR = 501"));
        assertEquals(new BigDecimal("30.00"), valor("SELECT SLD_PARC_CRED FROM RC_CREDIARIO_PARC WHERE CD_CTR = 502"));
    }

    /**
     * A card credit of 150 against invoice F1 of 100 and installment 501 of 100: the invoice is
     * settled first and the installment gets 50.
     */
    @Test
    public void cartaoPagaFaturasAntesDasCompras() throws Exception {
        cadastrarDebito(1, "F1", "100");
        cadastrarParcela(501, "100");
        new BaixaFatura(conexao).baixar(pedido("K2", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0")},
                new DebitoCompras[]{compra(501, "100")}, credito(CARTAO, "150")));

        assertEquals(new BigDecimal("0.00"), valor("SELECT SLD_DP FROM RC_DEB"));
        assertEquals(new BigDecimal("50.00"), valor("SELECT SLD_PARC_CRED FROM RC_CREDIARIO_PARC"));
        // A count of one means the installment link and the invoice link share the same bank
        // entry.
        assertEquals(1L, valor("SELECT COUNT(*) FROM RC_CREDIARIO_PARC_CRED_BC_LANC L INNER JOIN RC_CRED_BC_LANC R ON R.CD_BC_LANC = L.CD_BC_LANC"));
    }

    /**
     * In the first request, 120 in cash is sent against F1, whose balance is 100; the test expects
     * no NCC from it.
     */
    @Test
    public void sobraDeCreditoViraNccSoParaDebitosFechados() throws Exception {
        cadastrarDebito(1, "F1", "100");
        new BaixaFatura(conexao).baixar(pedido("N1", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0")},
                new DebitoCompras[]{}, credito(DINHEIRO, "120")));
        assertEquals(0L, valor("SELECT COUNT(*) FROM PDV_VD_DEV_NCC"));

        // F2 and 501 are seeded with no balance but requested at 20 and 25. The 30 in cash fills
        // F2's 20 first and then 10 of 501, and each part becomes an NCC.
        cadastrarDebito(2, "F2", "0");
        cadastrarParcela(501, "0");
        FaturaPaga paga = new BaixaFatura(conexao).baixar(pedido("N2", new DebitoFatura[]{fatura("F2", "2026-01-10", "20", "0", "0")},
                new DebitoCompras[]{compra(501, "25")}, credito(DINHEIRO, "30")));

        String ncc = "SELECT N.VLR_NCC FROM PDV_VD_DEV_NCC N INNER JOIN PDV_VD_DEV_NCC_DEB L ON L.CD_CTR_NCC = N.CD_CTR_NCC"
                + " WHERE N.TIPO_NCC = 8 AND N.STS_NCC = 0 AND N.CD_CLI = 10 AND L.CD_CTR_PGTO = " + paga.getCdCtrPgto();
        // The F2 link carries the debt keys and the 501 link carries CD_CTR, matching the two
        // kinds of NCC link.
        assertEquals(new BigDecimal("20.00"), valor(ncc + " AND L.CD_EMP = 1 AND L.CD_FILIAL = 1 AND L.CD_RC_DEB = 2"));
        assertEquals(new BigDecimal("10.00"), valor(ncc + " AND L.CD_CTR = 501"));
        // Only the two NCCs of the second request exist, since the first request made none.
        assertEquals(2L, valor("SELECT COUNT(*) FROM PDV_VD_DEV_NCC"));

        // The first credit's NCC of 10 leaves 10 of F3 for the second credit.
        cadastrarDebito(3, "F3", "0");
        paga = new BaixaFatura(conexao).baixar(pedido("N3", new DebitoFatura[]{fatura("F3", "2026-01-10", "20", "0", "0")},
                new DebitoCompras[]{}, credito(DINHEIRO, "10"), credito(DINHEIRO, "15")));
        // Credits of 10 and 15 make 25, but only the 20 requested on F3 becomes NCC, as two rows
        // of 10 ordered by key.
        assertEquals("10.00 10.00 ", valor("SELECT LISTAGG(N.VLR_NCC || ' ', '') WITHIN GROUP (ORDER BY N.CD_CTR_NCC) FROM PDV_VD_DEV_NCC N"
                + " INNER JOIN PDV_VD_DEV_NCC_DEB L ON L.CD_CTR_NCC = N.CD_CTR_NCC WHERE L.CD_RC_DEB = 3 AND L.CD_CTR_PGTO = " + paga.getCdCtrPgto()));
    }
}
