/*
 * Carries a Posts wrapper through an Android Parcel as an identity int followed by its PostItem,
 * written by PostItem$$Parcelable with the same IdentityCollection. Sharing the collection keeps
 * one numbering across the nested write. A PostItem reached twice in one pass is therefore written
 * once and read back as the same object. read must mirror write: the key first, then the nested
 * post.
 */
package com.jalnotro.talk.model;

public class Posts$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.Posts> {

  private com.jalnotro.talk.model.Posts posts;

  public Posts$$Parcelable(com.jalnotro.talk.model.Posts posts) {
    this.posts = posts;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(posts, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.Posts posts, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    int identity = identityMap.getKey(posts);
    // Known wrapper: only its earlier key is written, and the nested post is skipped.
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      // The key must precede the post, because read takes the identity before any field.
      parcel.writeInt(identityMap.put(posts));
      com.jalnotro.talk.model.PostItem$$Parcelable.write(posts.getPost(), parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.Posts getParcel() {
    return posts;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.Posts$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.Posts$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.Posts$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.Posts$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.Posts$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.Posts$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.Posts read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A finished key returns the cached wrapper. A reserved key marks an unfinished object and
    // stops the read.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.Posts) identityMap.get(identity);
    }
    // Held under a reserved slot while the nested post is read, then stored under the identity
    // from the parcel for later references.
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.Posts posts = new com.jalnotro.talk.model.Posts();
    identityMap.put(reservation, posts);
    posts.setPost(com.jalnotro.talk.model.PostItem$$Parcelable.read(parcel, identityMap));
    com.jalnotro.talk.model.Posts result = posts;
    identityMap.put(identity, result);
    return result;
  }

}
