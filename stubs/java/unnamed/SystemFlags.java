// Stand-in for Play measurement internals: the flag value its flag suppliers (measurement.internal.l1) read.
package unnamed;

public final class SystemFlags {
    /** System property holding the flag; unset means 0. */
    private static final String PROPERTY = "measurement.flag";

    private SystemFlags() {
    }

    public static long getValue() {
        return Long.getLong(PROPERTY, 0L);
    }
}
