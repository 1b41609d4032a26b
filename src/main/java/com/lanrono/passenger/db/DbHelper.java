/*
 * Creates the local SQLite database for pushed messages. The first open builds the single
 * PushMessage table; the caller passes the file name and schema version to the constructor.
 */
package com.lanrono.passenger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{ 
	private Context context;
	public static final int VERSION=1;

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context=context;
	}
	
	@Override 
	public void onCreate(SQLiteDatabase db) {		 
		// The id column autoincrements, so inserts can leave it out and SQLite assigns the next
		// number.
		db.execSQL("create table PushMessage( id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"push int,message text,time text,flag text,isread int)");//信息  
	}
	
	@Override	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
