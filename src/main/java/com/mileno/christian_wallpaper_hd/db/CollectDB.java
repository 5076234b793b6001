/*
 * Keeps collected wallpapers in the SQLite table MyCollect, one row per image, with an integer id
 * primary key and text columns for image id, name, URL, tags and a thumbnail URL. getImageCount
 * counts rows by image id, and addContact uses it so that it inserts only ids not yet stored.
 * getAllContacts returns every row as a ListInfo in ascending id order, and deleteContact removes
 * rows by image id. Each method opens the database through the helper and closes it before
 * returning.
 */
package com.mileno.christian_wallpaper_hd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mileno.christian_wallpaper_hd.pub.ListInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectDB extends SQLiteOpenHelper {

	private static final String ImageId = "ImageId";
	private static final String ImageName = "ImageName";
	private static final String ImageUrl = "ImageUrl";
	private static final String ImageTags = "ImageTags";
	private static final String ThumUrl = "ThumUrl";
	private static final String TableName = "MyCollect";

	public CollectDB(Context context) {
		// Opens the database file "CollectDB" at schema version 1; onUpgrade is empty, so a
		// version change leaves the table as it is.
		super(context, "CollectDB", null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String mytable = "CREATE TABLE IF NOT EXISTS " + TableName + "(id INTEGER PRIMARY KEY,"
				+ ImageId + " TEXT," + ImageName + " TEXT," + ImageUrl + " TEXT,"
				+ ImageTags + " TEXT," + ThumUrl + " TEXT" + ")";
		db.execSQL(mytable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	// number of saved rows with this image id
	public int getImageCount(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT "+ImageId+" FROM " + TableName +" Where "+ImageId+"=?";
		int count;
		// The image id is bound as a query argument rather than concatenated into the SQL.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		// The count is the number of matching rows, so 0 means the image is not collected.
		count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	public void addContact(ListInfo info) {
		String id = info.getId();
		if (getImageCount(id) == 0) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// ThumUrl is not given a value, so inserted rows hold NULL in that column.
			values.put(ImageUrl, info.getUrl());
			values.put(ImageName, info.getName());
			values.put(ImageId, info.getId());
			values.put(ImageTags, info.getTags());

			db.insert(TableName, null, values);

			db.close(); // Closing database connection
		}
	}

	public List<ListInfo> getAllContacts() {
		List<ListInfo> list = new ArrayList<ListInfo>();
		String selectQuery = "SELECT  * FROM " + TableName +" order by id asc";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst returns false on an empty table, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				ListInfo info = new ListInfo();
				
				// Columns are found by name; the id and ThumUrl columns are not copied into the
				// ListInfo.
				info.setId(cursor.getString(cursor
						.getColumnIndex(ImageId)));
				info.setName(cursor.getString(cursor
						.getColumnIndex(ImageName)));
				info.setTags(cursor.getString(cursor
						.getColumnIndex(ImageTags)));
				info.setUrl(cursor.getString(cursor.getColumnIndex(ImageUrl)));

				list.add(info);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close(); // Closing database connection
		return list;
	}
	
	public void deleteContact(String id) {  
        SQLiteDatabase db = this.getWritableDatabase();  
        // Deletes every row whose image id matches; when no row matches, nothing is deleted.
        db.delete(TableName, ImageId + " = ?",  
                new String[] { id });  
        db.close(); // Closing database connection  
    }  
}
