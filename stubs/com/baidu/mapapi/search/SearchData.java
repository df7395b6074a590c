// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.search;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Part of the stand-in only: the data that the POI and district searches search in place of
 * Baidu's servers, baidu-data.json beside this class. It is read once, from the classpath, or else
 * from stubs/com/baidu/mapapi/search/baidu-data.json under the working directory.
 */
public final class SearchData {
    private static final String NAME = "baidu-data.json";
    private static SearchData data;

    public List<Poi> pois;
    public List<District> districts;

    /** A point of interest; category is one of 交通, 教育, 医疗, 商业, tag its kind (公交车站, 学校...). */
    public static final class Poi {
        public String name;
        public String address;
        public String category;
        public String tag;
        public double lat;
        public double lng;
    }

    /** A city (name empty) or a district of it, with its centre and outline as [lat, lng] points. */
    public static final class District {
        public String city;
        public String name;
        public double lat;
        public double lng;
        public double[][] polygon;
    }

    public static synchronized SearchData get() {
        if (data == null) {
            try (InputStream in = open(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, SearchData.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + NAME, e);
            }
        }
        return data;
    }

    /**
     * City names match with or without the trailing 市 (深圳 and 深圳市 are one city).
     */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && stripCity(a).equals(stripCity(b));
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String stripCity(String name) {
        String trimmed = name.trim();
        return trimmed.endsWith("市") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    private static InputStream open() throws IOException {
        InputStream in = SearchData.class.getResourceAsStream(NAME);
        if (in != null) {
            return in;
        }
        File file = new File("stubs/com/baidu/mapapi/search/" + NAME);
        if (!file.isFile()) {
            throw new IllegalStateException(NAME + " is neither on the classpath nor at " + file.getAbsolutePath());
        }
        return new FileInputStream(file);
    }
}
