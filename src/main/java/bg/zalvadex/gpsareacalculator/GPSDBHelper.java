/*
 * Owns the SQLite schema of three tables, for sectors, areas and points, and supplies table and
 * column names to other code. SQLiteOpenHelper runs onCreate when the database is first created
 * and onUpgrade when the stored version is older than DATABASE_VERSION. Here an upgrade drops all
 * three tables and recreates them empty.
 */
package bg.zalvadex.gpsareacalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GPSDBHelper extends SQLiteOpenHelper {

	 // tables
	 static final String TBL_SECTORS = "TSECTORS";
	 static final String TBL_AREAS = "TAREAS";
	 static final String TBL_POINTS = "TPOINTS";
	 
	 // sectors
	 static final String COL_NAME_SEC = "NAME";
	 /**
	  * Same strings as COL_ID and COL_DATE below; the constants differ only in which table they
	  * are meant for.
	  */
	 static final String COL_ID_SEC = "ID";
	 static final String COL_DATE_SEC = "CREATIONALDATE";
	 static final String COL_REMARK_SEC = "REMARK";

	 // areas
	 static final String COL_NAME = "NAME";
	 static final String COL_ACTIVE = "ACTIV";
	 static final String COL_ID = "ID";
	 static final String COL_SECID = "SECID";
	 static final String COL_DATE = "CREATIONALDATE";
	 static final String COL_PERIMETER = "PERIMETER";
	 static final String COL_AREA = "AREA";
	 

	 // points
	 static final String COL_IDA = "IDE";
	 static final String COL_NR = "NR";
	 static final String COL_LGN = "LGN";
	 static final String COL_LTN = "LTN";
	 static final String COL_ALT = "ALT";
	 static final String COL_TS = "TS";
	 static final String COL_REMARK = "REMARK";
	 
	 private static final String LOGTAG = "DB_GSP_PS";

	 private static final String DATABASE_NAME = "GPS_PS.db";
	 /**
	  * Raising this number makes onUpgrade run on existing installs, which deletes every stored
	  * sector, area and point.
	  */
	 private static final int DATABASE_VERSION = 22;	 


	   // Database creation sql statement
	  static final String CREATE_SECTORS = 		  "CREATE TABLE " 	 + TBL_SECTORS + " "
			  									+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
			  									+ "NAME TEXT default '', "
			  									+ "CREATIONALDATE  TEXT default '') "; 

	  /**
	   * SECID and ACTIV carry no constraints; ACTIV falls back to 0 when an insert leaves it out.
	   */
	  static final String CREATE_AREAS = 	 	 "CREATE TABLE " 	 + TBL_AREAS + " "
			  									+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
			  									+ "SECID INTEGER, "
			  									+ "ACTIV INTEGER default 0, "
			  									+ "NAME TEXT default '', "
			  									+ "CREATIONALDATE  TEXT default '', "
			  									+ "PERIMETER NUMERIC default 0, "
			  									+ "AREA NUMERIC default 0 )";

	  /**
	   * IDE is NOT NULL with no default, so every point insert must supply it; its LONG type name
	   * gives it NUMERIC affinity in SQLite.
	   */
	  static final String CREATE_POINTS =		"CREATE TABLE " 	 + TBL_POINTS + " "
			  									+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
			  									+ "IDE LONG NOT NULL, " 
			  									+ "NR INTEGER default 0, "
			  									+ "LGN NUMERIC default 0, "
			  									+ "LTN NUMERIC default 0, "
			  									+ "ALT NUMERIC default 0, "
			  									+ "TS TEXT default '' )";

	  public GPSDBHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase db) {
	    db.execSQL(CREATE_SECTORS);
	    db.execSQL(CREATE_AREAS);
	    db.execSQL(CREATE_POINTS);
		Log.i(LOGTAG, "Table has been created" );

	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Drop tables...
		db.execSQL("DROP TABLE IF EXISTS " + "\'" + TBL_SECTORS + "\'");
		// Table names are quoted as string literals, which SQLite accepts as identifiers in DROP
		// TABLE.
		db.execSQL("DROP TABLE IF EXISTS " + "\'" + TBL_AREAS + "\'");
		db.execSQL("DROP TABLE IF EXISTS " + "\'" + TBL_POINTS + "\'");
		Log.i(LOGTAG, "Table dropped" );		
	    try {
			onCreate(db);	// ... and create again	
		} catch (Exception e) {
		} 	    


	  }

} //extends SQLiteOpenHelper
