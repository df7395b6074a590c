/*
 * Stores analytics records in the tables defined by AnalysisDatabaseHelper and reads them back for
 * reporting. A single shared instance holds the helper. insertObject writes any entity by
 * reflecting over its fields, and per-table query methods turn every row back into a typed entity
 * array. The deleteData variants and clearDB then empty tables once their rows are handled. Each
 * call asks the helper for the writable database. Event parameter maps are turned into text
 * through ObjectSaveUtil on insert and back into a map on query, so both directions must use the
 * same conversion.
 */
package com.aldemex.dataanalysis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.aldemex.dataanalysis.entity.AppErrorLog;
import com.aldemex.dataanalysis.entity.AppEventLog;
import com.aldemex.dataanalysis.entity.AppPageLog;
import com.aldemex.dataanalysis.entity.AppStartupLog;
import com.aldemex.dataanalysis.entity.AppUsageLog;
import com.aldemex.dataanalysis.entity.InboundEntity;
import com.aldemex.dataanalysis.utils.ObjectSaveUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DBManager {
	/**
	 * Created once by getInstance and shared for the life of the process; its helper is built from
	 * the Context of whichever call created it.
	 */
	private static DBManager mInstance;
	private AnalysisDatabaseHelper mDatabaseHelper;

	private DBManager(Context context) {
		mDatabaseHelper = new AnalysisDatabaseHelper(context);
	}

	/**
	 * Double-checked creation: the outer test skips locking once the instance exists, and the
	 * inner test under the class lock stops two threads that both saw null from each building a
	 * manager. Later calls return the same object whatever Context they pass.
	 */
	public static DBManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (DBManager.class) {
				if (mInstance == null) {
					mInstance = new DBManager(context);
				}
			}
		}

		return mInstance;
	}

	/**
	 * Builds one row from an entity. Each field declared on the object's own class becomes a
	 * column of the same name; inherited fields are not included. Values are stored as strings,
	 * and SQLite's integer affinity turns numeric text such as "1700" back into an integer in
	 * integer columns.
	 */
	public void insertObject(String tableName, Object object) {
		ContentValues values = new ContentValues();
		try {
			Field[] fields = object.getClass().getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();
				// serialVersionUID has no matching column, so it is skipped.
				if (fieldName.equals("serialVersionUID")) {
					continue;
				} else {
					field.setAccessible(true);
					Object value = field.get(object);
					// A HashMap cannot go into ContentValues directly, so it is turned into text;
					// queryEventsLog reverses this for paramKeyValueMap.
					if (value instanceof HashMap) {
						values.put(field.getName(), ObjectSaveUtil.objectToString(value));
					} else {
						// Null fields are left out of the row, so their columns take the SQL
						// default, NULL.
						if (value != null) {
							values.put(field.getName(), value.toString());
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			// On an access failure the loop stops, but the insert below still runs with whatever
			// columns were gathered before it.
			e.printStackTrace();
		}
		mDatabaseHelper.getWritableDatabase().insert(tableName, "", values);
	}

	/**
	 * Returns true as soon as one of the events, page, usage or error tables holds a row, checking
	 * them in that order; the startup and inbound tables are not consulted.
	 */
	public boolean isHasReportedData() {
		// Each table is counted by fetching its rows and reading the cursor's count, and the
		// cursor is closed before the next query.
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.eventsTableName, null, null, null, null, null, null);
		int eventsSize = cursor.getCount();
		cursor.close();
		// 若有events则无需进行判断后续表格了，直接返回
		if (eventsSize > 0) {
			return true;
		} else {
			cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.pageTableName, null, null, null, null, null, null);
			int pagesSize = cursor.getCount();
			cursor.close();
			if (pagesSize > 0) {
				return true;
			} else {
				cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.usageTableName, null, null, null, null, null, null);
				int usageSize = cursor.getCount();
				cursor.close();
				if (usageSize > 0) {
					return true;
				} else {
					cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.errorTableName, null, null, null, null, null, null);
					int errorSize = cursor.getCount();
					cursor.close();
					if (errorSize > 0) {
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * The array length equals the row count, so an empty table gives a zero-length array, never
	 * null. The cursor starts before the first row, so each loop pass moves one row forward before
	 * reading.
	 */
	public AppEventLog[] queryEventsLog() {
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.eventsTableName, null, null, null, null, null, null);
		int size = cursor.getCount();
		AppEventLog[] eventsLog = new AppEventLog[size];
		for (int i = 0; i < size; i++) {
			cursor.moveToNext();
			AppEventLog logItem = new AppEventLog();
			// The stored text is passed back through ObjectSaveUtil.stringToObject and cast to a
			// string map, the inverse of the conversion in insertObject.
			HashMap<String, String> paramKeyValueMap = (HashMap<String, String>) ObjectSaveUtil.stringToObject(cursor.getString(cursor.getColumnIndex("paramKeyValueMap")));
			logItem.setParamKeyValueMap(paramKeyValueMap);
		    logItem.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
			logItem.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			logItem.setAppPlatform(cursor.getString(cursor.getColumnIndex("appPlatform")));
			logItem.setAppChannel(cursor.getString(cursor.getColumnIndex("appChannel")));
			logItem.setCreatedAtMs(cursor.getLong(cursor.getColumnIndex("createdAtMs")));
			logItem.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			logItem.setEventDurationSecs(cursor.getLong(cursor.getColumnIndex("eventDurationSecs")));
			logItem.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
			logItem.setTenantId(cursor.getString(cursor.getColumnIndex("tenantId")));
			eventsLog[i] = logItem;
		}
		cursor.close();

		return eventsLog;
	}

	/**
	 * Follows the same row-to-entity pattern as queryEventsLog, reading pageViewCntInSession and
	 * visitIndex as ints and stayDurationSecs as a long.
	 */
	public AppPageLog[] queryPagesLog() {
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.pageTableName, null, null, null, null, null, null);
		int size = cursor.getCount();
		AppPageLog[] pagesLog = new AppPageLog[size];
		for (int i = 0; i < size; i++) {
			cursor.moveToNext();
			AppPageLog logItem = new AppPageLog();
			logItem.setCreatedAtMs(cursor.getLong(cursor.getColumnIndex("createdAtMs")));
			logItem.setTenantId(cursor.getString(cursor.getColumnIndex("tenantId")));
			logItem.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
			logItem.setStayDurationSecs(cursor.getLong(cursor.getColumnIndex("stayDurationSecs")));
			logItem.setNextPage(cursor.getString(cursor.getColumnIndex("nextPage")));
			logItem.setAppChannel(cursor.getString(cursor.getColumnIndex("appChannel")));
			logItem.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			logItem.setAppPlatform(cursor.getString(cursor.getColumnIndex("appPlatform")));
			logItem.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			logItem.setPageId(cursor.getString(cursor.getColumnIndex("pageId")));
			logItem.setPageViewCntInSession(cursor.getInt(cursor.getColumnIndex("pageViewCntInSession")));
			logItem.setVisitIndex(cursor.getInt(cursor.getColumnIndex("visitIndex")));
			pagesLog[i] = logItem;
		}
		cursor.close();

		return pagesLog;
	}

	/**
	 * Follows the same pattern; the duration and both traffic counters are read as longs.
	 */
	public AppUsageLog[] queryUsageLogs() {
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.usageTableName, null, null, null, null, null, null);
		int size = cursor.getCount();
		AppUsageLog[] usageLogs = new AppUsageLog[size];
		for (int i = 0; i < size; i++) {
			cursor.moveToNext();
			AppUsageLog logItem = new AppUsageLog();
			logItem.setCreatedAtMs(cursor.getLong(cursor.getColumnIndex("createdAtMs")));
			logItem.setTenantId(cursor.getString(cursor.getColumnIndex("tenantId")));
			logItem.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
			logItem.setAppChannel(cursor.getString(cursor.getColumnIndex("appChannel")));
			logItem.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			logItem.setAppPlatform(cursor.getString(cursor.getColumnIndex("appPlatform")));
			logItem.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			logItem.setSingleUseDurationSecs(cursor.getLong(cursor.getColumnIndex("singleUseDurationSecs")));
			logItem.setSingleDownloadTraffic(cursor.getLong(cursor.getColumnIndex("singleDownloadTraffic")));
			logItem.setSingleUploadTraffic(cursor.getLong(cursor.getColumnIndex("singleUploadTraffic")));
			usageLogs[i] = logItem;
		}
		cursor.close();

		return usageLogs;
	}
	
	/**
	 * Follows the same pattern, copying the error brief and detail along with the device style and
	 * OS type.
	 */
	public AppErrorLog[] queryErrorLogs() {
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.errorTableName, null, null, null, null, null, null);
		int size = cursor.getCount();
		AppErrorLog[] errorLogs = new AppErrorLog[size];
		for(int i=0; i<size; i++) {
			cursor.moveToNext();
			AppErrorLog logItem = new AppErrorLog();
			logItem.setCreatedAtMs(cursor.getLong(cursor.getColumnIndex("createdAtMs")));
			logItem.setTenantId(cursor.getString(cursor.getColumnIndex("tenantId")));
			logItem.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
			logItem.setAppChannel(cursor.getString(cursor.getColumnIndex("appChannel")));
			logItem.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			logItem.setAppPlatform(cursor.getString(cursor.getColumnIndex("appPlatform")));
			logItem.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			logItem.setErrorDetail(cursor.getString(cursor.getColumnIndex("errorDetail")));
			logItem.setErrorBrief(cursor.getString(cursor.getColumnIndex("errorBrief")));
			logItem.setDeviceStyle(cursor.getString(cursor.getColumnIndex("deviceStyle")));
			logItem.setOsType(cursor.getString(cursor.getColumnIndex("osType")));
			errorLogs[i] = logItem;
		}
		cursor.close();

		return errorLogs;
	}
	
	/**
	 * Follows the same pattern, copying the location, network, carrier and device columns of each
	 * startup row.
	 */
	public AppStartupLog[] queryStartUpLogs() {
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.startupTableName, null, null, null, null, null, null);
		int size = cursor.getCount();
		AppStartupLog[] startUpLogs = new AppStartupLog[size];
		for (int i = 0; i < size; i++) {
			cursor.moveToNext();
			AppStartupLog logItem = new AppStartupLog();
			logItem.setCreatedAtMs(cursor.getLong(cursor.getColumnIndex("createdAtMs")));
			logItem.setTenantId(cursor.getString(cursor.getColumnIndex("tenantId")));
			logItem.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
			logItem.setAppChannel(cursor.getString(cursor.getColumnIndex("appChannel")));
			logItem.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			logItem.setAppPlatform(cursor.getString(cursor.getColumnIndex("appPlatform")));
			logItem.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			logItem.setOsType(cursor.getString(cursor.getColumnIndex("osType")));
			logItem.setScreenSize(cursor.getString(cursor.getColumnIndex("screenSize")));
			logItem.setDeviceStyle(cursor.getString(cursor.getColumnIndex("deviceStyle")));
			logItem.setCarrier(cursor.getString(cursor.getColumnIndex("carrier")));
			logItem.setCountry(cursor.getString(cursor.getColumnIndex("country")));
			logItem.setNetwork(cursor.getString(cursor.getColumnIndex("network")));
			logItem.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			startUpLogs[i] = logItem;
		}
		cursor.close();

		return startUpLogs;
	}

	/**
	 * Reads inboundEntityTableName and fills only the shared columns.
	 */
	public InboundEntity[] queryInboundEntityLogs() {
		Cursor cursor = mDatabaseHelper.getWritableDatabase().query(AnalysisDatabaseHelper.inboundEntityTableName, null, null, null, null, null, null);
		int size = cursor.getCount();
		// Sized from the row count, so an empty inbound table yields a zero-length array.
		InboundEntity[] entities = new InboundEntity[size];
		for (int i = 0; i < size; i++) {
			cursor.moveToNext();
			InboundEntity inboundEntity = new InboundEntity();
			inboundEntity.setTenantId(cursor.getString(cursor.getColumnIndex("tenantId")));
			inboundEntity.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
			inboundEntity.setAppChannel(cursor.getString(cursor.getColumnIndex("appChannel")));
			inboundEntity.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
			inboundEntity.setAppPlatform(cursor.getString(cursor.getColumnIndex("appPlatform")));
			inboundEntity.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
			entities[i] = inboundEntity;
		}
		cursor.close();

		return entities;
	}

	/**
	 * Deletes every row of the named table, because a null where clause matches all rows.
	 */
	public void deleteData(String tableName) {
		mDatabaseHelper.getWritableDatabase().delete(tableName, null, null);
	}

	/**
	 * Removes the first count rows, those that a report read; rows added since have higher ids and stay.
	 */
	public void deleteData(String tableName, int count) {
		// The subquery picks the count lowest ids. For example, with ids 1 to 5 and a count of 3,
		// rows 1, 2 and 3 are removed and rows 4 and 5 remain. A count of 0 removes nothing. The
		// table name is built into the SQL text, while count is bound as a parameter.
		mDatabaseHelper.getWritableDatabase().delete(tableName, "_id in (select _id from " + tableName + " order by _id limit ?)", new String[]{String.valueOf(count)});
	}

	/**
	 * Empties all six tables created by AnalysisDatabaseHelper, with one unconditional delete per
	 * table.
	 */
	public void clearDB() {
		deleteData(AnalysisDatabaseHelper.pageTableName);
		deleteData(AnalysisDatabaseHelper.eventsTableName);
		deleteData(AnalysisDatabaseHelper.errorTableName);
		deleteData(AnalysisDatabaseHelper.startupTableName);
		deleteData(AnalysisDatabaseHelper.usageTableName);
		deleteData(AnalysisDatabaseHelper.inboundEntityTableName);
	}
}
