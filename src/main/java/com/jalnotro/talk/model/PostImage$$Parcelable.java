/*
 * Carries a PostImage through an Android Parcel: an identity int, followed by the url string the
 * first time an instance is met. One IdentityCollection per pass makes a repeated instance cost
 * one int. For example, writing the same image twice emits its key and url, then only the key.
 * Reading that back gives one shared PostImage. write and read must keep the same order of values.
 */
package com.jalnotro.talk.model;

public class PostImage$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.PostImage> {

  private com.jalnotro.talk.model.PostImage postImage;

  public PostImage$$Parcelable(com.jalnotro.talk.model.PostImage postImage) {
    this.postImage = postImage;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(postImage, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.PostImage postImage, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    int identity = identityMap.getKey(postImage);
    // Seen before in this pass: the key alone stands for the whole object.
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      // Key first, then the url. Parcel's writeString accepts a null url, and readString gives
      // null back.
      parcel.writeInt(identityMap.put(postImage));
      parcel.writeString(postImage.getUrl());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.PostImage getParcel() {
    return postImage;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.PostImage$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.PostImage$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.PostImage$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.PostImage$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.PostImage$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.PostImage$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.PostImage read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // Present and finished means the cached object is returned. Present but reserved means the
    // object is unfinished and the read fails.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.PostImage) identityMap.get(identity);
    }
    // The image is held under a reserved slot while its url is read, then stored under the
    // parcel's identity.
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.PostImage postImage = new com.jalnotro.talk.model.PostImage();
    identityMap.put(reservation, postImage);
    // Reads the string in the position where write put it, just after the key.
    postImage.setUrl(parcel.readString());
    com.jalnotro.talk.model.PostImage result = postImage;
    identityMap.put(identity, result);
    return result;
  }

}
