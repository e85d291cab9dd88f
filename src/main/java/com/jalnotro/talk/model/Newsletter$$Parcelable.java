/*
 * Writes a Newsletter into an Android Parcel and builds it back, so it can travel in Intents or
 * saved state. writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the
 * static write and read methods. Those methods hand the same collection down to the Children
 * writer and reader, so an object met twice in one parcel is sent once and then referred to by its
 * id. Newsletter's fields are private, so every value is read and set through InjectionUtil by
 * field name. read must consume values in exactly the order that write emits them.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Newsletter$$Parcelable
  implements Parcelable, ParcelWrapper<com.jalnotro.talk.model.Newsletter>
{

  /**
   * The wrapped instance: getParcel returns it, and writeToParcel serializes it.
   */
  private com.jalnotro.talk.model.Newsletter newsletter;
  public static final Parcelable.Creator<com.jalnotro.talk.model.Newsletter$$Parcelable> CREATOR = new Parcelable.Creator<com.jalnotro.talk.model.Newsletter$$Parcelable>() {


    @Override
    public com.jalnotro.talk.model.Newsletter$$Parcelable createFromParcel(Parcel parcel) {
      // Each top-level unparcel gets its own identity table, matching the fresh one that
      // writeToParcel starts with.
      return new com.jalnotro.talk.model.Newsletter$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.Newsletter$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.Newsletter$$Parcelable[size];
    }

  };

  public Newsletter$$Parcelable(com.jalnotro.talk.model.Newsletter newsletter) {
    this.newsletter = newsletter;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new IdentityCollection is made for each call, so ids are shared only within this one
    // parcel write, including nested Children.
    write(newsletter, parcel, flags, new IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.Newsletter newsletter, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an object not yet written in this pass; any other value is the id it
    // was given earlier.
    int identity = identityMap .getKey(newsletter);
    if (identity != -1) {
      // A repeated reference writes only its id; read finds that id already in its table and
      // returns the same instance.
      parcel .writeInt(identity);
    } else {
      // put records the object and returns its new id, which is written first so that read can
      // register the rebuilt object under the same number.
      parcel .writeInt(identityMap .put(newsletter));
      // Field names are passed as strings, so renaming a Newsletter field without updating it here
      // and in read breaks parceling at run time.
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "longDescription"));
      // The boolean travels as an int, 1 for true and 0 for false; read treats only 1 as true.
      parcel .writeInt(InjectionUtil.<java.lang.Boolean>getField(boolean.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "isSubscribed").booleanValue()?1:0);
      if (InjectionUtil.<java.util.ArrayList<com.jalnotro.talk.model.Children>>getField(new InjectionUtil.GenericType<java.util.ArrayList<com.jalnotro.talk.model.Children>>()
      , com.jalnotro.talk.model.Newsletter.class, newsletter, "children") == null) {
        // -1 marks a null list so that read can restore null rather than an empty list; an empty
        // list writes 0 and comes back empty.
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(InjectionUtil.<java.util.ArrayList<com.jalnotro.talk.model.Children>>getField(new InjectionUtil.GenericType<java.util.ArrayList<com.jalnotro.talk.model.Children>>()
        , com.jalnotro.talk.model.Newsletter.class, newsletter, "children").size());
        for (com.jalnotro.talk.model.Children child : InjectionUtil.<java.util.ArrayList<com.jalnotro.talk.model.Children>>getField(new InjectionUtil.GenericType<java.util.ArrayList<com.jalnotro.talk.model.Children>>()
        , com.jalnotro.talk.model.Newsletter.class, newsletter, "children")) {
          // Children share identityMap, so a child already written in this pass is sent only as
          // its id.
          com.jalnotro.talk.model.Children$$Parcelable.write(child, parcel, flags, identityMap);
        }
      }
      // These five strings must stay in this order, because read takes them back in the same
      // sequence.
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "imageURL"));
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "description"));
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "section"));
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "id"));
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.Newsletter.class, newsletter, "frequency"));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.Newsletter getParcel() {
    return newsletter;
  }

  public static com.jalnotro.talk.model.Newsletter read(Parcel parcel, IdentityCollection identityMap) {
    // The first int is either a new id or a back-reference to an object already read.
    int identity = parcel .readInt();
    if (identityMap .containsKey(identity)) {
      // A reserved id means the object is still being built higher up the call stack, so the cycle
      // can't be resolved and reading stops with an exception.
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.jalnotro.talk.model.Newsletter)identityMap .get(identity));
    } else {
      // Reserving the id and putting the empty Newsletter before its fields are read lets nested
      // Children reads that point back to this id find it.
      int reservation = identityMap .reserve();
      com.jalnotro.talk.model.Newsletter newsletter = new com.jalnotro.talk.model.Newsletter();
      identityMap .put(reservation, newsletter);
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "longDescription", parcel .readString());
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "isSubscribed", parcel .readInt()==1);
      java.util.ArrayList<com.jalnotro.talk.model.Children> children;
      // Example: a count of 2 reads two Children records in a row, while -1 leaves the field null.
      int count = parcel .readInt();
      if (count < 0) {
        children = null;
      } else {
        children = new java.util.ArrayList<com.jalnotro.talk.model.Children>(count);
        for (int i = 0; i<count; i++) {
          children .add((com.jalnotro.talk.model.Children)com.jalnotro.talk.model.Children$$Parcelable.read(parcel, identityMap));
        }
      }
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "children", children);
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "imageURL", parcel .readString());
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "description", parcel .readString());
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "section", parcel .readString());
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "id", parcel .readString());
      InjectionUtil.setField(com.jalnotro.talk.model.Newsletter.class, newsletter, "frequency", parcel .readString());
      com.jalnotro.talk.model.Newsletter result = newsletter;
      // Stores the finished object under the id read from the parcel, which is the id write
      // assigned, so later back-references resolve to this instance.
      identityMap .put(identity, result);
      return result;
    }
  }

}
