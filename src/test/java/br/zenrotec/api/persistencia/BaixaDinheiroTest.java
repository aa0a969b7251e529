/*
 * Tests cash payment of invoices. It checks that they are paid in due-date order, with interest
 * and discount on an item, that the payment date comes from dataBaixa or from the database, that
 * all validation errors come in one message with nothing written, that a branch without a default
 * cash account is refused, and what toXml produces. pedidoDuasFaturas is the shared request.
 * assertItem is reused by the other test classes through a static import.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

import static br.zenrotec.api.entidade.ETipoCredito.DINHEIRO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BaixaDinheiroTest extends BaixaTeste {

    private static final DebitoCompras[] SEM_COMPRAS = {};

    /**
     * Seeds F1 with 100 and F2 with 105, then requests F2 at 110 with 10 interest and 5 discount.
     * A cash credit of 150 is sent against a debt total of 210.
     */
    private Fatura pedidoDuasFaturas(String dataBaixa) throws Exception {
        cadastrarDebito(1, "F1", "100");
        cadastrarDebito(2, "F2", "105");
        // F2 is listed first but falls due later, so F1 is paid in full first.
        Fatura f = pedido("P1", new DebitoFatura[]{fatura("F2", "2026-02-10", "110", "10", "5"), fatura("F1", "2026-01-10", "100", "0", "0")},
                SEM_COMPRAS, credito(DINHEIRO, "150"));
        // Whatever text is given goes into dataBaixa as is: a date, null, or text that is not a
        // date.
        f.setDataBaixa(dataBaixa);
        return f;
    }

    @Test
    public void baixaDuasFaturasEmDinheiro() throws Exception {
        FaturaPaga paga = new BaixaFatura(conexao).baixar(pedidoDuasFaturas("2026-03-05"));

        assertEquals(valor("SELECT CD_CTR_PGTO FROM RC_PGTO_PDV"), paga.getCdCtrPgto());
        FaturaPagaItem f1 = paga.getFaturaPagaItems().get(0);
        FaturaPagaItem f2 = paga.getFaturaPagaItems().get(1);
        // F1 comes first in the result although F2 comes first in the request, so items follow
        // payment order.
        assertEquals("F1", f1.getNrFatura());
        assertItem(f1, "100", "100", "0", "100", "0");
        // After F1's 100, the 50 left goes to F2. The item is expected to show 55 paid and a
        // balance of 60.
        assertItem(f2, "100", "110", "10", "55", "60");
        assertEquals(valor("SELECT CD_DP_LANC FROM RC_CRED WHERE CD_RC_DEB = 2"), f2.getCdCtrCred());

        // RC_CRED records 45 for F2 while the item and bank entry show 55. RC_DEB's 105 less these
        // 45 gives the balance of 60 checked at the end.
        assertEquals(new BigDecimal("45.00"), valor("SELECT VL_PGTO FROM RC_CRED WHERE CD_RC_DEB = 2"));
        // The history shows cdRcDeb 2 padded to four digits, branch 1 padded to three, and the
        // client name from RC_CLI.
        assertEquals("RECEBTO DUP.  Nr 0002-01 FIL.: 001-CLIENTE TESTE", valor("SELECT HIST FROM RC_CRED WHERE CD_RC_DEB = 2"));
        // The date sent as dataBaixa becomes DT_PAG, and only the date part of the value is
        // compared.
        assertEquals("2026-03-05", valor("SELECT DT_PAG FROM RC_CRED WHERE CD_RC_DEB = 1").toString().substring(0, 10));
        assertEquals(new BigDecimal("55.00"), valor("SELECT L.VLR_LANC FROM BC_LANC L INNER JOIN RC_CRED_BC_LANC B ON B.CD_BC_LANC = L.CD_BC_LANC WHERE B.CD_RC_DEB = 2"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM BC_LANC"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM RC_PGTO_PDV_RC_CRED"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM RC_PGTO_PDV_ITENS_PAGOS"));
        assertEquals(new BigDecimal("0.00"), valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 1"));
        assertEquals(new BigDecimal("60.00"), valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 2"));
    }

    @Test
    public void dataBaixaInvalidaMantemDataDoBanco() throws Exception {
        // The text "ontem" does not parse as yyyy-MM-dd, and the test expects the payment to go
        // through rather than fail.
        new BaixaFatura(conexao).baixar(pedidoDuasFaturas("ontem"));

        Date dtPag = (Date) valor("SELECT DT_PAG FROM RC_CRED WHERE CD_RC_DEB = 1");
        // The expected date is taken from the same database, not from the JVM clock, so the two
        // cannot disagree.
        assertEquals(valor("SELECT CAST(CURRENT_TIMESTAMP AS DATE)").toString(), dtPag.toString().substring(0, 10));
    }

    @Test
    public void pedidoInvalidoReuneTodasAsMensagensENadaGrava() throws Exception {
        Fatura f = pedidoDuasFaturas(null);
        // Index 1 is F1, because F2 is listed first. The debt total built by pedido is left as it
        // was.
        f.getFaturas().get(1).setVlrTotal(BigDecimal.ZERO);
        // The payment total is set to 140 against the 150 in credits, so two separate rules break
        // at once.
        f.setVlrTotalPagto(new BigDecimal("140"));
        try {
            new BaixaFatura(conexao).baixar(f);
            fail();
        } catch (BaixaFaturaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Fatura [F1] informado esta com valor total negativo [0]"));
            assertTrue(e.getMessage(), e.getMessage().contains("Valor informado de cr\u00e9ditos [150.00] diferente do valor informado a ser pago [140]"));
        }
        // A refused request writes no credit and no payment header.
        assertEquals(0L, valor("SELECT COUNT(*) FROM RC_CRED"));
        assertEquals(0L, valor("SELECT COUNT(*) FROM RC_PGTO_PDV"));
    }

    @Test
    public void filialSemContaCaixaPadrao() throws Exception {
        // Removing the branch-to-group link breaks the chain from branch 1 to cash account 100
        // built in abrir.
        executar("DELETE FROM PRC_GRP_ECON_PRC_FILIAL");
        try {
            new BaixaFatura(conexao).baixar(pedidoDuasFaturas(null));
            fail();
        } catch (BaixaFaturaException e) {
            assertEquals("Solicite ao Depto financeiro o cadastramento da conta C A I X A padr\u00e3o", e.getMessage());
        }
    }

    @Test
    public void toXmlTrazFaturasECreditos() throws Exception {
        String xml = pedidoDuasFaturas(null).toXml();
        assertTrue(xml, xml.contains("<nrFatura>F2</nrFatura>") && xml.contains("<nrFatura>F1</nrFatura>"));
        // The credit value appears exactly as it was built, with no decimal places added.
        assertTrue(xml, xml.contains("<vlPgto>150</vlPgto>"));
    }

    /**
     * compareTo ignores scale, so "100" matches 100.00 from the database. The arguments follow the
     * order total, total with interest, interest, paid, balance.
     */
    static void assertItem(FaturaPagaItem item, String total, String totalComJuro, String juro, String pago, String saldo) {
        assertEquals(0, new BigDecimal(total).compareTo(item.getVlrTotal()));
        assertEquals(0, new BigDecimal(totalComJuro).compareTo(item.getVlrTotalComJuro()));
        assertEquals(0, new BigDecimal(juro).compareTo(item.getVlrJuro()));
        assertEquals(0, new BigDecimal(pago).compareTo(item.getVlrPago()));
        assertEquals(0, new BigDecimal(saldo).compareTo(item.getVlrSaldo()));
    }
}
