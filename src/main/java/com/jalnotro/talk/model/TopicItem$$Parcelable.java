/*
 * Carries a TopicItem through an Android Parcel as an int identity followed by five strings: topic
 * URL, name, id, sensitive flag and category id. write and read must keep this exact order, since
 * Parcel values are positional and a swap would load one field into another. An IdentityCollection
 * passed down the call tree lets a TopicItem already written be emitted as its id only and
 * restored as the same instance, and lets Topics$$Parcelable call write and read with its own map.
 */
package com.jalnotro.talk.model;

public class TopicItem$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.TopicItem> {

  private com.jalnotro.talk.model.TopicItem topicItem;

  public TopicItem$$Parcelable(com.jalnotro.talk.model.TopicItem topicItem) {
    this.topicItem = topicItem;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(topicItem, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.TopicItem topicItem, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    int identity = identityMap.getKey(topicItem);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      parcel.writeInt(identityMap.put(topicItem));
      parcel.writeString(topicItem.getTopicURL());
      parcel.writeString(topicItem.getName());
      parcel.writeString(topicItem.getId());
      // The raw sensitive string is read from the field because getSensitive() returns a boolean,
      // which would lose a null or any value other than "true".
      parcel.writeString(topicItem.sensitive);
      parcel.writeString(topicItem.getCategoryID());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.TopicItem getParcel() {
    return topicItem;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.TopicItem$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.TopicItem$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.TopicItem$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.jalnotro.talk.model.TopicItem$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.TopicItem$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.TopicItem$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.TopicItem read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A previously seen id returns the stored instance; one still reserved means the data loops
    // back into an object being built, so deserialization stops with an exception.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.TopicItem) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.TopicItem topicItem = new com.jalnotro.talk.model.TopicItem();
    identityMap.put(reservation, topicItem);
    topicItem.setTopicURL(parcel.readString());
    topicItem.setName(parcel.readString());
    topicItem.setId(parcel.readString());
    // Assigned to the field directly to mirror write, keeping the string exactly as parcelled.
    topicItem.sensitive = parcel.readString();
    topicItem.setCategoryID(parcel.readString());
    com.jalnotro.talk.model.TopicItem result = topicItem;
    identityMap.put(identity, result);
    return result;
  }

}
