/*
 * Carries a Newsletters wrapper through an Android Parcel. It writes an identity int and then its
 * newsletter through Newsletter$$Parcelable, sharing one IdentityCollection for the whole pass.
 * Sharing the collection across nested writes and reads lets an instance met twice in one graph be
 * written once and read back as one object. read must consume exactly what write emitted, in the
 * same order: the key first, then the nested newsletter.
 */
package com.jalnotro.talk.model;

public class Newsletters$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.Newsletters> {

  private com.jalnotro.talk.model.Newsletters newsletters;

  public Newsletters$$Parcelable(com.jalnotro.talk.model.Newsletters newsletters) {
    this.newsletters = newsletters;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(newsletters, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.Newsletters newsletters, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    int identity = identityMap.getKey(newsletters);
    // Already-seen wrapper: only its earlier key is written, and read answers that key with the
    // cached object.
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      // New wrapper: its key goes before the nested newsletter because read takes the identity
      // before it reads any field.
      parcel.writeInt(identityMap.put(newsletters));
      com.jalnotro.talk.model.Newsletter$$Parcelable.write(newsletters.getNewsletter(), parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.Newsletters getParcel() {
    return newsletters;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.Newsletters$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.Newsletters$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.Newsletters$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.Newsletters$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.Newsletters$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.Newsletters$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.Newsletters read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key that is present resolves to the object read earlier. A key that is still only reserved
    // is one whose object is not finished yet, and that is rejected.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.Newsletters) identityMap.get(identity);
    }
    // The half-built wrapper is held under a reserved slot while the nested newsletter is read
    // with the same collection, so that read's identities share one numbering.
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.Newsletters newsletters = new com.jalnotro.talk.model.Newsletters();
    identityMap.put(reservation, newsletters);
    newsletters.setNewsletter(com.jalnotro.talk.model.Newsletter$$Parcelable.read(parcel, identityMap));
    com.jalnotro.talk.model.Newsletters result = newsletters;
    // Only now is the finished wrapper stored under the identity read at the start, so later
    // references to that key get this object.
    identityMap.put(identity, result);
    return result;
  }

}
