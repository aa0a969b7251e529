/*
 * Seeds an in-memory database with one client, one account linked through group 7 to branch 1, and
 * two open debt rows. It then fills a Fatura request that names the same two invoice numbers and
 * carries one cash credit. The request goes to BaixaFatura.baixar over the same connection, so
 * baixar sees the seeded rows. Each returned item is printed with its amounts and credit code.
 */
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.ETipoCredito;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;
import br.zenrotec.api.entidade.RcCred;
import br.zenrotec.api.persistencia.BaixaFatura;
import br.zenrotec.api.util.Utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Settles two open invoices of one client with one cash credit, on H2 in MSSQLServer mode made
 * from the shipped schema, and prints the items paid.
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        // The INIT script runs on connecting, so the tables exist before the inserts. The database
        // lives only in memory and is gone once this connection closes at the end of the try
        // block.
        try (Connection conexao = DriverManager.getConnection("jdbc:h2:mem:exemplo;MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
             Statement st = conexao.createStatement()) {
            st.execute("INSERT INTO RC_CLI (CD_CLI, RZ_CLI) VALUES (10, 'MARIA DA SILVA')");
            st.execute("INSERT INTO BC_CONTAS (CD_EMP, CD_CNT, TP_CNT, STS_CNT, CNT_CX_PD) VALUES (1, 100, 0, 0, 1)");
            // Account 100 maps to group 7, and group 7 maps to branch 1, which is the company and
            // branch the request sets below.
            st.execute("INSERT INTO BC_CONTAS_PRC_GRP_ECON (CD_EMP, CD_CNT, CD_GRP_ECON) VALUES (1, 100, 7)");
            st.execute("INSERT INTO PRC_GRP_ECON_PRC_FILIAL (CD_EMP, CD_GRP_ECON, CD_FILIAL) VALUES (1, 7, 1)");
            // These NR_FATURA values match the invoice numbers put in the request below, and
            // CD_CLI 10 ties both rows to the client inserted first.
            st.execute("INSERT INTO RC_DEB (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_CLI, NR_FATURA, NR_DP, PARC, VL_DP, SLD_DP) VALUES (1, 1, 1, 10, 'F-1001', 1001, 1, 100, 100)");
            st.execute("INSERT INTO RC_DEB (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_CLI, NR_FATURA, NR_DP, PARC, VL_DP, SLD_DP) VALUES (1, 1, 2, 10, 'F-1002', 1002, 1, 105, 105)");

            Fatura f = new Fatura();
            f.setCdEmp(1);
            f.setCdFilial(1);
            f.setCdUsuario(5);
            f.setHashProtocolo("exemplo-0001");
            f.getFaturas().add(fatura("F-1001", "2026-11-10", "100", "0", "0"));
            f.getFaturas().add(fatura("F-1002", "2026-12-10", "110", "10", "5"));
            // 210 is the sum of the two invoice totals, 100 + 110.
            f.setVlrTotalDebitos(new BigDecimal("210"));
            RcCred dinheiro = new RcCred();
            // The cash type code fills both the document code and the document type.
            dinheiro.setCdDoc(ETipoCredito.DINHEIRO.getTipo());
            dinheiro.setTpDoc(ETipoCredito.DINHEIRO.getTipo());
            dinheiro.setVlPgto(new BigDecimal("150"));
            f.getRcCreds().add(dinheiro);
            // With a single credit, the payment total is 150, which is 60 short of the 210 owed.
            f.setVlrTotalPagto(new BigDecimal("150"));

            FaturaPaga paga = new BaixaFatura(conexao).baixar(f);
            System.out.println("Controle de pagamento " + paga.getCdCtrPgto());
            for (FaturaPagaItem item : paga.getFaturaPagaItems()) {
                System.out.println(item.getNrFatura() + ": total " + item.getVlrTotal() + ", com juros " + item.getVlrTotalComJuro()
                        + ", juros " + item.getVlrJuro() + ", pago " + item.getVlrPago() + ", saldo " + item.getVlrSaldo()
                        + ", credito " + item.getCdCtrCred());
            }
        }
    }

    /**
     * Builds one request debt from text. Amounts go through BigDecimal(String), so "110" is kept
     * exactly with scale 0. A date that Utils.F_SQL cannot parse ends main through its throws
     * clause.
     */
    private static DebitoFatura fatura(String nrFatura, String vencimento, String total, String juros, String desconto) throws Exception {
        DebitoFatura debito = new DebitoFatura();
        debito.setNrFatura(nrFatura);
        debito.setDtVencto(Utils.F_SQL.parse(vencimento));
        debito.setVlrTotal(new BigDecimal(total));
        debito.setVlrJuros(new BigDecimal(juros));
        debito.setVlrDesconto(new BigDecimal(desconto));
        return debito;
    }
}
