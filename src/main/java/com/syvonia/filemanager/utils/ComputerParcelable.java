/*
 * Immutable name-and-address pair that can pass through a Parcel, compares by both fields, and
 * prints as "name [addr]".
 */
package com.syvonia.filemanager.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ComputerParcelable implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<ComputerParcelable> CREATOR = new Creator<ComputerParcelable>() {
        public ComputerParcelable createFromParcel(Parcel in) {
            return new ComputerParcelable(in);
        }

        public ComputerParcelable[] newArray(int size) {
            return new ComputerParcelable[size];
        }
    };
    public final String name;
    public final String addr;

    public ComputerParcelable(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String toString() {
        return String.format("%s [%s]", this.name, this.addr);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.addr);
    }

    /**
     * Reads name and then addr, the same order in which writeToParcel writes them; swapping either
     * side would swap the two fields.
     */
    private ComputerParcelable(Parcel parcel) {
        this.name = parcel.readString();
        this.addr = parcel.readString();
    }

    /**
     * Both fields must be non-null for equals and hashCode. The hash adds the two string hashes,
     * so equal objects always get equal hashes.
     */
    public boolean equals(Object o) {
        if (o instanceof ComputerParcelable) {
            return this == o || (this.name.equals(((ComputerParcelable) o).name) && this.addr.equals(((ComputerParcelable) o).addr));
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.name.hashCode() + this.addr.hashCode();
    }
}
