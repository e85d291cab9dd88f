/*
 * Wraps a Topics object for an Android Parcel, writing an int identity and then its TopicItem
 * through TopicItem$$Parcelable with the same IdentityCollection, so a topic reached twice in one
 * parcel is stored once. read walks the same sequence and returns the rebuilt Topics; CREATOR is
 * what Android calls to turn a parcel back into this wrapper, and getParcel hands out the wrapped
 * object.
 */
package com.jalnotro.talk.model;

public class Topics$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.Topics> {

  private com.jalnotro.talk.model.Topics topics;

  public Topics$$Parcelable(com.jalnotro.talk.model.Topics topics) {
    this.topics = topics;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // A new identity map per top-level write means ids are only meaningful inside this parcel.
    write(topics, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.Topics topics, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // -1 marks an instance not yet written; otherwise only its id is emitted and read resolves it
    // from the map.
    int identity = identityMap.getKey(topics);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      parcel.writeInt(identityMap.put(topics));
      com.jalnotro.talk.model.TopicItem$$Parcelable.write(topics.getTopicItem(), parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.Topics getParcel() {
    return topics;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.Topics$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.Topics$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.Topics$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.Topics$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.Topics$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.Topics$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.Topics read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.Topics) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.Topics topics = new com.jalnotro.talk.model.Topics();
    // The new instance is registered under a reservation before its TopicItem is read, so data
    // that loops back to it throws rather than recursing.
    identityMap.put(reservation, topics);
    topics.setTopicItem(com.jalnotro.talk.model.TopicItem$$Parcelable.read(parcel, identityMap));
    com.jalnotro.talk.model.Topics result = topics;
    identityMap.put(identity, result);
    return result;
  }

}
