/*
 * Wraps a ThreadsResponse as an Android Parcelable and flattens it to and from a Parcel.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static write
 * and read. The nested $$Parcelable classes are also called with that same collection, so an
 * object reached twice is written once and afterwards referenced only by its key. read must
 * consume values in exactly the order write emits them: identity key, data, thread list size and
 * elements, then thread.
 */
package com.jalnotro.talk.response;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ThreadsResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.ThreadsResponse>
{

    private com.jalnotro.talk.response.ThreadsResponse threadsResponse;
    /**
     * Android calls this creator to rebuild the wrapper; each parcel read gets its own
     * IdentityCollection, so keys never carry over between parcels.
     */
    public final static Parcelable.Creator<ThreadsResponse$$Parcelable> CREATOR = new Parcelable.Creator<ThreadsResponse$$Parcelable>() {


        @Override
        public ThreadsResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new ThreadsResponse$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ThreadsResponse$$Parcelable[] newArray(int size) {
            return new ThreadsResponse$$Parcelable[size] ;
        }

    }
    ;

    public ThreadsResponse$$Parcelable(com.jalnotro.talk.response.ThreadsResponse response) {
        threadsResponse = response;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(threadsResponse, parcel, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.ThreadsResponse response, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // getKey gives -1 for an object not yet written in this pass; any other value means only
        // that key is written and the fields are skipped.
        int identity = identityCollection .getKey(response);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            // put registers the response and returns its new key; the key goes before the fields
            // so read can register the object under the same key.
            parcel .writeInt(identityCollection .put(response));
            com.jalnotro.talk.model.Data$$Parcelable.write(response .data, parcel, flags, identityCollection);
            if (response .threadsList == null) {
                // A size of -1 marks a null list, kept distinct from an empty list, which is
                // written as 0.
                parcel .writeInt((-1));
            } else {
                parcel .writeInt(response .threadsList .size());
                for (com.jalnotro.talk.model.Threads threads : response .threadsList) {
                    com.jalnotro.talk.model.Threads$$Parcelable.write(threads, parcel, flags, identityCollection);
                }
            }
            com.jalnotro.talk.model.ThreadItem$$Parcelable.write(response .thread, parcel, flags, identityCollection);
        }
    }

    public static com.jalnotro.talk.response.ThreadsResponse read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        int identity = parcel .readInt();
        // A key seen before returns the shared instance, but a key that is still reserved means
        // the object is mid-build, which is treated as a loop and throws.
        if (identityCollection .containsKey(identity)) {
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalnotro.talk.response.ThreadsResponse) identityCollection .get(identity));
        }
        // The empty response is stored under a reservation before its fields are read, so nested
        // reads that point back to it can resolve it.
        int reservation = identityCollection .reserve();
        com.jalnotro.talk.response.ThreadsResponse response = new com.jalnotro.talk.response.ThreadsResponse();
        identityCollection .put(reservation, response);
        response .data = com.jalnotro.talk.model.Data$$Parcelable.read(parcel, identityCollection);
        int size = parcel .readInt();
        java.util.ArrayList<com.jalnotro.talk.model.Threads> list;
        if (size < 0) {
            list = null;
        } else {
            list = new java.util.ArrayList<com.jalnotro.talk.model.Threads>(size);
            for (int i = 0; i < size; i ++ ) {
                list .add(com.jalnotro.talk.model.Threads$$Parcelable.read(parcel, identityCollection));
            }
        }
        response .threadsList = list;
        response .thread = com.jalnotro.talk.model.ThreadItem$$Parcelable.read(parcel, identityCollection);
        // Stores the finished response under the key read from the parcel, where later
        // back-references in this parcel look it up.
        identityCollection .put(identity, response);
        return response;
    }

    @Override
    public com.jalnotro.talk.response.ThreadsResponse getParcel() {
        return threadsResponse;
    }

}
