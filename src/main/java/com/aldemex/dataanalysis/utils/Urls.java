/*
 * Holds the report service endpoints: one production address, one test address, and
 * REPORT_SERVICE, which starts empty and is not final, so it can be assigned at run time.
 */
package com.aldemex.dataanalysis.utils;

public class Urls {
    public static String REPORT_SERVICE = "";
    public static String REPORT_SERVICE_PRODUCT = "https://prod.report.example/analyIn/4.0/service/inbound/app";
    public static String REPORT_SERVICE_DEBUG = "https://test.report.example/analyIn/4.0/service/inbound/app";
}
