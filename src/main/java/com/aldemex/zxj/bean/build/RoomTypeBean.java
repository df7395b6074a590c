/*
 * Reply shape of an estate's room types: each Detail carries an id, a structure name, a floor area
 * kept as text, and the paths of its pictures.
 */
package com.aldemex.zxj.bean.build;

import java.util.ArrayList;
import java.util.List;

/**
 * Room types of an estate with their pictures.
 */
public class RoomTypeBean {

    private ArrayList<Detail> result;

    public ArrayList<Detail> getResult() {
        return result;
    }

    public static class Detail {
        private int id;
        private String structureName;
        private String floorArea;
        private List<ItemRoomTypeImageListBean> itemRoomTypeImageList;

        public int getId() {
            return id;
        }

        public String getStructureName() {
            return structureName;
        }

        public String getFloorArea() {
            return floorArea;
        }

        public List<ItemRoomTypeImageListBean> getItemRoomTypeImageList() {
            return itemRoomTypeImageList;
        }

        /**
         * Each picture is an object holding a single path, so getting the path strings means
         * reading getImgPath on every element of the list.
         */
        public static class ItemRoomTypeImageListBean {
            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
