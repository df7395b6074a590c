/*
 * One dictionary entry with a display name, its own id and the id of its parent dictionary, which
 * can be passed between Android components as a Parcelable or written with Java serialization.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DictItemList implements Parcelable, Serializable {
    /**
     * name : 装修
     * id : 038ad1a70e0d4dfa8146ccd9f4e18558
     * dictId : 1e4503c2456540caa6e12f3336ac70d1
     */

    public String name;
    public String id;
    public String dictId;

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR field, and newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<DictItemList> CREATOR = new Creator<DictItemList>() {
        @Override
        public DictItemList createFromParcel(Parcel in) {
            return new DictItemList(in);
        }

        @Override
        public DictItemList[] newArray(int size) {
            return new DictItemList[size];
        }
    };

    public DictItemList(){}

    /**
     * Reads the fields in the order writeToParcel writes them: name, id, dictId. If only one of
     * the two methods changes its order, the values come back swapped.
     */
    protected DictItemList(Parcel in) {
        name = in.readString();
        id = in.readString();
        dictId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(dictId);
    }
}
