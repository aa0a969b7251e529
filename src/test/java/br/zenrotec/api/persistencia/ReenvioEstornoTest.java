/*
 * Tests re-sending a request and reversing a payment. A second request with the same protocol
 * returns the first payment's result and writes nothing. excluirBaixa restores invoice and
 * installment balances, leaves no open NCC, and makes any later resend of that protocol fail.
 * Refusals are checked for key 0, an unknown key, a payment not made today and a used NCC. Every
 * test starts with baixarPedidoComNcc on its fresh database.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaPaga;

import java.math.BigDecimal;

import org.junit.Test;

import static br.zenrotec.api.entidade.ETipoCredito.DINHEIRO;
import static br.zenrotec.api.persistencia.BaixaDinheiroTest.assertItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ReenvioEstornoTest extends BaixaTeste {

    /**
     * F1 and purchase 501 are open, F2 has no balance, so the 20 left of the cash credit becomes an
     * NCC on F2.
     */
    private Fatura pedidoComNcc() throws Exception {
        return pedido("R1", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0"), fatura("F2", "2026-01-20", "20", "0", "0")},
                new DebitoCompras[]{compra(501, "80")}, credito(DINHEIRO, "200"));
    }

    /**
     * Seeds F1 at 100, F2 at 0 and installment 501 at 80, runs the request once and returns its
     * payment key.
     */
    private int baixarPedidoComNcc() throws Exception {
        cadastrarDebito(1, "F1", "100");
        cadastrarDebito(2, "F2", "0");
        cadastrarParcela(501, "80");
        return new BaixaFatura(conexao).baixar(pedidoComNcc()).getCdCtrPgto();
    }

    @Test
    public void reenvioDevolveOPrimeiroResultado() throws Exception {
        int cdCtrPgto = baixarPedidoComNcc();

        // A new request object with the same protocol R1.
        FaturaPaga reenvio = new BaixaFatura(conexao).baixar(pedidoComNcc());

        assertEquals(1, reenvio.getCdInfo());
        assertEquals("Baixa j\u00e1 enviada em outra solicita\u00e7\u00e3o", reenvio.getInfo());
        assertEquals(cdCtrPgto, reenvio.getCdCtrPgto());
        // Only F1 and installment 501 are returned, and F2, which only received an NCC, is not
        // among the items.
        assertEquals(2, reenvio.getFaturaPagaItems().size());
        assertEquals("F1", reenvio.getFaturaPagaItems().get(0).getNrFatura());
        assertItem(reenvio.getFaturaPagaItems().get(0), "100", "100", "0", "100", "0");
        assertItem(reenvio.getFaturaPagaItems().get(1), "80", "80", "0", "80", "0");
        assertEquals("501", reenvio.getFaturaPagaItems().get(1).getCdCtr());
        // Each count stays at one, so the resend wrote no second payment, credit or NCC.
        assertEquals(1L, valor("SELECT COUNT(*) FROM RC_PGTO_PDV"));
        assertEquals(1L, valor("SELECT COUNT(*) FROM RC_CRED"));
        assertEquals(1L, valor("SELECT COUNT(*) FROM PDV_VD_DEV_NCC"));
    }

    @Test
    public void estornoDevolveOsSaldosECancelaANcc() throws Exception {
        int cdCtrPgto = baixarPedidoComNcc();
        assertEquals(new BigDecimal("0.00"), valor("SELECT SLD_PARC_CRED FROM RC_CREDIARIO_PARC"));

        // User 9 and the history text are recorded with the reversal, which returns true.
        assertTrue(new BaixaFatura(conexao).excluirBaixa(cdCtrPgto, 9, "historico"));

        // After the reversal STS_PGTO is 1.
        assertEquals(1, valor("SELECT STS_PGTO FROM RC_PGTO_PDV WHERE CD_USU_EST = 9 AND HIST_EST = 'historico'"));
        assertNotNull(valor("SELECT DT_ULT_ALT FROM RC_PGTO_PDV"));
        assertEquals(new BigDecimal("100.00"), valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 1"));
        assertEquals(new BigDecimal("80.00"), valor("SELECT SLD_PARC_CRED FROM RC_CREDIARIO_PARC"));
        // No open NCC remains.
        assertEquals(0L, valor("SELECT COUNT(*) FROM PDV_VD_DEV_NCC WHERE STS_NCC = 0"));
        try {
            // After the reversal, sending the same protocol again throws instead of returning the
            // old result.
            new BaixaFatura(conexao).baixar(pedidoComNcc());
            fail();
        } catch (BaixaFaturaException e) {
            assertEquals("Solicita\u00e7ao de baixa cancelada anteriormente.", e.getMessage());
        }
    }

    @Test
    public void estornoRecusado() throws Exception {
        int cdCtrPgto = baixarPedidoComNcc();
        BaixaFatura baixa = new BaixaFatura(conexao);

        // Key 0 returns false rather than throwing.
        assertFalse(baixa.excluirBaixa(0, 9, "historico"));
        // The key one past the real one matches no payment.
        assertRecusa(baixa, cdCtrPgto + 1, "Controle de pagamento [" + (cdCtrPgto + 1) + "] n\u00e3o encontrado");
        // Moves the payment to the previous day. The date stays moved for the next check, so the
        // NCC refusal is expected even on a payment not made today.
        executar("UPDATE RC_PGTO_PDV SET DT_PGTO = DATEADD(DAY, -1, DT_PGTO)");
        assertRecusa(baixa, cdCtrPgto, "Estorno n\u00e3o permitido, controle de pagamento [" + cdCtrPgto + "] n\u00e3o foi feito hoje");
        executar("UPDATE PDV_VD_DEV_NCC SET STS_NCC = 1");
        assertRecusa(baixa, cdCtrPgto, "Estorno n\u00e3o permitido pois baixa gerou NCC a qual foi utilizada para ");
        // After the refusals the payment is still 0 and F1's balance is still 0, so a refused
        // reversal changes nothing.
        assertEquals(0, valor("SELECT STS_PGTO FROM RC_PGTO_PDV"));
        assertEquals(new BigDecimal("0.00"), valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 1"));
    }

    /**
     * Unlike assertErros, this requires the whole message to match exactly.
     */
    private static void assertRecusa(BaixaFatura baixa, int cdCtrPgto, String mensagem) {
        try {
            baixa.excluirBaixa(cdCtrPgto, 9, "historico");
            fail();
        } catch (BaixaFaturaException e) {
            assertEquals(mensagem, e.getMessage());
        }
    }
}
