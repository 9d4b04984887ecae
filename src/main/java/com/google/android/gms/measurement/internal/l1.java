/*
 * Singleton whose a() returns SystemFlags.getValue() cast to int and boxed as an Integer.
 */
package com.google.android.gms.measurement.internal;

import unnamed.SystemFlags;

public final class l1 implements t2 {
    public static final l1 a;
    
    @Override
    public final Object a() {
        return (int)SystemFlags.getValue();
    }
    
    static {
        a = new l1();
    }
    
    private l1() {
    }
}
