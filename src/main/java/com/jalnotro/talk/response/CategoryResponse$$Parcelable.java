/*
 * Lets a CategoryResponse travel through an Android Parcel using the org.parceler identity scheme.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and call the
 * static write and read, which other wrappers can also call with a shared collection. Each
 * Categories element is handled by Categories$$Parcelable. read must take values in the order
 * write puts them: an identity int, then a list count, then the elements.
 */
package com.jalnotro.talk.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnotro.talk.model.Categories;
import com.jalnotro.talk.model.Categories$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategoryResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.CategoryResponse>
{

    /**
     * The wrapped instance, set by the constructor and returned as is by getParcel.
     */
    private com.jalnotro.talk.response.CategoryResponse categoryResponse$$0;
    public final static Parcelable.Creator<CategoryResponse$$Parcelable> CREATOR = new Creator<CategoryResponse$$Parcelable>() {


        @Override
        public CategoryResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new CategoryResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public CategoryResponse$$Parcelable[] newArray(int size) {
            return new CategoryResponse$$Parcelable[size] ;
        }
    }
    ;

    public CategoryResponse$$Parcelable(com.jalnotro.talk.response.CategoryResponse categoryResponse$$1) {
        categoryResponse$$0 = categoryResponse$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(categoryResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.CategoryResponse categoryResponse$$2, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey gives -1 for an object not yet written in this pass; an object already written is
        // emitted as its identity int alone, so a shared reference is written once.
        int identity$$0 = identityMap$$0 .getKey(categoryResponse$$2);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(categoryResponse$$2));
            if (categoryResponse$$2 .categories == null) {
                // -1 marks a null list so that read restores null; an empty list writes 0 and
                // comes back as an empty list.
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(categoryResponse$$2 .categories.size());
                for (com.jalnotro.talk.model.Categories categories$$0 : categoryResponse$$2 .categories) {
                    Categories$$Parcelable.write(categories$$0, parcel$$1, flags, identityMap$$0);
                }
            }
        }
    }

    public static com.jalnotro.talk.response.CategoryResponse read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        CategoryResponse categoryResponse$$0;
        // An identity already in the map means this object was read earlier in the pass, so the
        // existing instance is returned and no more values are read for it.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((CategoryResponse) identityMap$$1 .get(identity$$1));
        }
        int tmp$$2 = identityMap$$1 .reserve();
        categoryResponse$$0 = new CategoryResponse();
        // The new instance is entered in the map before its list is read, and afterwards it is
        // stored under the identity read from the parcel, so later references with that identity
        // return this same object.
        identityMap$$1 .put(tmp$$2, categoryResponse$$0);
        java.util.ArrayList<com.jalnotro.talk.model.Categories> list$$0;
        int int$$0 = parcel$$2 .readInt();
        // Any negative count gives null; a count of 2 reads exactly two Categories entries, and 0
        // gives an empty list.
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.jalnotro.talk.model.Categories>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++ ) {
                list$$0 .add(Categories$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        categoryResponse$$0 .categories = ((List<com.jalnotro.talk.model.Categories>) list$$0);
        identityMap$$1 .put(identity$$1, categoryResponse$$0);
        return categoryResponse$$0;
    }

    @Override
    public com.jalnotro.talk.response.CategoryResponse getParcel() {
        return categoryResponse$$0;
    }

}
