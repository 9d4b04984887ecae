/*
 * Robolectric tests that write typed fields into a Parcel through one a instance, rewind the
 * Parcel, and read the fields back through a second instance. The first test tags every field with
 * an id and checks the values by id, including ids never written. The second writes a Point with
 * no id. Point is encoded by PointParcelizer, whose field ids must match between write and read.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelATest {
    static class Point implements VersionedParcelable {
        int x;
        int y;
    }

    @Test
    public void fieldsReadBackByIdAndAMissingIdGivesTheDefault() {
        Parcel parcel = Parcel.obtain();
        a out = new a(parcel);
        out.writeInt(42, 1);
        out.writeString("truck", 2);
        out.writeByteArray(new byte[] {1, 2, 3}, 3);
        // A null array is written under id 4, so the read below expects null rather than its
        // non-null default.
        out.writeByteArray(null, 4);
        out.writeBoolean(true, 5);
        out.writeCharSequence("km/h", 6);
        Bundle bundle = new Bundle();
        bundle.putString("plate", "1234ABC");
        out.writeParcelable(bundle, 8);
        out.writeVersionedParcelable(point(3, -4), 9);
        out.closeField();
        // Rewinds to the start so the reading instance sees the fields from the beginning.
        parcel.setDataPosition(0);

        a in = new a(parcel);
        assertEquals(42, in.readInt(0, 1));
        assertEquals("truck", in.readString(null, 2));
        assertArrayEquals(new byte[] {1, 2, 3}, in.readByteArray(null, 3));
        assertNull(in.readByteArray(new byte[0], 4));
        assertTrue(in.readBoolean(false, 5));
        assertEquals("km/h", in.readCharSequence(null, 6).toString());
        // Id 7 was never written, so the default -1 is expected back.
        assertEquals(-1, in.readInt(-1, 7));
        assertEquals("1234ABC", in.<Bundle>readParcelable(null, 8).getString("plate"));
        Point back = in.readVersionedParcelable(null, 9);
        assertEquals(3, back.x);
        assertEquals(-4, back.y);
        // Id 99 lies beyond every written field and also gives the default.
        assertEquals(-1, in.readInt(-1, 99));
        parcel.recycle();
    }

    @Test
    public void aParcelableWrittenWithoutIdReadsBackFromTheWholeParcel() {
        Parcel parcel = Parcel.obtain();
        new a(parcel).writeVersionedParcelable(point(5, 6));
        parcel.setDataPosition(0);
        Point back = new a(parcel).readVersionedParcelable();
        assertEquals(6, back.y);
        parcel.recycle();
    }

    private static Point point(int x, int y) {
        Point point = new Point();
        point.x = x;
        point.y = y;
        return point;
    }
}

/** Found by VersionedParcel by name: it writes and reads a Point through a sub-parcel. */
class PointParcelizer {
    public static VersionedParcelATest.Point read(VersionedParcel parcel) {
        VersionedParcelATest.Point point = new VersionedParcelATest.Point();
        // Ids 1 and 2 here must match those in write, or the default 0 is returned instead.
        point.x = parcel.readInt(0, 1);
        point.y = parcel.readInt(0, 2);
        return point;
    }

    public static void write(VersionedParcelATest.Point point, VersionedParcel parcel) {
        parcel.writeInt(point.x, 1);
        parcel.writeInt(point.y, 2);
    }
}
