/*
 * Holds the connection every DAO works through and gives the DAOs two helpers: reading the
 * database clock and closing JDBC cursors. Subclasses open statements on conexao and call
 * fecharCursores in finally blocks, so cursors are released whether the statement succeeds or
 * fails.
 */
package br.zenrotec.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Base of every DAO. It keeps the caller's connection; opening, committing and closing it stay
 * with the caller.
 */
public abstract class AbstractDao {

    protected Connection conexao;

    public AbstractDao(Connection conexao) {
        this.conexao = conexao;
    }

    /**
     * The database's current date and time.
     */
    public Date getDateDB() throws BaixaFaturaException {
        PreparedStatement   pstmt       = null;
        ResultSet           resultSet   = null;

        try {
            // The server's clock is read rather than the JVM's, so times follow the database
            // whatever the local machine's time is.
            pstmt = conexao.prepareStatement("SELECT CURRENT_TIMESTAMP");
            resultSet = pstmt.executeQuery();
            resultSet.next();
            // Timestamp.getTime gives milliseconds, so any finer part is dropped from the Date.
            return new Date(resultSet.getTimestamp(1).getTime());
        } catch (SQLException ex) {
            throw new BaixaFaturaException("Erro ao capturar data do banco", ex);
        } finally {
            fecharCursores(resultSet, pstmt);
        }
    }

    /**
     * Closes both, either of which may be null. A failure to close is ignored.
     */
    protected void fecharCursores(ResultSet resultSet, PreparedStatement pstmt) {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
            if (pstmt != null) {
                pstmt.close();
            }
        } catch (SQLException ex) {
            // nada a fazer
        }
    }
}
