/*
 * Carries a Children object through an Android Parcel using Parceler's IdentityCollection scheme.
 * Children has no fields, so a write puts a single int identity into the parcel. A read returns a
 * fresh empty Children, or the instance already read under that identity. write and read must stay
 * in step: every int that write emits, read consumes in the same order.
 */
package com.jalnotro.talk.model;

public class Children$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.Children> {

  private com.jalnotro.talk.model.Children children;

  public Children$$Parcelable(com.jalnotro.talk.model.Children children) {
    this.children = children;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(children, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.Children children, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written in this pass. A known instance is written as
    // its earlier key alone, so a repeated reference costs one int and reads back as the same
    // object.
    int identity = identityMap.getKey(children);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      // put registers the instance and returns its new key, which is written. Nothing follows it
      // because there are no fields.
      parcel.writeInt(identityMap.put(children));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.Children getParcel() {
    return children;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.Children$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.Children$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.Children$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.Children$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.Children$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.Children$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.Children read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An identity that is present but only reserved belongs to an object still being built further
    // up the read, so returning it would hand out a half-made object.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.Children) identityMap.get(identity);
    }
    // The new object is held under a reserved slot, then stored under the parcel's identity so
    // later back-references in this read resolve to it.
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.Children children = new com.jalnotro.talk.model.Children();
    identityMap.put(reservation, children);
    com.jalnotro.talk.model.Children result = children;
    identityMap.put(identity, result);
    return result;
  }

}
