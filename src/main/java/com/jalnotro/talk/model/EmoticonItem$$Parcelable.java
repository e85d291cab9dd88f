/*
 * Writes an EmoticonItem to an Android Parcel and reads it back. Shared instances are written once
 * and then referenced by a key from the IdentityCollection. The five string fields go in the fixed
 * order code, show_in_list, id, display_name, url, and read assigns them in the same order.
 * Swapping any two lines on one side without the other would put values into the wrong fields.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EmoticonItem$$Parcelable implements Parcelable, ParcelWrapper<EmoticonItem> {

    private EmoticonItem emoticonItem;

    public EmoticonItem$$Parcelable(EmoticonItem emoticonItem) {
        this.emoticonItem = emoticonItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(emoticonItem, parcel, flags, new IdentityCollection());
    }

    public static void write(EmoticonItem emoticonItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this object has not been written yet in this pass.
        int identity = identityMap.getKey(emoticonItem);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key is written ahead of the fields, so the reader can tell a first
            // occurrence from a repeat.
            parcel.writeInt(identityMap.put(emoticonItem));
            parcel.writeString(emoticonItem.code);
            parcel.writeString(emoticonItem.show_in_list);
            parcel.writeString(emoticonItem.id);
            parcel.writeString(emoticonItem.display_name);
            parcel.writeString(emoticonItem.url);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static EmoticonItem read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The object is registered under a reservation before its fields are filled.
            int reservation = identityMap.reserve();
            EmoticonItem emoticonItem = new EmoticonItem();
            identityMap.put(reservation, emoticonItem);
            emoticonItem.code = parcel.readString();
            emoticonItem.show_in_list = parcel.readString();
            emoticonItem.id = parcel.readString();
            emoticonItem.display_name = parcel.readString();
            emoticonItem.url = parcel.readString();
            // Registering under the parcel's key lets later references to this emoticon resolve to
            // this same instance.
            identityMap.put(identity, emoticonItem);
            return emoticonItem;
        }
        // A key that is only reserved means the object is still being built, so the references
        // form a loop.
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (EmoticonItem) identityMap.get(identity);
    }

    @Override
    public EmoticonItem getParcel() {
        return emoticonItem;
    }

    public static final Creator<EmoticonItem$$Parcelable> CREATOR = new Creator<EmoticonItem$$Parcelable>() {
        @Override
        public EmoticonItem$$Parcelable[] newArray(int size) {
            return new EmoticonItem$$Parcelable[size];
        }

        @Override
        public EmoticonItem$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with an empty identity map, matching writeToParcel.
            return new EmoticonItem$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
