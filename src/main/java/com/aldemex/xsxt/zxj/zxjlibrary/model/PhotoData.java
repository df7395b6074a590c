/*
 * Refers to a photo by numeric id, with an optional path, orientation and selection flag. Each
 * constructor sets a different subset of these and leaves the rest at the Java defaults of null, 0
 * or false.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

import java.io.Serializable;

public class PhotoData implements Serializable{

	private static final long serialVersionUID = 8682674788506891598L;
	public String path;
	public int photoID;
	public int orientation;
	public boolean select;

	public PhotoData(int photoID){
		this.photoID = photoID;
		this.select = false;
	}
	
	public PhotoData(int photoID,boolean select){
		this.photoID = photoID;
		this.select = select;
	}
	
	public PhotoData(int photoID,String path){
		this.photoID = photoID;
		this.path = path;
	}

    public PhotoData(int photoID,String path,int orientation){
        this.photoID = photoID;
        this.path = path;
        this.orientation = orientation;
    }
}
