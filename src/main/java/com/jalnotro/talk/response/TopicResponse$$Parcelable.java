/*
 * Wraps a TopicResponse as an Android Parcelable using the same protocol as
 * ThreadsResponse$$Parcelable. It writes an identity key, then the topics list as a size followed
 * by each element through Topics$$Parcelable. writeToParcel and CREATOR each start their own
 * IdentityCollection. The static write and read also accept a shared collection so that a parent
 * wrapper can embed a TopicResponse. Reading must mirror the write order exactly.
 */
package com.jalnotro.talk.response;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TopicResponse$$Parcelable
        implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.TopicResponse>
{

    private com.jalnotro.talk.response.TopicResponse topicResponse;
    /**
     * Each createFromParcel builds a new IdentityCollection, so object sharing is only tracked
     * within one parcel.
     */
    public final static Parcelable.Creator<TopicResponse$$Parcelable> CREATOR = new Parcelable.Creator<TopicResponse$$Parcelable>() {


        @Override
        public TopicResponse$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new TopicResponse$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TopicResponse$$Parcelable[] newArray(int size) {
            return new TopicResponse$$Parcelable[size] ;
        }

    }
            ;

    public TopicResponse$$Parcelable(com.jalnotro.talk.response.TopicResponse response) {
        topicResponse = response;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(topicResponse, parcel, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.TopicResponse response, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // -1 from getKey means this response has not been written yet in this pass; otherwise only
        // its existing key is written.
        int identity = identityCollection .getKey(response);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityCollection .put(response));
            if (response .topics == null) {
                // -1 stands for a null topics list; an empty list is written as size 0 with no
                // elements.
                parcel .writeInt((-1));
            } else {
                parcel .writeInt(response .topics .size());
                for (com.jalnotro.talk.model.Topics topics : response .topics) {
                    com.jalnotro.talk.model.Topics$$Parcelable.write(topics, parcel, flags, identityCollection);
                }
            }
        }
    }

    public static com.jalnotro.talk.response.TopicResponse read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        int identity = parcel .readInt();
        // A known key returns the instance built earlier, unless it is still reserved, which
        // signals a reference cycle and throws.
        if (identityCollection .containsKey(identity)) {
            if (identityCollection .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.jalnotro.talk.response.TopicResponse) identityCollection .get(identity));
        }
        // The response is registered under a reservation before its topics are read, so nested
        // objects referring back to it can resolve it.
        int reservation = identityCollection .reserve();
        com.jalnotro.talk.response.TopicResponse response = new com.jalnotro.talk.response.TopicResponse();
        identityCollection .put(reservation, response);
        int size = parcel .readInt();
        java.util.ArrayList<com.jalnotro.talk.model.Topics> list;
        if (size < 0) {
            list = null;
        } else {
            list = new java.util.ArrayList<com.jalnotro.talk.model.Topics>(size);
            for (int i = 0; i < size; i ++ ) {
                list .add(com.jalnotro.talk.model.Topics$$Parcelable.read(parcel, identityCollection));
            }
        }
        response .topics = list;
        // Records the completed response under the parcel's own key for later back-references.
        identityCollection .put(identity, response);
        return response;
    }

    @Override
    public com.jalnotro.talk.response.TopicResponse getParcel() {
        return topicResponse;
    }

}
