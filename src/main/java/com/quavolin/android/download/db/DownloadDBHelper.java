/*
 * Creates and migrates the SQLite database that stores download records. onCreate runs the album,
 * video and watch table statements from DownloadTables, and onUpgrade adds any of five text
 * columns that download_video lacks. checkColumnExists checks a table's column names with a
 * zero-row query, so each ALTER runs only when its column is absent and the upgrade can be
 * repeated.
 */
package com.quavolin.android.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.lib.download.core.table.DownloadTables;
import app.helper.Logger;

public class DownloadDBHelper extends SQLiteOpenHelper {
	
	public Context context;
	
    public DownloadDBHelper(Context context) {
        // Schema version 9: when a device holds an older stored version, SQLiteOpenHelper calls
        // onUpgrade with the old and new numbers.
        super(context,  "ant_antvideo_download.db", null, 9);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadTables.AlbumTable.sql);
        db.execSQL(DownloadTables.VideoTable.sql);
        db.execSQL(DownloadTables.WatchTable.sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Logger.d("nan", " download_db onUpgrade oldVersion : "+oldVersion+" newVersion : "+newVersion);
        if (oldVersion <= newVersion) {
            // The ALTERs run in order inside one try, so if one throws, the ones after it are
            // skipped and the error is only logged.
            try {
            	
            	 // Each ALTER is guarded because SQLite rejects adding a column whose name already
            	 // exists in the table.
            	 if (!checkColumnExists(db, "download_video", "episode")) {  
 					db.execSQL("ALTER TABLE download_video ADD COLUMN episode text ;");  
 				}  
            	 if (!checkColumnExists(db, "download_video", "collectionId")) {  
 					db.execSQL("ALTER TABLE download_video ADD COLUMN collectionId text ;");  
 				}  
            	 if (!checkColumnExists(db, "download_video", "percent")) {  
 					db.execSQL("ALTER TABLE download_video ADD COLUMN percent text ;");  
 				}  
            	 if (!checkColumnExists(db, "download_video", "fileFullPath")) {  
 					db.execSQL("ALTER TABLE download_video ADD COLUMN fileFullPath text ;");  
 				}  
            	 if (!checkColumnExists(db, "download_video", "sourceListStr")) {  
 					db.execSQL("ALTER TABLE download_video ADD COLUMN sourceListStr text ;");  
 				}  

			} catch (Throwable e) {

				Log.d("nan", "add COLUMN_FINISH_TIMESTAMP column error");
			}

		}
	}
    public final boolean checkColumnExists(SQLiteDatabase db, String tableName  
                                      , String columnName)  
    {  
		Cursor cursor = null;
        boolean result = false;  
        try {  
            // LIMIT 0 returns no rows, but the cursor still reports the table's column names, so
            // getColumnIndex gives -1 exactly when the column is absent.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);  
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        }catch (Exception e){  
            Log.e("hy_db","checkColumnExists..." + e.getMessage());  
        }finally{  
			// Closing in finally releases the cursor on both the success and the exception paths.
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
    }  
}
