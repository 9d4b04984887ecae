/*
 * Builds the readings format, which groups every three digits and forces no decimals, e.g. 5.0
 * gives "5".
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number format of the readings: Spanish separators and at most two decimals, e.g. 1234.567 gives
 * "1.234,57".
 */
public final class NumberFormats {

    private NumberFormats() {
    }

    /**
     * A new instance each call, since DecimalFormat is not thread-safe and a caller may change the
     * one it gets.
     */
    public static NumberFormat get() {
        return new DecimalFormat("#,##0.##", new DecimalFormatSymbols(new Locale("es", "ES")));
    }
}
