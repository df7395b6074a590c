/*
 * Serializable album record holding a name, a path, a count stored as text, an int field named
 * bitmap, and the album's photos in bitList, which starts empty.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumData implements Serializable{

	private static final long serialVersionUID = 2473114181083264274L;
	public String name;
	public String path;
	public String count;
	public int bitmap;
	public List<PhotoData> bitList = new ArrayList<PhotoData>();
	
}
