/*
 * Parcels a PostImageBundle by writing its three PostImage members through PostImage$$Parcelable
 * and reading them back in the same order. An IdentityCollection shared with the nested writer and
 * reader means a bundle or image seen twice in one parcel is sent once and then referred to by id.
 * A reserved id met while reading means a reference loop and raises ParcelerRuntimeException. The
 * fields are public, so they are read and set directly.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PostImageBundle$$Parcelable
  implements Parcelable, ParcelWrapper<com.jalnotro.talk.model.PostImageBundle>
{

  private com.jalnotro.talk.model.PostImageBundle postImageBundle;
  public static final Parcelable.Creator<com.jalnotro.talk.model.PostImageBundle$$Parcelable> CREATOR = new Parcelable.Creator<com.jalnotro.talk.model.PostImageBundle$$Parcelable>() {


    @Override
    public com.jalnotro.talk.model.PostImageBundle$$Parcelable createFromParcel(Parcel parcel) {
      return new com.jalnotro.talk.model.PostImageBundle$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.PostImageBundle$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.PostImageBundle$$Parcelable[size];
    }

  };

  public PostImageBundle$$Parcelable(com.jalnotro.talk.model.PostImageBundle postImageBundle) {
    this.postImageBundle = postImageBundle;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh identity table is created for each top-level write.
    write(postImageBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.PostImageBundle postImageBundle, Parcel parcel, int flags, IdentityCollection identityMap) {
    // -1 means this bundle hasn't been written yet in this pass.
    int identity = identityMap .getKey(postImageBundle);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      parcel .writeInt(identityMap .put(postImageBundle));
      // The order thumbnail, large, medium is the wire format; read takes them back in that order,
      // so swapping a pair here alone would mix up the images.
      com.jalnotro.talk.model.PostImage$$Parcelable.write(postImageBundle .thumbnail, parcel, flags, identityMap);
      com.jalnotro.talk.model.PostImage$$Parcelable.write(postImageBundle .large, parcel, flags, identityMap);
      com.jalnotro.talk.model.PostImage$$Parcelable.write(postImageBundle .medium, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.PostImageBundle getParcel() {
    return postImageBundle;
  }

  public static com.jalnotro.talk.model.PostImageBundle read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.jalnotro.talk.model.PostImageBundle)identityMap .get(identity));
    } else {
      // Registering the empty bundle before its images are read lets a nested back-reference to
      // this id return it rather than fail.
      int reservation = identityMap .reserve();
      com.jalnotro.talk.model.PostImageBundle postImageBundle = new com.jalnotro.talk.model.PostImageBundle();
      identityMap .put(reservation, postImageBundle);
      postImageBundle .thumbnail = com.jalnotro.talk.model.PostImage$$Parcelable.read(parcel, identityMap);
      postImageBundle .large = com.jalnotro.talk.model.PostImage$$Parcelable.read(parcel, identityMap);
      postImageBundle .medium = com.jalnotro.talk.model.PostImage$$Parcelable.read(parcel, identityMap);
      // Rebinds the id taken from the parcel to the finished bundle.
      identityMap .put(identity, postImageBundle);
      return postImageBundle;
    }
  }

}
