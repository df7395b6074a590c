package com.aldemex.zxj.bean.build;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * One room-type tab of the picture viewer: its label, room type id and the pictures shown.
 */
public class ViewPictureTabBean {

    private String name;
    private int id;
    /**
     * Holds the PhotoView widgets themselves, not paths, so a tab keeps its views alive for as
     * long as it is referenced.
     */
    private ArrayList<PhotoView> mImgData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<PhotoView> getmImgData() {
        return mImgData;
    }

    public void setmImgData(ArrayList<PhotoView> mImgData) {
        this.mImgData = mImgData;
    }
}
