/*
 * Lets a NewsletterResponse travel through an Android Parcel using the org.parceler identity
 * scheme. writeToParcel and CREATOR.createFromParcel each open a fresh IdentityCollection and call
 * the static write and read, which can also be called with a shared collection. Each Newsletters
 * element is delegated to Newsletters$$Parcelable. read must take values in the order write emits
 * them: identity int, list count, then the elements.
 */
package com.jalnotro.talk.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnotro.talk.model.Newsletters;
import com.jalnotro.talk.model.Newsletters$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class NewsletterResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.NewsletterResponse>
{

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private com.jalnotro.talk.response.NewsletterResponse newsletterResponse$$0;
    public final static Parcelable.Creator<NewsletterResponse$$Parcelable> CREATOR = new Creator<NewsletterResponse$$Parcelable>() {


        @Override
        public NewsletterResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new NewsletterResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public NewsletterResponse$$Parcelable[] newArray(int size) {
            return new NewsletterResponse$$Parcelable[size] ;
        }
    }
    ;

    public NewsletterResponse$$Parcelable(com.jalnotro.talk.response.NewsletterResponse newsletterResponse$$1) {
        newsletterResponse$$0 = newsletterResponse$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(newsletterResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.NewsletterResponse newsletterResponse$$2, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an object not yet written in this pass; an object written before
        // is emitted as its identity int only, so it is not written twice.
        int identity$$0 = identityMap$$0 .getKey(newsletterResponse$$2);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(newsletterResponse$$2));
            if (newsletterResponse$$2 .newsletters == null) {
                // -1 stands for a null list so read can restore null; an empty list writes 0 and
                // reads back as an empty list.
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(newsletterResponse$$2 .newsletters.size());
                for (com.jalnotro.talk.model.Newsletters newsletters$$0 : newsletterResponse$$2 .newsletters) {
                    Newsletters$$Parcelable.write(newsletters$$0, parcel$$1, flags, identityMap$$0);
                }
            }
        }
    }

    public static com.jalnotro.talk.response.NewsletterResponse read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        NewsletterResponse newsletterResponse$$0;
        // An identity already in the map means the object was rebuilt earlier in this pass, so
        // that instance is returned and no more values are read.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((NewsletterResponse) identityMap$$1 .get(identity$$1));
        }
        int tmp$$2 = identityMap$$1 .reserve();
        newsletterResponse$$0 = new NewsletterResponse();
        // The instance is entered in the map before its list is read, then stored under the
        // identity taken from the parcel, so later references with that identity return this same
        // object.
        identityMap$$1 .put(tmp$$2, newsletterResponse$$0);
        java.util.ArrayList<com.jalnotro.talk.model.Newsletters> list$$0;
        int int$$0 = parcel$$2 .readInt();
        // Any negative count yields null; a count of 4 reads exactly four Newsletters entries.
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.jalnotro.talk.model.Newsletters>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++ ) {
                list$$0 .add(Newsletters$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        newsletterResponse$$0 .newsletters = list$$0;
        identityMap$$1 .put(identity$$1, newsletterResponse$$0);
        return newsletterResponse$$0;
    }

    @Override
    public com.jalnotro.talk.response.NewsletterResponse getParcel() {
        return newsletterResponse$$0;
    }

}
