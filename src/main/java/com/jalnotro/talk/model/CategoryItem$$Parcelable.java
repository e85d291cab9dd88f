/*
 * Writes a CategoryItem to an Android Parcel and reads it back, keeping shared references through
 * the IdentityCollection. The field order is name, topic list, id, then topic list again.
 * getTopicItems returns mTopicItems, so the same list appears twice. For example, an item with 2
 * topics writes: its key, the name, the count 2 and two topic records, the id, then the count 2
 * and two topic records again. read consumes the fields in exactly this order, so any change on
 * one side must be mirrored on the other.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CategoryItem$$Parcelable implements Parcelable, ParcelWrapper<CategoryItem> {

    private CategoryItem categoryItem;

    public CategoryItem$$Parcelable(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(categoryItem, parcel, flags, new IdentityCollection());
    }

    public static void write(CategoryItem categoryItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(categoryItem);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(categoryItem));
            parcel.writeString(categoryItem.name);
            if (categoryItem.getTopicItems() == null) {
                // A count of -1 stands for a null list, which keeps null apart from an empty list
                // of count 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(categoryItem.getTopicItems().size());
                Iterator<TopicItem> iterator = categoryItem.getTopicItems().iterator();
                while (iterator.hasNext()) {
                    // Each topic goes through the shared identity map, so the repeated list below
                    // produces keys only for topics already written here.
                    TopicItem$$Parcelable.write(iterator.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeString(categoryItem.id);
            if (categoryItem.mTopicItems == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(categoryItem.mTopicItems.size());
                Iterator<TopicItem> fieldIterator = categoryItem.mTopicItems.iterator();
                while (fieldIterator.hasNext()) {
                    TopicItem$$Parcelable.write(fieldIterator.next(), parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static CategoryItem read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The reservation is taken before the constructor arguments are read, because the
            // object cannot exist until its name and topics are known.
            int reservation = identityMap.reserve();
            String name = parcel.readString();
            int topicCount = parcel.readInt();
            List<TopicItem> topicItems;
            if (topicCount < 0) {
                topicItems = null;
            } else {
                topicItems = new ArrayList<>(topicCount);
                for (int index = 0; index < topicCount; index++) {
                    // If a nested topic refers back to this category, it finds only the
                    // reservation, and the lookup below throws.
                    topicItems.add(TopicItem$$Parcelable.read(parcel, identityMap));
                }
            }
            // The constructor turns a null topic list into an empty one.
            CategoryItem categoryItem = new CategoryItem(name, topicItems);
            identityMap.put(reservation, categoryItem);
            categoryItem.id = parcel.readString();
            int fieldTopicCount = parcel.readInt();
            List<TopicItem> fieldTopicItems = null;
            if (fieldTopicCount >= 0) {
                fieldTopicItems = new ArrayList<>(fieldTopicCount);
                for (int index = 0; index < fieldTopicCount; index++) {
                    fieldTopicItems.add(TopicItem$$Parcelable.read(parcel, identityMap));
                }
            }
            // This overwrites the list passed to the constructor with the second list. A stored -1
            // sets mTopicItems back to null, so a null list survives the round trip.
            categoryItem.mTopicItems = fieldTopicItems;
            identityMap.put(identity, categoryItem);
            return categoryItem;
        }
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (CategoryItem) identityMap.get(identity);
    }

    @Override
    public CategoryItem getParcel() {
        return categoryItem;
    }

    public static final Creator<CategoryItem$$Parcelable> CREATOR = new Creator<CategoryItem$$Parcelable>() {
        @Override
        public CategoryItem$$Parcelable[] newArray(int size) {
            return new CategoryItem$$Parcelable[size];
        }

        @Override
        public CategoryItem$$Parcelable createFromParcel(Parcel parcel) {
            return new CategoryItem$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
