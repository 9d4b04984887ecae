// Stand-in for Play measurement internals: the lookup of a wire code behind its int checks.
package unnamed;

public final class MeasurementUtils {
    /** The known codes; a code maps to its position here plus one. */
    private static final int[] CODES = {0, 1, 2, 3, 4, 5};

    private MeasurementUtils() {
    }

    /**
     * Returns the nonzero value a known code maps to, or 0 for an unknown code.
     */
    public static int lookup(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i + 1;
            }
        }
        return 0;
    }
}
