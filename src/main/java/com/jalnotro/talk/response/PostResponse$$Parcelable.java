/*
 * Lets a PostResponse travel through an Android Parcel using the org.parceler identity scheme.
 * writeToParcel and CREATOR.createFromParcel each open a fresh IdentityCollection and call the
 * static write and read. The nested single post and each list element are handled by
 * PostItem$$Parcelable and Posts$$Parcelable with the same collection. read must consume values in
 * exactly the order write emits them.
 */
package com.jalnotro.talk.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnotro.talk.model.PostItem$$Parcelable;
import com.jalnotro.talk.model.Posts;
import com.jalnotro.talk.model.Posts$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PostResponse$$Parcelable
    implements Parcelable, ParcelWrapper<com.jalnotro.talk.response.PostResponse>
{

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private com.jalnotro.talk.response.PostResponse postResponse$$0;
    public final static Parcelable.Creator<PostResponse$$Parcelable> CREATOR = new Creator<PostResponse$$Parcelable>() {


        @Override
        public PostResponse$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
            return new PostResponse$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        @Override
        public PostResponse$$Parcelable[] newArray(int size) {
            return new PostResponse$$Parcelable[size] ;
        }
    }
    ;

    public PostResponse$$Parcelable(com.jalnotro.talk.response.PostResponse postResponse$$1) {
        postResponse$$0 = postResponse$$1;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(postResponse$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.jalnotro.talk.response.PostResponse postResponse$$2, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        // -1 from getKey means this object is new in this pass; an object already written is
        // emitted as its identity int alone.
        int identity$$0 = identityMap$$0 .getKey(postResponse$$2);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(postResponse$$2));
            // The order of values is totalPosts, the single post, page, per, then the posts list;
            // read repeats this order, and changing one side alone would misread every later
            // value.
            parcel$$1 .writeString(postResponse$$2 .totalPosts);
            // The single post shares this identity map with the posts list, so a post object
            // reached through both paths is written once.
            PostItem$$Parcelable.write(postResponse$$2 .post, parcel$$1, flags, identityMap$$0);
            parcel$$1 .writeString(postResponse$$2 .page);
            parcel$$1 .writeString(postResponse$$2 .per);
            if (postResponse$$2 .posts == null) {
                // A null list is written as -1 so read can restore null; an empty list writes 0.
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(postResponse$$2 .posts.size());
                for (com.jalnotro.talk.model.Posts posts$$0 : postResponse$$2 .posts) {
                    Posts$$Parcelable.write(posts$$0, parcel$$1, flags, identityMap$$0);
                }
            }
        }
    }

    public static com.jalnotro.talk.response.PostResponse read(android.os.Parcel parcel$$2, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$2 .readInt();
        PostResponse postResponse$$0;
        // A known identity returns the instance already rebuilt in this pass, and no fields are
        // read for it.
        if (identityMap$$1 .containsKey(identity$$1)) {
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((PostResponse) identityMap$$1 .get(identity$$1));
        }
        int tmp$$2 = identityMap$$1 .reserve();
        postResponse$$0 = new PostResponse();
        // The instance is entered in the map before its fields are read, then stored under the
        // identity from the parcel, so later references with that identity resolve to it.
        identityMap$$1 .put(tmp$$2, postResponse$$0);
        postResponse$$0 .totalPosts = parcel$$2 .readString();
        postResponse$$0 .post = PostItem$$Parcelable.read(parcel$$2, identityMap$$1);
        postResponse$$0 .page = parcel$$2 .readString();
        postResponse$$0 .per = parcel$$2 .readString();
        java.util.ArrayList<com.jalnotro.talk.model.Posts> list$$0;
        int int$$0 = parcel$$2 .readInt();
        // Any negative count gives null; a count of 2 reads exactly two Posts entries.
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.jalnotro.talk.model.Posts>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1 ++ ) {
                list$$0 .add(Posts$$Parcelable.read(parcel$$2, identityMap$$1));
            }
        }
        postResponse$$0 .posts = list$$0;
        identityMap$$1 .put(identity$$1, postResponse$$0);
        return postResponse$$0;
    }

    @Override
    public com.jalnotro.talk.response.PostResponse getParcel() {
        return postResponse$$0;
    }

}
