/*
 * Singleton check that passes an int when MeasurementUtils.lookup returns a nonzero result for it.
 */
package com.google.android.gms.internal.measurement;

import unnamed.IntCheck;
import unnamed.MeasurementUtils;

final class l1 implements IntCheck {
    static final IntCheck a = new l1();
    
    @Override
    public final boolean a(int value) {
        return MeasurementUtils.lookup(value) != 0;
    }
    
    private l1() {
    }
}
