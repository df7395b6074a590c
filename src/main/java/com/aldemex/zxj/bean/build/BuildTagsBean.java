/*
 * Holds one left-hand tag string paired with an optional list of right-hand tag strings, and lets
 * the pair pass between Android components as a Parcelable. writeToParcel puts tagsLeft and then
 * tagRight into the Parcel. CREATOR rebuilds an instance through the Parcel constructor, which
 * reads the same two values in the same order.
 */
package com.aldemex.zxj.bean.build;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BuildTagsBean implements Parcelable{
    private String tagsLeft;
    public ArrayList<String> tagRight;

    public BuildTagsBean(String tagsLeft, ArrayList<String> tagRight) {
        this.tagsLeft = tagsLeft;
        this.tagRight = tagRight;
    }

    /**
     * Leaves tagRight null, so callers of getTagRight or of the public field must handle null
     * until setTagRight is called.
     */
    public BuildTagsBean(String tagsLeft) {
        this.tagsLeft = tagsLeft;
    }

    public String getTagsLeft() {
        return tagsLeft;
    }

    public void setTagsLeft(String tagsLeft) {
        this.tagsLeft = tagsLeft;
    }

    public ArrayList<String> getTagRight() {
        return tagRight;
    }

    public void setTagRight(ArrayList<String> tagRight) {
        this.tagRight = tagRight;
    }

    protected BuildTagsBean(Parcel in) {
        tagsLeft = in.readString();
        tagRight = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagsLeft);
        dest.writeStringList(tagRight);
    }

    public static final Creator<BuildTagsBean> CREATOR = new Creator<BuildTagsBean>() {
        @Override
        public BuildTagsBean createFromParcel(Parcel in) {
            return new BuildTagsBean(in);
        }

        @Override
        public BuildTagsBean[] newArray(int size) {
            return new BuildTagsBean[size];
        }
    };
}
