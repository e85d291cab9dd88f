/*
 * Lets a Categories object travel in an Android Parcel. Each object is written once, and later
 * references to it are written as an integer key, tracked in an IdentityCollection that both write
 * and read carry through nested calls. The read side reserves a key before it builds the object. A
 * reference back to an object that is still being built therefore finds that reservation and stops
 * with an exception.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Categories$$Parcelable implements Parcelable, ParcelWrapper<Categories> {

    private Categories categories;

    public Categories$$Parcelable(Categories categories) {
        this.categories = categories;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(categories, parcel, flags, new IdentityCollection());
    }

    public static void write(Categories categories, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this object has not been written yet in the current pass.
        int identity = identityMap.getKey(categories);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The newly assigned key is written before the nested item, so the reader can register
            // this object before reading its content.
            parcel.writeInt(identityMap.put(categories));
            // The nested item shares the same identity map, so an item already written elsewhere
            // is written as its key only.
            CategoryItem$$Parcelable.write(categories.categoryItem, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Categories read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The reserved slot marks this object as under construction while the nested item is
            // read.
            int reservation = identityMap.reserve();
            Categories categories = new Categories();
            identityMap.put(reservation, categories);
            categories.categoryItem = CategoryItem$$Parcelable.read(parcel, identityMap);
            // The object is also filed under the key read from the parcel, so later references to
            // that key resolve to this same instance.
            identityMap.put(identity, categories);
            return categories;
        }
        // A key that is still only reserved points to an object that is not finished, which means
        // the references form a loop.
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (Categories) identityMap.get(identity);
    }

    @Override
    public Categories getParcel() {
        return categories;
    }

    public static final Creator<Categories$$Parcelable> CREATOR = new Creator<Categories$$Parcelable>() {
        @Override
        public Categories$$Parcelable[] newArray(int size) {
            return new Categories$$Parcelable[size];
        }

        @Override
        public Categories$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with an empty identity map, matching the fresh map used
            // in writeToParcel.
            return new Categories$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
