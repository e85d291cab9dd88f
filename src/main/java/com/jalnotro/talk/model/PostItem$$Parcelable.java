/*
 * Parcels a PostItem field by field: primitives and strings go directly, the image list goes as a
 * count followed by one PostImageBundle record each, and the gif goes as an ordinary Parcelable.
 * write and read share an IdentityCollection, which they pass down into the bundle code, so a
 * repeated object is sent once and then by its id. read rebuilds the fields in the exact order
 * write emits them. A reserved id met during read signals a reference loop and throws.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PostItem$$Parcelable
  implements Parcelable, ParcelWrapper<com.jalnotro.talk.model.PostItem>
{

  private com.jalnotro.talk.model.PostItem postItem;
  public static final Parcelable.Creator<com.jalnotro.talk.model.PostItem$$Parcelable> CREATOR = new Parcelable.Creator<com.jalnotro.talk.model.PostItem$$Parcelable>() {


    @Override
    public com.jalnotro.talk.model.PostItem$$Parcelable createFromParcel(Parcel parcel) {
      return new com.jalnotro.talk.model.PostItem$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.PostItem$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.PostItem$$Parcelable[size];
    }

  };

  public PostItem$$Parcelable(com.jalnotro.talk.model.PostItem postItem) {
    this.postItem = postItem;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh identity table is created for each top-level write.
    write(postItem, parcel, flags, new IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.PostItem postItem, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 when this item hasn't been written yet in this pass.
    int identity = identityMap .getKey(postItem);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      parcel .writeInt(identityMap .put(postItem));
      // true is sent as 1 and false as 0; read treats only 1 as true.
      parcel .writeInt(postItem .isBookmarked?1:0);
      parcel .writeString(postItem .thread_id);
      if (postItem .images == null) {
        // -1 lets read restore a null list; an empty list sends 0 and comes back as an empty list.
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(postItem .images.size());
        for (com.jalnotro.talk.model.PostImageBundle postImageBundle : postItem .images) {
          com.jalnotro.talk.model.PostImageBundle$$Parcelable.write(postImageBundle, parcel, flags, identityMap);
        }
      }
      // The gif goes through Parcel.writeParcelable, outside the identity table, so PostGif must
      // implement Parcelable itself.
      parcel .writeParcelable(postItem .gif, flags);
      // These five strings must keep this order to match read.
      parcel .writeString(postItem .id);
      parcel .writeString(postItem .posted_at);
      parcel .writeString(postItem .highlighting);
      parcel .writeString(postItem .message);
      parcel .writeString(postItem .username);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.PostItem getParcel() {
    return postItem;
  }

  public static com.jalnotro.talk.model.PostItem read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.jalnotro.talk.model.PostItem)identityMap .get(identity));
    } else {
      // The empty PostItem is registered under a reservation before its nested bundles are read,
      // so a back-reference to it can resolve.
      int reservation = identityMap .reserve();
      com.jalnotro.talk.model.PostItem postItem = new com.jalnotro.talk.model.PostItem();
      identityMap .put(reservation, postItem);
      postItem .isBookmarked = parcel .readInt()==1;
      postItem .thread_id = parcel .readString();
      java.util.ArrayList<com.jalnotro.talk.model.PostImageBundle> list;
      // Example: a count of 3 reads three bundle records in a row, and a negative count sets
      // images to null.
      int count = parcel .readInt();
      if (count < 0) {
        list = null;
      } else {
        list = new java.util.ArrayList<com.jalnotro.talk.model.PostImageBundle>(count);
        for (int i = 0; i<count; i++) {
          list .add((com.jalnotro.talk.model.PostImageBundle)com.jalnotro.talk.model.PostImageBundle$$Parcelable.read(parcel, identityMap));
        }
      }
      postItem .images = list;
      // Uses this class's class loader to find the PostGif class when unparceling.
      postItem .gif = (com.jalnotro.talk.model.PostGif)parcel .readParcelable(com.jalnotro.talk.model.PostItem$$Parcelable.class.getClassLoader());
      postItem .id = parcel .readString();
      postItem .posted_at = parcel .readString();
      postItem .highlighting = parcel .readString();
      postItem .message = parcel .readString();
      postItem .username = parcel .readString();
      com.jalnotro.talk.model.PostItem result = postItem;
      // Binds the parcel's id to the finished item for later back-references.
      identityMap .put(identity, result);
      return result;
    }
  }

}
