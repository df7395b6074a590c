/*
 * Creates the SQLite database that holds collected analytics records. Six tables are named in one
 * array and defined by a parallel array of column lists, and onCreate joins each pair into a
 * create statement. Every table begins with the same eight columns, an autoincrement _id followed
 * by createdAtMs through appPlatform, and then adds its own fields.
 */
package com.aldemex.dataanalysis.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AnalysisDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to SQLiteOpenHelper as the schema version; onUpgrade is only invoked when this number
	 * is raised above the one stored in an existing database file.
	 */
	private static int version = 1;
	private static String databaseName = "analysisData.db";
	
	//event table
	public static String eventsTableName = "table_events_log";

	//error table
	public static String errorTableName = "table_error_log";
	
	//page table
	public static String pageTableName = "table_page_log";
	
	//start up table
	public static String startupTableName = "table_app_start_up";

	//usage
	public static String usageTableName = "table_usage_log";

	//inbound_entity
	public static String inboundEntityTableName = "inbound_entity";
	
	/**
	 * Index i here must match index i in sqls, so a new table has to be appended to both arrays at
	 * the same position.
	 */
	private String[] tableNames = {eventsTableName, errorTableName, pageTableName, startupTableName, usageTableName, inboundEntityTableName};
	/**
	 * Column names must equal the entity field names, because DBManager.insertObject uses each
	 * declared field name as the column key.
	 */
	private String[] sqls = {
								"(_id integer primary key autoincrement,createdAtMs integer,appId varchar(100),tenantId varchar(100),deviceId varchar(100),appVersion varchar(50),appChannel varchar(50),appPlatform varchar(20),eventId varchar(100),eventDurationSecs integer,paramKeyValueMap text)",
								"(_id integer primary key autoincrement,createdAtMs integer,appId varchar(100),tenantId varchar(100),deviceId varchar(100),appVersion varchar(50),appChannel varchar(50),appPlatform varchar(20),osType varchar(20),deviceStyle varchar(50),errorBrief text,errorDetail text)",
								"(_id integer primary key autoincrement,createdAtMs integer,appId varchar(100),tenantId varchar(100),deviceId varchar(100),appVersion varchar(50),appChannel varchar(50),appPlatform varchar(20),pageViewCntInSession integer,pageId varchar(100),visitIndex integer,nextPage varchar(100),stayDurationSecs integer)",
								"(_id integer primary key autoincrement,createdAtMs integer,appId varchar(100),tenantId varchar(100),deviceId varchar(100),appVersion varchar(50),appChannel varchar(50),appPlatform varchar(20),country varchar(100),province varchar(100),network varchar(50),carrier varchar(100),deviceStyle varchar(50),screenSize varchar(50),osType varchar(50))",
								"(_id integer primary key autoincrement,createdAtMs integer,appId varchar(100),tenantId varchar(100),deviceId varchar(100),appVersion varchar(50),appChannel varchar(50),appPlatform varchar(20),singleUseDurationSecs integer,singleUploadTraffic integer,singleDownloadTraffic integer)",
								"(_id integer primary key autoincrement,createdAtMs integer,appId varchar(100),tenantId varchar(100),deviceId varchar(100),appVersion varchar(50),appChannel varchar(50),appPlatform varchar(20))"
							};
	
	public AnalysisDatabaseHelper(Context context) {
		super(context, databaseName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(db!=null) {
			for(int i=0; i<tableNames.length; i++) {
				// The name is joined directly to the parenthesised column list, giving for example
				// "create table if not exists table_usage_log(_id integer ...)". The if-not-exists
				// clause leaves a table that is already present untouched.
				db.execSQL("create table if not exists " + tableNames[i] + sqls[i]);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 
	}
}
