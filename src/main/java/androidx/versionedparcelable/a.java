package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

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
     * -1 stands for null, so readByteArray() returns null; the explicit length lets it size the array first.
     */
    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            e.writeInt(value.length);
            e.writeByteArray(value);
        } else {
            e.writeInt(-1);
        }
    }
    
    @Override
    protected void writeCharSequence(CharSequence text) {
        TextUtils.writeToParcel(text, e, 0);
    }
    
    @Override
    public void writeInt(int value) {
        e.writeInt(value);
    }
    
    @Override
    public void writeParcelable(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }
    
    @Override
    public void writeString(String value) {
        e.writeString(value);
    }
    
    /**
     * Closes the open field by writing its size into the int reserved at its start. For example, a
     * field started at 100 with the write position now at 140 gets 40 written at 100, and writing
     * resumes at 140. A negative index means no field is open.
     */
    @Override
    public void closeField() {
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
    protected VersionedParcel createSubParcel() {
        Parcel parcel = e;
        int position = parcel.dataPosition();
        int next = j;
        if (next == f) {
            next = g;
        }
        return new a(parcel, position, next, h + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }
    
    @Override
    public boolean readBoolean() {
        return e.readInt() != 0;
    }
    
    @Override
    public byte[] readByteArray() {
        int length = e.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        e.readByteArray(bytes);
        return bytes;
    }
    
    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }
    
    /**
     * Walks size-prefixed fields, reading size and id at j and then jumping past the field. The
     * early exit compares ids as decimal strings, so 10 sorts before 9.
     */
    @Override
    public boolean readField(int n) {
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
    public int readInt() {
        return e.readInt();
    }
    
    @Override
    public <T extends Parcelable> T readParcelable() {
        return e.readParcelable(a.class.getClassLoader());
    }
    
    @Override
    public String readString() {
        return e.readString();
    }
    
    /**
     * The previous field must be closed before i changes. Each field begins with a zero size
     * placeholder that closeField() patches later, followed by its id.
     */
    @Override
    public void setOutputField(int value) {
        closeField();
        i = value;
        d.put(value, e.dataPosition());
        writeInt(0);
        writeInt(value);
    }
    
    @Override
    public void writeBoolean(boolean value) {
        e.writeInt(value ? 1 : 0);
    }
    
    /**
     * The same length-prefixed layout as writeByteArray(byte[]), over a slice of the array.
     */
    @Override
    protected void writeByteArray(byte[] value, int offset, int length) {
        if (value != null) {
            e.writeInt(length);
            e.writeByteArray(value, offset, length);
        } else {
            e.writeInt(-1);
        }
    }
    
    @Override
    protected void writeLong(long value) {
        e.writeLong(value);
    }
    
    @Override
    protected long readLong() {
        return e.readLong();
    }
    
    @Override
    protected void writeFloat(float value) {
        e.writeFloat(value);
    }
    
    @Override
    protected float readFloat() {
        return e.readFloat();
    }
    
    @Override
    protected void writeDouble(double value) {
        e.writeDouble(value);
    }
    
    @Override
    protected double readDouble() {
        return e.readDouble();
    }
    
    @Override
    protected void writeStrongBinder(IBinder binder) {
        e.writeStrongBinder(binder);
    }
    
    @Override
    protected void writeStrongInterface(IInterface iface) {
        e.writeStrongInterface(iface);
    }
    
    @Override
    protected IBinder readStrongBinder() {
        return e.readStrongBinder();
    }
    
    @Override
    protected void writeBundle(Bundle bundle) {
        e.writeBundle(bundle);
    }
    
    @Override
    protected Bundle readBundle() {
        return e.readBundle(a.class.getClassLoader());
    }
    
    private a(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> firstMethodMap, ArrayMap<String, Method> secondMethodMap, ArrayMap<String, Class> classMap) {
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
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }
}
