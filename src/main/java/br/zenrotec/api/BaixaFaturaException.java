/*
 * Checked error raised by the DAOs; the two-argument form keeps the SQLException as its cause.
 */
package br.zenrotec.api;

public class BaixaFaturaException extends Exception {

    public BaixaFaturaException(String message) {
        super(message);
    }

    public BaixaFaturaException(String message, Throwable cause) {
        super(message, cause);
    }
}
