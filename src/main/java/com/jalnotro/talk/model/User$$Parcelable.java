/*
 * Moves a User through an Android Parcel as an int identity followed by twelve strings. Because
 * the User fields are private, write reads each one and read sets each one through InjectionUtil
 * by field name, so renaming a User field without editing these string literals breaks parceling
 * at run time rather than at compile time. The string order in write and read must match exactly,
 * as Parcel values are positional. A shared IdentityCollection gives each instance an id so a
 * repeated User is written once and restored as one object.
 */
package com.jalnotro.talk.model;

public class User$$Parcelable implements android.os.Parcelable, org.parceler.ParcelWrapper<com.jalnotro.talk.model.User> {

  private com.jalnotro.talk.model.User user;

  public User$$Parcelable(com.jalnotro.talk.model.User user) {
    this.user = user;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // Each top-level parcel gets its own identity map, so ids never carry over between parcels.
    write(user, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.User user, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
    // -1 means not yet written; a known user is emitted as its id only.
    int identity = identityMap.getKey(user);
    if (identity != -1) {
      parcel.writeInt(identity);
    }
    else {
      parcel.writeInt(identityMap.put(user));
      // Order from here: expiresIn, firstName, lastName, lastLogin, createdAt, emailConfirmed, id,
      // isSubscribedToPremium, accessToken, tokenType, email, username; read below consumes the
      // same list.
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "expiresIn"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "firstName"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "lastName"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "lastLogin"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "createdAt"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "emailConfirmed"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "id"));
      // The raw string is taken by name, not through getIsSubscribedToPremium(), which would
      // reduce it to a boolean.
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "isSubscribedToPremium"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "accessToken"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "tokenType"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "email"));
      parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.jalnotro.talk.model.User.class, user, "username"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.User getParcel() {
    return user;
  }

  @SuppressWarnings("unused")
  public static final android.os.Parcelable.Creator<com.jalnotro.talk.model.User$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.jalnotro.talk.model.User$$Parcelable>() {
    @Override
    public com.jalnotro.talk.model.User$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Android finds this CREATOR field by name to unparcel the wrapper; each call reads with a
      // fresh identity map.
      return new com.jalnotro.talk.model.User$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.User$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.User$$Parcelable[size];
    }
  };

  public static com.jalnotro.talk.model.User read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known id returns the stored User; a reserved one means the parcel refers back to a User
    // still being built, and reading stops with an exception.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.jalnotro.talk.model.User) identityMap.get(identity);
    }
    // The instance is registered under a reservation before any field is set, so the loop check
    // above can see it.
    int reservation = identityMap.reserve();
    com.jalnotro.talk.model.User user = new com.jalnotro.talk.model.User();
    identityMap.put(reservation, user);
    // setField assigns the private fields without a setter, which also keeps isSubscribedToPremium
    // as the original string instead of passing it through the boolean setter.
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "expiresIn", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "firstName", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "lastName", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "lastLogin", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "createdAt", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "emailConfirmed", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "id", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "isSubscribedToPremium", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "accessToken", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "tokenType", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "email", parcel.readString());
    org.parceler.InjectionUtil.setField(com.jalnotro.talk.model.User.class, user, "username", parcel.readString());
    com.jalnotro.talk.model.User result = user;
    identityMap.put(identity, result);
    return result;
  }

}
