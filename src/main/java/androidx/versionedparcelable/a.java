package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import unnamed.KeyValueMap;

class a extends VersionedParcel {
    private int k;
    private int j;
    private final int g;
    private final Parcel e;
    private int i;
    private final String h;
    private final SparseIntArray d = new SparseIntArray();
    private final int f;
    
    /**
     * -1 stands for null, so i() returns null; the explicit length lets i() size the array first.
     */
    @Override
    public void A(byte[] value) {
        if (value != null) {
            e.writeInt(value.length);
            e.writeByteArray(value);
        } else {
            e.writeInt(-1);
        }
    }
    
    @Override
    protected void C(CharSequence text) {
        TextUtils.writeToParcel(text, e, 0);
    }
    
    @Override
    public void E(int value) {
        e.writeInt(value);
    }
    
    @Override
    public void G(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }
    
    @Override
    public void I(String value) {
        e.writeString(value);
    }
    
    /**
     * Closes the open field by writing its size into the int reserved at its start. For example, a
     * field started at 100 with the write position now at 140 gets 40 written at 100, and writing
     * resumes at 140. A negative index means no field is open.
     */
    @Override
    public void a() {
        int index = i;
        if (index >= 0) {
            int pos = d.get(index);
            int pos2 = e.dataPosition();
            e.setDataPosition(pos);
            e.writeInt(pos2 - pos);
            e.setDataPosition(pos2);
        }
    }
    
    /**
     * The child ends at the cursor, or at this parcel's end if the cursor is still at the start.
     */
    @Override
    protected VersionedParcel b() {
        Parcel parcel = e;
        int position = parcel.dataPosition();
        int next = j;
        if (next == f) {
            next = g;
        }
        return new a(parcel, position, next, h + "  ", a, b, c);
    }
    
    @Override
    public boolean g() {
        return e.readInt() != 0;
    }
    
    @Override
    public byte[] i() {
        int length = e.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        e.readByteArray(bytes);
        return bytes;
    }
    
    @Override
    protected CharSequence k() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }
    
    /**
     * Walks size-prefixed fields, reading size and id at j and then jumping past the field. The
     * early exit compares ids as decimal strings, so 10 sorts before 9.
     */
    @Override
    public boolean m(int n) {
        int offset;
        do {
            offset = j;
            if (offset >= g) {
                return this.k == n;
            }
            if (k == n) {
                return true;
            }
            if (String.valueOf(k).compareTo(String.valueOf(n)) > 0) {
                return false;
            }
            e.setDataPosition(offset);
            offset = e.readInt();
            k = e.readInt();
            j = offset + j;
        } while (true);
    }
    
    @Override
    public int o() {
        return e.readInt();
    }
    
    @Override
    public <T extends Parcelable> T q() {
        return e.readParcelable(a.class.getClassLoader());
    }
    
    @Override
    public String s() {
        return e.readString();
    }
    
    /**
     * The previous field must be closed before i changes. Each field begins with a zero size
     * placeholder that a() patches later, followed by its id.
     */
    @Override
    public void w(int value) {
        a();
        i = value;
        d.put(value, e.dataPosition());
        E(0);
        E(value);
    }
    
    @Override
    public void y(boolean value) {
        e.writeInt(value ? 1 : 0);
    }
    
    private a(Parcel parcel, int start, int end, String prefix, KeyValueMap<String, Method> firstMethodMap, KeyValueMap<String, Method> secondMethodMap, KeyValueMap<String, Class> classMap) {
        super(firstMethodMap, secondMethodMap, classMap);
        i = -1;
        j = 0;
        k = -1;
        this.e = parcel;
        f = start;
        g = end;
        j = start;
        this.h = prefix;
    }
    
    a(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new KeyValueMap<String, Method>(), new KeyValueMap<String, Method>(), new KeyValueMap<String, Class>());
    }
}
