// Stand-in for Play measurement internals: the supplier type its flag suppliers (l1) implement.
package com.google.android.gms.measurement.internal;

public interface t2 {
    Object a();
}
