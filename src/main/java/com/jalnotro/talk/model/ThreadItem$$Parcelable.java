/*
 * Parcels a ThreadItem by writing its fields in a fixed order and reading them back in that same
 * order into a new instance. Public fields are accessed directly, while the private bookmark field
 * goes through InjectionUtil by name. An IdentityCollection makes an instance that was already
 * written in this parcel go out only as its id. read registers each new object under its id so
 * that such references resolve, and throws ParcelerRuntimeException if a reserved, still-building
 * id comes up.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ThreadItem$$Parcelable
  implements Parcelable, ParcelWrapper<com.jalnotro.talk.model.ThreadItem>
{

  private com.jalnotro.talk.model.ThreadItem threadItem;
  public static final Parcelable.Creator<com.jalnotro.talk.model.ThreadItem$$Parcelable> CREATOR = new Parcelable.Creator<com.jalnotro.talk.model.ThreadItem$$Parcelable>() {


    @Override
    public com.jalnotro.talk.model.ThreadItem$$Parcelable createFromParcel(Parcel parcel) {
      return new com.jalnotro.talk.model.ThreadItem$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public com.jalnotro.talk.model.ThreadItem$$Parcelable[] newArray(int size) {
      return new com.jalnotro.talk.model.ThreadItem$$Parcelable[size];
    }

  };

  public ThreadItem$$Parcelable(com.jalnotro.talk.model.ThreadItem threadItem) {
    this.threadItem = threadItem;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh identity table is created for each top-level write.
    write(threadItem, parcel, flags, new IdentityCollection());
  }

  public static void write(com.jalnotro.talk.model.ThreadItem threadItem, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 when this item hasn't been written yet in this pass.
    int identity = identityMap .getKey(threadItem);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      parcel .writeInt(identityMap .put(threadItem));
      parcel .writeString(threadItem .num_posts);
      parcel .writeString(threadItem .first_post_id);
      // bookmark is private, so it is read by its field name; renaming the field in ThreadItem
      // breaks this line and the matching setField in read at run time.
      parcel .writeString(InjectionUtil.<java.lang.String>getField(java.lang.String.class, com.jalnotro.talk.model.ThreadItem.class, threadItem, "bookmark"));
      // watched is written as a raw int, unlike the two booleans below, which go as 1 or 0.
      parcel .writeInt(threadItem .watched);
      parcel .writeString(threadItem .topic_url);
      parcel .writeString(threadItem .last_post);
      parcel .writeString(threadItem .name);
      parcel .writeInt(threadItem .sticky?1:0);
      parcel .writeString(threadItem .topic_name);
      parcel .writeString(threadItem .thread_url);
      // read treats only 1 as true for both sticky and hasNewPosts.
      parcel .writeInt(threadItem .hasNewPosts?1:0);
      parcel .writeString(threadItem .id);
      parcel .writeString(threadItem .topic_id);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.jalnotro.talk.model.ThreadItem getParcel() {
    return threadItem;
  }

  public static com.jalnotro.talk.model.ThreadItem read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.jalnotro.talk.model.ThreadItem)identityMap .get(identity));
    } else {
      // The new ThreadItem is registered before its fields are filled, so a back-reference to this
      // id finds the instance instead of failing.
      int reservation = identityMap .reserve();
      com.jalnotro.talk.model.ThreadItem threadItem = new com.jalnotro.talk.model.ThreadItem();
      identityMap .put(reservation, threadItem);
      // Thirteen values come back in write's exact order; moving a line on one side only shifts
      // every later field.
      threadItem .num_posts = parcel .readString();
      threadItem .first_post_id = parcel .readString();
      InjectionUtil.setField(com.jalnotro.talk.model.ThreadItem.class, threadItem, "bookmark", parcel .readString());
      threadItem .watched = parcel .readInt();
      threadItem .topic_url = parcel .readString();
      threadItem .last_post = parcel .readString();
      threadItem .name = parcel .readString();
      threadItem .sticky = parcel .readInt()==1;
      threadItem .topic_name = parcel .readString();
      threadItem .thread_url = parcel .readString();
      threadItem .hasNewPosts = parcel .readInt()==1;
      threadItem .id = parcel .readString();
      threadItem .topic_id = parcel .readString();
      com.jalnotro.talk.model.ThreadItem result = threadItem;
      // Binds the parcel's id to the finished item for any later back-reference.
      identityMap .put(identity, result);
      return result;
    }
  }

}
