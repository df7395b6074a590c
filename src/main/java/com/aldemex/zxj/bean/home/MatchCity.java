/*
 * The server's city record matching a located name: the city's numeric id and its name.
 */
package com.aldemex.zxj.bean.home;

/**
 * The server's city matching a located city name.
 */
public class MatchCity {

    private CityInfo result;

    public CityInfo getResult() {
        return result;
    }

    public static class CityInfo {
        private int id;
        private String cityName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
