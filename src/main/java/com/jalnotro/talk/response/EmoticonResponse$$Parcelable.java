/*
 * Lets an EmoticonResponse travel through an Android Parcel using the org.parceler identity
 * scheme. writeToParcel and CREATOR.createFromParcel each open a new IdentityCollection and call
 * the static write and read. Each Emoticons element is delegated to Emoticons$$Parcelable with the
 * same collection. read must take values in the order write emits them: identity int, list count,
 * then the elements.
 */
package com.jalnotro.talk.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnotro.talk.model.Emoticons;
import com.jalnotro.talk.model.Emoticons$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EmoticonResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.EmoticonResponse>
{

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private com.jalnotro.talk.response.EmoticonResponse emoticonResponse$$0;
    public final static Parcelable.Creator<EmoticonResponse$$Parcelable> CREATOR = new Creator<EmoticonResponse$$Parcelable>() {


        @Override
        public EmoticonResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new EmoticonResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public EmoticonResponse$$Parcelable[] newArray(int size) {
            return new EmoticonResponse$$Parcelable[size] ;
        }
    }
    ;

    public EmoticonResponse$$Parcelable(com.jalnotro.talk.response.EmoticonResponse emoticonResponse$$1) {
        emoticonResponse$$0 = emoticonResponse$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(emoticonResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.EmoticonResponse emoticonResponse$$2, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // -1 from getKey means this object is new in this pass; an object seen before is written
        // only as its identity int.
        int identity$$0 = identityMap$$0 .getKey(emoticonResponse$$2);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(emoticonResponse$$2));
            if (emoticonResponse$$2 .emoticons == null) {
                // A null list is written as -1 so read can restore null; an empty list writes 0.
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(emoticonResponse$$2 .emoticons.size());
                for (com.jalnotro.talk.model.Emoticons emoticons$$0 : emoticonResponse$$2 .emoticons) {
                    Emoticons$$Parcelable.write(emoticons$$0, parcel$$1, flags, identityMap$$0);
                }
            }
        }
    }

    public static com.jalnotro.talk.response.EmoticonResponse read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        EmoticonResponse emoticonResponse$$0;
        // A known identity returns the instance already rebuilt in this pass, and no further
        // values are read for it.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((EmoticonResponse) identityMap$$1 .get(identity$$1));
        }
        int tmp$$2 = identityMap$$1 .reserve();
        emoticonResponse$$0 = new EmoticonResponse();
        // The instance is entered in the map before the list is read, then stored under the
        // identity from the parcel, so later references to that identity resolve to it.
        identityMap$$1 .put(tmp$$2, emoticonResponse$$0);
        java.util.ArrayList<com.jalnotro.talk.model.Emoticons> list$$0;
        int int$$0 = parcel$$2 .readInt();
        // Any negative count gives null; a count of 3 reads exactly three Emoticons entries.
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.jalnotro.talk.model.Emoticons>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++ ) {
                list$$0 .add(Emoticons$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        emoticonResponse$$0 .emoticons = list$$0;
        identityMap$$1 .put(identity$$1, emoticonResponse$$0);
        return emoticonResponse$$0;
    }

    @Override
    public com.jalnotro.talk.response.EmoticonResponse getParcel() {
        return emoticonResponse$$0;
    }

}
