/*
 * Holds shared formatting helpers: a yyyy-MM-dd date format and left zero-padding of integers.
 */
package br.zenrotec.api.util;

import java.text.SimpleDateFormat;

public class Utils {

    /**
     * Date format of SQL, as dataBaixa is sent. SimpleDateFormat is not thread-safe.
     */
    public static final SimpleDateFormat F_SQL = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The number zero-padded on the left to the width: padLeft(4, 12) gives "0012".
     */
    public static String padLeft(int tamanho, int valor) {
        // The width is spliced into the pattern, so tamanho 4 builds %04d. A value wider than
        // tamanho is not cut: padLeft(2, 123) gives 123.
        return String.format("%0" + tamanho + "d", valor);
    }
}
