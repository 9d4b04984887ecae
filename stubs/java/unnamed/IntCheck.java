// Stand-in for Play measurement internals: the int check its verifiers (internal.measurement.l1) implement.
package unnamed;

public interface IntCheck {
    boolean a(int value);
}
