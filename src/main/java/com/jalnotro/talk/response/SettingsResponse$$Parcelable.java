/*
 * Lets a SettingsResponse travel through an Android Parcel as four strings using the org.parceler
 * identity scheme, so an object met twice in one pass is written once. writeToParcel and
 * CREATOR.createFromParcel each open a new IdentityCollection and call the static write and read,
 * which must agree on field order.
 */
package com.jalnotro.talk.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SettingsResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.SettingsResponse>
{

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private com.jalnotro.talk.response.SettingsResponse settingsResponse$$0;
    public final static Parcelable.Creator<SettingsResponse$$Parcelable> CREATOR = new Creator<SettingsResponse$$Parcelable>() {


        @Override
        public SettingsResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new SettingsResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public SettingsResponse$$Parcelable[] newArray(int size) {
            return new SettingsResponse$$Parcelable[size] ;
        }
    }
    ;

    public SettingsResponse$$Parcelable(com.jalnotro.talk.response.SettingsResponse settingsResponse$$1) {
        settingsResponse$$0 = settingsResponse$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(settingsResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.SettingsResponse settingsResponse$$2, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(settingsResponse$$2);
        // An object already written in this pass is emitted only as its identity int; getKey gives
        // -1 for a new one.
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(settingsResponse$$2));
            // The strings go out in a fixed order, posts_per_page, threads_im_on_life,
            // thread_direction and then username, which read repeats; Parcel.writeString also
            // carries null values.
            parcel$$1 .writeString(settingsResponse$$2 .posts_per_page);
            parcel$$1 .writeString(settingsResponse$$2 .threads_im_on_life);
            parcel$$1 .writeString(settingsResponse$$2 .thread_direction);
            parcel$$1 .writeString(settingsResponse$$2 .username);
        }
    }

    public static com.jalnotro.talk.response.SettingsResponse read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        SettingsResponse settingsResponse$$0;
        // A known identity returns the instance already rebuilt in this pass, and its four strings
        // are not read again.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((SettingsResponse) identityMap$$1 .get(identity$$1));
        }
        int tmp$$2 = identityMap$$1 .reserve();
        settingsResponse$$0 = new SettingsResponse();
        // The instance is entered in the map before its fields are read, then stored under the
        // identity from the parcel, so later references with that identity return it.
        identityMap$$1 .put(tmp$$2, settingsResponse$$0);
        settingsResponse$$0 .posts_per_page = parcel$$2 .readString();
        settingsResponse$$0 .threads_im_on_life = parcel$$2 .readString();
        settingsResponse$$0 .thread_direction = parcel$$2 .readString();
        settingsResponse$$0 .username = parcel$$2 .readString();
        identityMap$$1 .put(identity$$1, settingsResponse$$0);
        return settingsResponse$$0;
    }

    @Override
    public com.jalnotro.talk.response.SettingsResponse getParcel() {
        return settingsResponse$$0;
    }

}
