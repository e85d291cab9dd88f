/*
 * Moves a Data object through an Android Parcel using the same identity-key scheme as the other
 * wrappers. A first occurrence writes a new key and the disclaimer string. A repeated reference
 * writes only its existing key. On read, a key not yet seen builds a new Data, and a key that is
 * only reserved means an object referred back to itself while being built.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Data$$Parcelable implements Parcelable, ParcelWrapper<Data> {

    private Data data;

    public Data$$Parcelable(Data data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(data, parcel, flags, new IdentityCollection());
    }

    public static void write(Data data, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not been written yet in this pass.
        int identity = identityMap.getKey(data);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(data));
            // The disclaimer is the only field written, so read consumes exactly one string after
            // the key.
            parcel.writeString(data.disclaimer);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Data read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The reservation marks the object as under construction until its fields are read.
            int reservation = identityMap.reserve();
            Data data = new Data();
            identityMap.put(reservation, data);
            data.disclaimer = parcel.readString();
            // The parcel's key maps to this instance, so later occurrences of the key return it
            // instead of a copy.
            identityMap.put(identity, data);
            return data;
        }
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (Data) identityMap.get(identity);
    }

    @Override
    public Data getParcel() {
        return data;
    }

    public static final Creator<Data$$Parcelable> CREATOR = new Creator<Data$$Parcelable>() {
        @Override
        public Data$$Parcelable[] newArray(int size) {
            return new Data$$Parcelable[size];
        }

        @Override
        public Data$$Parcelable createFromParcel(Parcel parcel) {
            return new Data$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
