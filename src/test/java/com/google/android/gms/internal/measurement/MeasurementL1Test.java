/*
 * Tests that pin two expected results: which integer codes are accepted, and how an oversized
 * numeric system property is narrowed to an int.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MeasurementL1Test {
    @Test
    public void intCheckAcceptsKnownCodesOnly() {
        assertTrue(l1.a.a(3));
        assertFalse(l1.a.a(99));
    }

    @Test
    public void flagSupplierGivesTheFlagCutToAnInt() {
        // 2^32 + 7 is 4294967303; only its low 32 bits, 7, are expected back.
        System.setProperty("measurement.flag", String.valueOf((1L << 32) + 7));
        try {
            assertEquals(Integer.valueOf(7), com.google.android.gms.measurement.internal.l1.a.a());
        } finally {
            // Cleared even on failure, so the property does not leak into other tests.
            System.clearProperty("measurement.flag");
        }
    }
}
