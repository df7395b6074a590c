package com.aldemex.zxj.bean.build;

import java.util.List;

/**
 * Estate advertisements of a city for the building tab banner; only accepted when success and
 * code 2000.
 */
public class CityBannerBean {

    /**
     * Read only when isSuccess is true and code is 2000; otherwise the list may be absent.
     */
    private List<ResultBean> result;
    private int code;
    private boolean success;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        private String imgUrl;
        private String clickUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }
}
