/*
 * Writes versioned fields into an Android Parcel and reads them back, with each field framed as a
 * record of a size int, an id int and the value. When writing, setOutputField notes where a record
 * starts and writes a zero size. closeField later seeks back and patches in the record's full byte
 * length. When reading, readField hops from header to header between the start position and mEnd
 * until it reaches the requested id, which leaves the parcel positioned at that field's value.
 * Sub-parcels share the same Parcel and the three reflection caches passed to the superclass.
 */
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
    /**
     * Id from the record header that readField read last; it is -1 until the first header is read,
     * so no real id matches before then.
     */
    private int mFieldId;
    /**
     * Absolute parcel position of the next record header that readField will visit.
     */
    private int mNextRead;
    /**
     * Position at which readField stops walking records.
     */
    private final int mEnd;
    private final Parcel mParcel;
    /**
     * Id of the field being written; it stays -1 until setOutputField runs, and while it is -1
     * closeField does nothing.
     */
    private int mCurrentField;
    private final String mPrefix;
    /**
     * Maps each written field id to the position of its size placeholder; writing the same id
     * again replaces the earlier position.
     */
    private final SparseIntArray mPositionLookup = new SparseIntArray();
    /**
     * Start position given at construction, kept so createSubParcel can tell whether any record
     * has been read yet.
     */
    private final int mOffset;
    
    /**
     * -1 stands for null, so readByteArray() returns null; the explicit length lets it size the array first.
     */
    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            mParcel.writeInt(value.length);
            mParcel.writeByteArray(value);
        } else {
            mParcel.writeInt(-1);
        }
    }
    
    @Override
    protected void writeCharSequence(CharSequence text) {
        TextUtils.writeToParcel(text, mParcel, 0);
    }
    
    @Override
    public void writeInt(int value) {
        mParcel.writeInt(value);
    }
    
    @Override
    public void writeParcelable(Parcelable parcelable) {
        mParcel.writeParcelable(parcelable, 0);
    }
    
    @Override
    public void writeString(String value) {
        mParcel.writeString(value);
    }
    
    @Override
    public void closeField() {
        int index = mCurrentField;
        if (index >= 0) {
            // The span from the placeholder to the current end covers the 8 header bytes plus the
            // value: a field that starts at 100 and holds one int ends at 112, so 12 is written at
            // 100, and readField's 100 + 12 then lands on the next header.
            int fieldStart = mPositionLookup.get(index);
            int fieldEnd = mParcel.dataPosition();
            mParcel.setDataPosition(fieldStart);
            mParcel.writeInt(fieldEnd - fieldStart);
            // Seeking back to the end makes later writes append after this field instead of
            // overwriting it.
            mParcel.setDataPosition(fieldEnd);
        }
    }
    
    @Override
    protected VersionedParcel createSubParcel() {
        Parcel parcel = mParcel;
        int position = parcel.dataPosition();
        int next = mNextRead;
        // If no record has been read yet, the child may read up to this parcel's end; otherwise it
        // is bounded by the start of the parent's next record.
        if (next == mOffset) {
            next = mEnd;
        }
        // The child starts at the current position and shares the caches, with its prefix indented
        // by two more spaces.
        return new a(parcel, position, next, mPrefix + "  ", mReadCache, mWriteCache, mParcelizerCache);
    }
    
    @Override
    public boolean readBoolean() {
        // Any nonzero int reads as true, which matches the 1 or 0 that writeBoolean stores.
        return mParcel.readInt() != 0;
    }
    
    @Override
    public byte[] readByteArray() {
        int length = mParcel.readInt();
        if (length < 0) {
            return null;
        }
        // The array is sized from the stored length before the parcel fills it.
        byte[] bytes = new byte[length];
        mParcel.readByteArray(bytes);
        return bytes;
    }
    
    @Override
    protected CharSequence readCharSequence() {
        // Reads the form that TextUtils.writeToParcel produced in writeCharSequence.
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(mParcel);
    }
    
    /**
     * Walks size-prefixed fields, reading size and id at mNextRead and then jumping past the field.
     * The early exit compares ids as decimal strings, so 10 sorts before 9.
     */
    @Override
    public boolean readField(int fieldId) {
        int offset;
        do {
            offset = mNextRead;
            if (offset >= mEnd) {
                // At or past the end there are no more headers, so the answer rests on the last id
                // read.
                return this.mFieldId == fieldId;
            }
            if (mFieldId == fieldId) {
                return true;
            }
            if (String.valueOf(mFieldId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // Seek to the header, read its size and id, and advance by the size: a header at 40
            // with size 16 puts the next header at 56.
            mParcel.setDataPosition(offset);
            offset = mParcel.readInt();
            mFieldId = mParcel.readInt();
            mNextRead = offset + mNextRead;
        } while (true);
    }
    
    @Override
    public int readInt() {
        return mParcel.readInt();
    }
    
    @Override
    public <T extends Parcelable> T readParcelable() {
        // Unmarshals with this class's class loader so the parcelable's class can be resolved.
        return mParcel.readParcelable(a.class.getClassLoader());
    }
    
    @Override
    public String readString() {
        return mParcel.readString();
    }
    
    /**
     * The previous field must be closed before mCurrentField changes. Each field begins with a zero
     * size placeholder that closeField() patches later, followed by its id.
     */
    @Override
    public void setOutputField(int fieldId) {
        closeField();
        mCurrentField = fieldId;
        // The start is recorded before the placeholder, so the size that closeField patches in
        // counts the header as well; readField relies on this when it adds the size to the header
        // position.
        mPositionLookup.put(fieldId, mParcel.dataPosition());
        writeInt(0);
        writeInt(fieldId);
    }
    
    @Override
    public void writeBoolean(boolean value) {
        mParcel.writeInt(value ? 1 : 0);
    }
    
    /**
     * The same length-prefixed layout as writeByteArray(byte[]), over a slice of the array.
     */
    @Override
    protected void writeByteArray(byte[] value, int offset, int length) {
        if (value != null) {
            mParcel.writeInt(length);
            mParcel.writeByteArray(value, offset, length);
        } else {
            mParcel.writeInt(-1);
        }
    }
    
    @Override
    protected void writeLong(long value) {
        mParcel.writeLong(value);
    }
    
    @Override
    protected long readLong() {
        return mParcel.readLong();
    }
    
    @Override
    protected void writeFloat(float value) {
        mParcel.writeFloat(value);
    }
    
    @Override
    protected float readFloat() {
        return mParcel.readFloat();
    }
    
    @Override
    protected void writeDouble(double value) {
        mParcel.writeDouble(value);
    }
    
    @Override
    protected double readDouble() {
        return mParcel.readDouble();
    }
    
    @Override
    protected void writeStrongBinder(IBinder binder) {
        mParcel.writeStrongBinder(binder);
    }
    
    @Override
    protected void writeStrongInterface(IInterface iface) {
        mParcel.writeStrongInterface(iface);
    }
    
    @Override
    protected IBinder readStrongBinder() {
        return mParcel.readStrongBinder();
    }
    
    @Override
    protected void writeBundle(Bundle bundle) {
        mParcel.writeBundle(bundle);
    }
    
    @Override
    protected Bundle readBundle() {
        // Uses this class's class loader when unmarshalling the bundle.
        return mParcel.readBundle(a.class.getClassLoader());
    }
    
    private a(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> firstMethodMap, ArrayMap<String, Method> secondMethodMap, ArrayMap<String, Class> classMap) {
        super(firstMethodMap, secondMethodMap, classMap);
        mCurrentField = -1;
        mNextRead = 0;
        mFieldId = -1;
        this.mParcel = parcel;
        // mNextRead is also set from start below, so reading begins at the given position.
        mOffset = start;
        mEnd = end;
        mNextRead = start;
        this.mPrefix = prefix;
    }
    
    a(Parcel parcel) {
        // A top-level instance spans from the parcel's current position to its data size, with an
        // empty prefix and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }
}
