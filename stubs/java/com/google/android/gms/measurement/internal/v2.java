// Stand-in for Play measurement internals: the flag type l1 reads before fetching the flag value.
package com.google.android.gms.measurement.internal;

final class v2 {
}
