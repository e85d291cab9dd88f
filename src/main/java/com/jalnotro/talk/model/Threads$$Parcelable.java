/*
 * Wraps a Threads object so it can travel in an Android Parcel. write emits an int identity and
 * then, for an instance not yet seen, its ThreadItem through ThreadItem$$Parcelable; read consumes
 * the same sequence in the same order and rebuilds the object. A shared IdentityCollection lets an
 * instance met twice in one parcel be stored once and restored as one shared object, and CREATOR
 * is the entry point Android uses to unparcel the wrapper.
 */
package com.jalnotro.talk.model;

public class Threads$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.Threads> {

  private com.jalnotro.talk.model.Threads threads;

  public Threads$$Parcelable(com.jalnotro.talk.model.Threads threads) {
    this.threads = threads;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // Each top-level parcel starts a fresh identity map, so ids only refer to objects within this
    // one parcel.
    write(threads, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.Threads threads, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written; a known instance is written as its id
    // alone, without its contents.
    int identity = identityMap.getKey(threads);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      // The id from put goes first so read can match it before any field data.
      parcel.writeInt(identityMap.put(threads));
      com.jalnotro.talk.model.ThreadItem$$Parcelable.write(threads.getThreadItem(), parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.Threads getParcel() {
    return threads;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.Threads$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.Threads$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.Threads$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.Threads$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.Threads$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.Threads$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.Threads read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.Threads) identityMap.get(identity);
    }
    // Reserving a slot before reading the child marks this object as under construction; if the
    // nested data points back to a reserved id, the check above throws instead of looping.
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.Threads threads = new com.jalnotro.talk.model.Threads();
    identityMap.put(reservation, threads);
    threads.setThreadItem(com.jalnotro.talk.model.ThreadItem$$Parcelable.read(parcel, identityMap));
    com.jalnotro.talk.model.Threads result = threads;
    identityMap.put(identity, result);
    return result;
  }

}
