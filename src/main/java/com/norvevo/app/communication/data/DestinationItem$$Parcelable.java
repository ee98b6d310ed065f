/*
 * Wraps a DestinationItem so that it can travel in an Android Parcel, writing and reading its
 * fields by hand in one fixed order. One IdentityCollection is shared across a single write or
 * read. An instance met twice is written once and afterwards referenced only by its integer key,
 * and it is read back as the same object. write and read must stay in step: the regular end date,
 * then the date list as a count (or -1) followed by each date, then name, then id.
 */
package com.norvevo.app.communication.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DestinationItem$$Parcelable implements Parcelable, ParcelWrapper<DestinationItem> {

    private DestinationItem item;

    public DestinationItem$$Parcelable(DestinationItem item) {
        this.item = item;
    }

    /**
     * Each top-level write starts a fresh IdentityCollection, so identity sharing reaches only
     * within this one parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        write(item, dest, flags, new IdentityCollection());
    }

    public static void write(DestinationItem item, Parcel dest, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet recorded. A known instance is written as its
        // key alone, which read then resolves from its own collection.
        int __id = identityCollection.getKey(item);
        if (__id != -1) {
            dest.writeInt(__id);
        } else {
            __id = identityCollection.put(item);
            dest.writeInt(__id);
            // Each DateTime goes through Java serialization as a Serializable and may be null.
            dest.writeSerializable(item.regularEndDate);
            if (item.dates == null) {
                // -1 marks a null list, which read turns back into null, while 0 marks an empty
                // list. For example, two dates write 2 and then both values.
                dest.writeInt(-1);
            } else {
                dest.writeInt(item.dates.size());
                for (Iterator<DateTime> it1 = item.dates.iterator(); it1.hasNext(); ) {
                    DateTime value1 = (DateTime) it1.next();
                    dest.writeSerializable(value1);
                }
            }
            dest.writeString(item.name);
            dest.writeInt(item.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DestinationItem$$Parcelable> CREATOR = new Parcelable.Creator<DestinationItem$$Parcelable>() {

        @Override
        public DestinationItem$$Parcelable createFromParcel(Parcel source) {
            // Reading likewise gets a new IdentityCollection per parcel, matching the one used
            // when writing.
            return new DestinationItem$$Parcelable(read(source, new IdentityCollection()));
        }

        @Override
        public DestinationItem$$Parcelable[] newArray(int size) {
            return new DestinationItem$$Parcelable[size];
        }

    };

    @Override
    public DestinationItem getParcel() {
        return item;
    }

    public static DestinationItem read(Parcel source, IdentityCollection identityCollection) {
        DestinationItem object = null;
        int __id = source.readInt();
        // A key already present means this instance was read earlier in the same parcel. Returning
        // the stored object keeps shared references shared.
        if (identityCollection.containsKey(__id)) {
            // A reserved key belongs to an object still being built, so meeting it again means a
            // cycle that cannot be resolved.
            if (identityCollection.isReserved(__id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            object = (DestinationItem) identityCollection.get(__id);
        } else {
            // A fresh key is reserved and the new object stored under it before any of its fields
            // are read.
            int id = identityCollection.reserve();
            object = new DestinationItem();
            identityCollection.put(id, object);
            object.regularEndDate = (DateTime) source.readSerializable();
            int size1 = source.readInt();
            List<DateTime> temp1 = null;
            // A negative count restores null, mirroring the -1 written for a null list.
            if (size1 < 0) {
                temp1 = null;
            } else {
                temp1 = new ArrayList<DateTime>(size1);
                for (int i1 = 0; i1 < size1; i1++) {
                    DateTime value1 = (DateTime) source.readSerializable();
                    temp1.add(value1);
                }
            }
            object.dates = temp1;
            object.name = source.readString();
            object.id = source.readInt();
            // Registers the finished object under the key read from the parcel, so later
            // back-references written with that key resolve to it.
            identityCollection.put(__id, object);
        }
        return object;
    }

}
