/*
 * Lets an Emoticons wrapper travel in an Android Parcel. Write and read pass one
 * IdentityCollection through the nested emoticon item, so each instance is written once and
 * repeats become keys. Reading reserves a slot before it builds the nested item, which turns a
 * reference cycle into an exception rather than endless recursion.
 */
package com.jalnotro.talk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Emoticons$$Parcelable implements Parcelable, ParcelWrapper<Emoticons> {

    private Emoticons emoticons;

    public Emoticons$$Parcelable(Emoticons emoticons) {
        this.emoticons = emoticons;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(emoticons, parcel, flags, new IdentityCollection());
    }

    public static void write(Emoticons emoticons, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(emoticons);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The wrapper's key is written before the nested emoticon, which the reader expects in
            // that order.
            parcel.writeInt(identityMap.put(emoticons));
            // The nested emoticon shares the identity map, so an emoticon already written is
            // written as its key only.
            EmoticonItem$$Parcelable.write(emoticons.emoticon, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Emoticons read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The reservation marks this wrapper as under construction while its emoticon is read.
            int reservation = identityMap.reserve();
            Emoticons emoticons = new Emoticons();
            identityMap.put(reservation, emoticons);
            emoticons.emoticon = EmoticonItem$$Parcelable.read(parcel, identityMap);
            // The parcel's key maps to the finished wrapper, so later occurrences of the key
            // return this instance.
            identityMap.put(identity, emoticons);
            return emoticons;
        }
        // Reaching a key that is only reserved means a reference loop back to an unfinished
        // object.
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (Emoticons) identityMap.get(identity);
    }

    @Override
    public Emoticons getParcel() {
        return emoticons;
    }

    public static final Creator<Emoticons$$Parcelable> CREATOR = new Creator<Emoticons$$Parcelable>() {
        @Override
        public Emoticons$$Parcelable[] newArray(int size) {
            return new Emoticons$$Parcelable[size];
        }

        @Override
        public Emoticons$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with an empty identity map, matching writeToParcel.
            return new Emoticons$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };
}
