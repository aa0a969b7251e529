/*
 * Base class for the payment tests. Before each test it opens a fresh database connection and
 * seeds the client and the default cash account chain. It offers executar and valor for raw SQL,
 * cadastrarDebito and cadastrarParcela to seed open debts, and fatura, compra, credito and pedido
 * to build requests. abrir runs before and fechar after every test, so no rows outlive a test.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.entidade.DebitoCompras;
import br.zenrotec.api.entidade.DebitoFatura;
import br.zenrotec.api.entidade.ETipoCredito;
import br.zenrotec.api.entidade.Fatura;
import br.zenrotec.api.entidade.RcCred;
import br.zenrotec.api.util.Utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;

/**
 * A private in-memory H2 database made from schema.sql, with client 10 and the default cash
 * account 100 of company 1, branch 1; the tests add their own debts.
 */
public abstract class BaixaTeste {

    protected Connection conexao;

    @Before
    public void abrir() throws Exception {
        // An unnamed H2 mem database lives only as long as this one connection. The INIT script
        // builds the schema on connect, and the MSSQLServer mode switches H2 to its SQL Server
        // compatibility mode.
        conexao = DriverManager.getConnection("jdbc:h2:mem:;MODE=MSSQLServer;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        executar("INSERT INTO RC_CLI VALUES (10, 'CLIENTE TESTE')");
        // Account 100 is tied to group 7, and group 7 to branch 1. These rows form the default
        // cash account lookup that filialSemContaCaixaPadrao breaks.
        executar("INSERT INTO BC_CONTAS VALUES (1, 100, 0, 0, 1)");
        executar("INSERT INTO BC_CONTAS_PRC_GRP_ECON VALUES (1, 100, 7)");
        executar("INSERT INTO PRC_GRP_ECON_PRC_FILIAL VALUES (1, 7, 1)");
    }

    @After
    public void fechar() throws Exception {
        conexao.close();
    }

    protected void executar(String sql) throws Exception {
        try (Statement st = conexao.createStatement()) {
            st.execute(sql);
        }
    }

    /**
     * The first column of the first row, or null when there is no row.
     */
    protected Object valor(String sql) throws Exception {
        // Returns whatever object the driver gives, so a COUNT(*) comes back as a Long and tests
        // compare it with 1L.
        try (Statement st = conexao.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /**
     * Invoice nrFatura of client 10 as RC_DEB row cdRcDeb, whose value and balance are saldo.
     */
    protected void cadastrarDebito(int cdRcDeb, String nrFatura, String saldo) throws Exception {
        // Values are pasted unquoted, so saldo must be a numeric literal. For example, (2, "F2",
        // "105") inserts (1, 1, 2, 10, 'F2', 2, 1, 105, 105).
        executar(String.format("INSERT INTO RC_DEB VALUES (1, 1, %d, 10, '%s', %d, 1, %s, %s)", cdRcDeb, nrFatura, cdRcDeb, saldo, saldo));
    }

    protected void cadastrarParcela(int cdCtr, String saldo) throws Exception {
        // Installment cdCtr of client 10, with value and balance both saldo.
        executar(String.format("INSERT INTO RC_CREDIARIO_PARC VALUES (%d, 1, 10, %s, %s)", cdCtr, saldo, saldo));
    }

    protected static DebitoFatura fatura(String nrFatura, String vencimento, String total, String juros, String desconto) throws Exception {
        DebitoFatura debito = new DebitoFatura();
        debito.setNrFatura(nrFatura);
        // Parsed with the shared F_SQL. Text not in yyyy-MM-dd form throws ParseException, hence
        // throws Exception.
        debito.setDtVencto(Utils.F_SQL.parse(vencimento));
        debito.setVlrTotal(new BigDecimal(total));
        debito.setVlrJuros(new BigDecimal(juros));
        debito.setVlrDesconto(new BigDecimal(desconto));
        return debito;
    }

    protected static DebitoCompras compra(int cdCtr, String valor) {
        DebitoCompras compra = new DebitoCompras();
        compra.setCdCtr(cdCtr);
        compra.setVlrCompra(new BigDecimal(valor));
        return compra;
    }

    protected static RcCred credito(ETipoCredito tipo, String valor) {
        RcCred credito = new RcCred();
        credito.setCdDoc(tipo.getTipo());
        // cdDoc and tpDoc both get the type's code. A test can overwrite tpDoc afterwards, as the
        // cheque test does with 0.
        credito.setTpDoc(tipo.getTipo());
        credito.setVlPgto(new BigDecimal(valor));
        return credito;
    }

    /**
     * A request of company 1, branch 1 and user 5 whose totals are the sums of its debts and
     * credits.
     */
    protected static Fatura pedido(String protocolo, DebitoFatura[] faturas, DebitoCompras[] compras, RcCred... creditos) {
        Fatura f = new Fatura();
        f.setCdEmp(1);
        f.setCdFilial(1);
        f.setCdUsuario(5);
        f.setHashProtocolo(protocolo);
        // Totals are added onto whatever a new Fatura starts with, in the order the arrays are
        // given. A test that changes an amount afterwards must adjust the totals itself.
        for (DebitoFatura d : faturas) {
            f.getFaturas().add(d);
            f.setVlrTotalDebitos(f.getVlrTotalDebitos().add(d.getVlrTotal()));
        }
        for (DebitoCompras c : compras) {
            f.getCompras().add(c);
            f.setVlrTotalDebitos(f.getVlrTotalDebitos().add(c.getVlrCompra()));
        }
        for (RcCred c : creditos) {
            f.getRcCreds().add(c);
            f.setVlrTotalPagto(f.getVlrTotalPagto().add(c.getVlPgto()));
        }
        return f;
    }
}
