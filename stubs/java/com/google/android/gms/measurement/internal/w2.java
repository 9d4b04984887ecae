// Stand-in for Play measurement internals: the holder of the flag l1 reads.
package com.google.android.gms.measurement.internal;

final class w2 {
    static final v2 b = new v2();

    private w2() {
    }
}
