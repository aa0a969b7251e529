/*
 * Tests BaixaFatura.baixar with card and cheque credits on the in-memory database set up by
 * BaixaTeste. Each test seeds RC_DEB rows with cadastrarDebito, builds a request with pedido, runs
 * it, and then reads the written rows back with valor. The cases cover one card credit spread over
 * two invoices, card applied ahead of cash, a cheque batch stored with its issuer and links, and
 * the validation messages gathered when cheques are missing, incomplete or don't add up.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.ChqLancCpl;
import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaPaga;

import java.math.BigDecimal;

import org.junit.Test;

import static br.zenrotec.api.entidade.ETipoCredito.CARTAO;
import static br.zenrotec.api.entidade.ETipoCredito.CHEQUE;
import static br.zenrotec.api.entidade.ETipoCredito.DINHEIRO;
import static br.zenrotec.api.persistencia.BaixaDinheiroTest.assertItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BaixaCartaoChequeTest extends BaixaTeste {

    /**
     * Passed when a request has no installments, so pedido adds nothing from purchases to the debt
     * total.
     */
    private static final DebitoCompras[] SEM_COMPRAS = {};

    /**
     * The value goes through new BigDecimal, so it must be a plain decimal string such as "60".
     */
    private static ChqLancCpl cheque(String nrChq, String cgccpf, String nmEmit, String valor) {
        ChqLancCpl cheque = new ChqLancCpl();
        cheque.setNrChq(nrChq);
        cheque.setCgccpf(cgccpf);
        cheque.setNmEmit(nmEmit);
        cheque.setVlrChq(new BigDecimal(valor));
        return cheque;
    }

    /**
     * A card credit of 130 against two invoices of 100 each: the first gets 100 and the second the
     * remaining 30.
     */
    @Test
    public void baixaDuasFaturasNoCartao() throws Exception {
        cadastrarDebito(1, "F1", "100");
        cadastrarDebito(2, "F2", "100");
        FaturaPaga paga = new BaixaFatura(conexao).baixar(pedido("C1",
                new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0"), fatura("F2", "2026-02-10", "100", "0", "0")},
                SEM_COMPRAS, credito(CARTAO, "130")));

        assertItem(paga.getFaturaPagaItems().get(0), "100", "100", "0", "100", "0");
        // F2 keeps a balance of 70 (100 less 30), and the RC_DEB check below expects the same 70.
        assertItem(paga.getFaturaPagaItems().get(1), "100", "100", "0", "30", "70");
        // The whole card credit is expected as one bank entry of 130, while each invoice gets its
        // own RC_CRED row linked to it.
        assertEquals(1L, valor("SELECT COUNT(*) FROM BC_LANC"));
        assertEquals(new BigDecimal("130.00"), valor("SELECT VLR_LANC FROM BC_LANC"));
        assertEquals("RECEBIMENTO DE FATURA E OU PARCELA DE COMPRA EM CARTAO CREDITO E OU DEBITO", valor("SELECT HIST_LANC FROM BC_LANC"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM RC_CRED C INNER JOIN RC_CRED_BC_LANC L ON L.CD_DP_LANC = C.CD_DP_LANC AND C.TP_DOC = 12"));
        assertEquals(new BigDecimal("70.00"), valor("SELECT SLD_DP FROM RC_DEB WHERE CD_RC_DEB = 2"));
    }

    /**
     * Cash is listed first, yet the test expects the card amount to be used up before any cash.
     */
    @Test
    public void cartaoPagaAntesDoDinheiroPorVencimento() throws Exception {
        cadastrarDebito(1, "F1", "100");
        cadastrarDebito(2, "F2", "100");
        cadastrarDebito(3, "F3", "100");
        new BaixaFatura(conexao).baixar(pedido("C2",
                new DebitoFatura[]{fatura("F3", "2026-03-10", "100", "0", "0"), fatura("F2", "2026-02-10", "100", "0", "0"),
                    fatura("F1", "2026-01-10", "100", "0", "0")},
                SEM_COMPRAS, credito(DINHEIRO, "100"), credito(CARTAO, "150")));

        // Each entry is CD_RC_DEB:TP_DOC:VL_PGTO in CD_DP_LANC order. The card's 150 pays F1's 100
        // and 50 of F2. The cash 100 then covers F2's other 50 and 50 of F3. Invoices are taken by
        // due date even though they are listed F3, F2, F1.
        assertEquals("1:12:100.00 2:12:50.00 2:1:50.00 3:1:50.00 ",
                valor("SELECT LISTAGG(CD_RC_DEB || ':' || TP_DOC || ':' || VL_PGTO || ' ', '') WITHIN GROUP (ORDER BY CD_DP_LANC) FROM RC_CRED"));
    }

    /**
     * The two cheques, 60 and 40, add up to the 100 cheque credit.
     */
    @Test
    public void baixaFaturaComDoisCheques() throws Exception {
        cadastrarDebito(1, "F1", "100");
        Fatura f = pedido("Q1", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0")}, SEM_COMPRAS, credito(CHEQUE, "100"));
        f.getChqLancCpls().add(cheque("000101", "12345678900", "JOSE EMITENTE", "60"));
        f.getChqLancCpls().add(cheque("000102", "12345678900", "JOSE EMITENTE", "40"));
        new BaixaFatura(conexao).baixar(f);

        // Both cheques carry the same CPF/CNPJ and issuer name, so one CHQ_EMI row is expected and
        // both CHQ_LANC_CPL rows of client 10 point to it.
        assertEquals(1L, valor("SELECT COUNT(*) FROM CHQ_EMI"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM CHQ_LANC_CPL WHERE CD_EMI = (SELECT CD_EMI FROM CHQ_EMI) AND CD_CLI = 10"));
        // One cheque batch and one bank entry are expected, each for the full 100, not one per
        // cheque.
        assertEquals(new BigDecimal("100.00"), valor("SELECT VLR_LANC FROM CHQ_LANC"));
        assertEquals(new BigDecimal("100.00"), valor("SELECT VLR_LANC FROM BC_LANC"));
        assertEquals("RECEBTO CHEQUES TERC. FILIAL: 001 LOTE: 000001", valor("SELECT HIST_LANC FROM BC_LANC"));
        assertEquals(2L, valor("SELECT COUNT(*) FROM CHQ_LANC_CHQ_LANC_CPL L INNER JOIN CHQ_LANC_CPL C ON C.CD_CHQ = L.CD_CHQ"));
        assertEquals(1L, valor("SELECT COUNT(*) FROM BC_LANC_CHQ_LANC L INNER JOIN BC_LANC B ON B.CD_BC_LANC = L.CD_BC_LANC"
                + " INNER JOIN CHQ_LANC C ON C.CD_CHQ_LANC = L.CD_CHQ_LANC"));
        assertEquals(1L, valor("SELECT COUNT(*) FROM RC_CRED_BC_LANC L INNER JOIN RC_CRED C ON C.CD_DP_LANC = L.CD_DP_LANC"));
        assertEquals("RECEBTO DUPLICATA ATRAVES LOTE DE CHEQUES, NR 000001", valor("SELECT HIST FROM RC_CRED"));
        // The cheques settle F1 in full.
        assertEquals(new BigDecimal("0.00"), valor("SELECT SLD_DP FROM RC_DEB"));
    }

    @Test
    public void chequesIncompletosOuQueNaoSomamOCredito() throws Exception {
        cadastrarDebito(1, "F1", "100");
        Fatura semCheques = pedido("Q2", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0")}, SEM_COMPRAS, credito(CHEQUE, "100"));
        // With no cheques at all, the request gets both the missing-cheques message and the sum
        // mismatch, since zero differs from the credit of 100.
        assertErros(semCheques, "N\u00e3o foram informado(s) o(s) cheque(s) para o pagamento em cheque",
                "Valor de cheque(s) informado(s) \u00e9 diferente do informado para recebimento");

        Fatura incompletos = pedido("Q3", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0")}, SEM_COMPRAS, credito(CHEQUE, "100"));
        // The first cheque has a blank number and the second has no CPF/CNPJ and a blank issuer.
        // The messages that name a cheque name the second by its number. The sum is 60 + 30 = 90,
        // against a credit of 100.
        incompletos.getChqLancCpls().add(cheque("", "12345678900", "JOSE", "60"));
        incompletos.getChqLancCpls().add(cheque("000102", null, "", "30"));
        assertErros(incompletos, "N\u00famero do cheque n\u00e3o foi informado", "CPF/CNPJ n\u00e3o foi informado no cheque [000102]",
                "Nome do emitente n\u00e3o foi informado no cheque [000102]", "Valor de cheque(s) informado(s) \u00e9 diferente do informado para recebimento");
        // A cheque credit that carries only its cdDoc gets the same checks.
        Fatura soCdDoc = pedido("Q4", new DebitoFatura[]{fatura("F1", "2026-01-10", "100", "0", "0")}, SEM_COMPRAS, credito(CHEQUE, "100"));
        soCdDoc.getRcCreds().get(0).setTpDoc(0);
        assertErros(soCdDoc, "N\u00e3o foram informado(s) o(s) cheque(s) para o pagamento em cheque");
        // None of the three rejected requests may leave a cheque or credit row behind.
        assertEquals(0L, valor("SELECT COUNT(*) FROM CHQ_LANC_CPL"));
        assertEquals(0L, valor("SELECT COUNT(*) FROM RC_CRED"));
    }

    /**
     * Expects baixar to throw a BaixaFaturaException whose message contains every given text, in
     * any order and possibly with other messages. fail() raises an AssertionError, which this
     * catch does not take, so a request that goes through makes the test fail.
     */
    private void assertErros(Fatura f, String... mensagens) {
        try {
            new BaixaFatura(conexao).baixar(f);
            fail();
        } catch (BaixaFaturaException e) {
            for (String mensagem : mensagens) {
                assertTrue(e.getMessage(), e.getMessage().contains(mensagem));
            }
        }
    }
}
