package com.aldemex.zxj.bean.build;

import java.util.List;

/**
 * Pictures of an estate; imgLocation (plan, match, effect, real, template) groups them and
 * imgLocationTran is its display name.
 */
public class ViewPictureBean {

    private Detail result;

    public Detail getResult() {
        return result;
    }

    public static class Detail {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * imgLocation is the grouping key; imgLocationTran only labels the group, so compare
             * on imgLocation.
             */
            private String imgLocation;
            private String imgLocationTran;
            private String imgPath;

            public String getImgLocation() {
                return imgLocation;
            }

            public String getImgLocationTran() {
                return imgLocationTran;
            }

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
