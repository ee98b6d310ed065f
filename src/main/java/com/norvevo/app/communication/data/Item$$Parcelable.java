/*
 * Writes an Item into an Android Parcel and rebuilds it, keeping object identity through
 * Parceler's IdentityCollection. On write, an Item already in the collection is written only as
 * its key; a new one gets a key followed by name and then id. On read, the key decides between
 * returning the instance already rebuilt and reading the fields into a new Item. Both sides must
 * keep the same field order.
 */
package com.norvevo.app.communication.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Item. The field order written in write must match the order read in read
 * exactly.
 */
public class Item$$Parcelable implements Parcelable, ParcelWrapper<Item> {

    private Item item;

    public Item$$Parcelable(Item item) {
        this.item = item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        write(item, dest, flags, new IdentityCollection());
    }

    public static void write(Item item, Parcel dest, int flags, IdentityCollection identityCollection) {
        // A key of -1 means this Item has not been written into this parcel yet.
        int __id = identityCollection.getKey(item);
        if (__id != -1) {
            dest.writeInt(__id);
        } else {
            // The key is written ahead of the fields so that read can tell a back-reference from a
            // full entry.
            __id = identityCollection.put(item);
            dest.writeInt(__id);
            dest.writeString(item.name);
            dest.writeInt(item.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Item$$Parcelable> CREATOR = new Parcelable.Creator<Item$$Parcelable>() {

        @Override
        public Item$$Parcelable createFromParcel(Parcel source) {
            return new Item$$Parcelable(read(source, new IdentityCollection()));
        }

        @Override
        public Item$$Parcelable[] newArray(int size) {
            return new Item$$Parcelable[size];
        }

    };

    @Override
    public Item getParcel() {
        return item;
    }

    public static Item read(Parcel source, IdentityCollection identityCollection) {
        Item object = null;
        int __id = source.readInt();
        if (identityCollection.containsKey(__id)) {
            // A reserved key points to an Item whose fields are still being read, so returning it
            // would hand out a half-built object.
            if (identityCollection.isReserved(__id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            object = (Item) identityCollection.get(__id);
        } else {
            // A slot is reserved before the fields are read and filled afterwards; the finished
            // object is then stored under the key read from the parcel so that later
            // back-references find it.
            int id = identityCollection.reserve();
            object = new Item();
            identityCollection.put(id, object);
            object.name = source.readString();
            object.id = source.readInt();
            identityCollection.put(__id, object);
        }
        return object;
    }

}
