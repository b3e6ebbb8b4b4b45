/*
 * Stores measured areas in table TAREAS and their GPS points in table TPOINTS through an SQLite
 * helper, converting rows to GPSEntity and Points objects and back. A point links to its area
 * through IDE, which holds the area's row ID, and NR numbers it within that area; rows with IDE
 * -100 are the live tracker's points. open() must run before any other method, since every query
 * uses the database field it sets. Selecting an active area by name merges the pending tracker
 * points into it, numbers them after the stored points and deletes them from the tracker set.
 */
package bg.zalvadex.gpsareacalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GPSDataSource {
	private static final String LOGTAG = "PANDA";
	/**
	 * Holds a GPSDBHelper; closing it also closes the database that open() handed out.
	 */
	SQLiteOpenHelper dbhelper;
	/**
	 * Null until open(); every insert, update, query and delete below uses it.
	 */
	SQLiteDatabase database;
	static final String TBL_AREAS="TAREAS";
	static final String TBL_POINTS="TPOINTS";
	/**
	 * Columns read from TAREAS; ID is the row ID that TPOINTS.IDE refers to.
	 */
	private static final String[] allGPSName = {
	    "ID",
	    "SECID",
    	"ACTIV",
	    "NAME",
	    "CREATIONALDATE",
	    "PERIMETER",
	    "AREA"	    
	};

	/**
	 * Columns read from TPOINTS; IDE is the owning area's ID, or -100 for tracker points, and NR
	 * is the point's number within it.
	 */
	private static final String[] allGPSPoints = {
		"IDE",
		"NR",
		"LGN",
		"LTN",
		"ALT",
		"TS"
	};
	
	/**
	 * Stamps points that lack a time with the current moment as fourteen digits: day, month, year,
	 * hour, minute, second.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("ddMMyyyyHHmmss");
	
	public GPSDataSource(Context context) {
		dbhelper= new GPSDBHelper(context);
	}
	
	//open the connection to the database
	public void open() {
		Log.i(LOGTAG, "Database opened");
		database= dbhelper.getWritableDatabase();
	}
	
	//close the connection to the database
	public void close(){
		Log.i(LOGTAG, "Database closed");
		dbhelper.close();			
	}
	
	//store an entity record in the database
	GPSEntity insertGPSEntity(GPSEntity e) {

		ContentValues values= new ContentValues();
		values.put("NAME", e.getName());
		values.put("SECID",e.getSecid());		
		values.put("ACTIV",e.getActive());
		values.put("CREATIONALDATE", e.getCreationalDate());
		values.put("PERIMETER",e.getPerimeter());
		values.put("AREA", e.getArea()); 
		// insert returns the new row ID, or -1 if the row could not be written, and that value
		// becomes the entity's ID.
		long id=database.insert(TBL_AREAS, null, values);
		Log.i(LOGTAG, "Entity entered");
		e.setId(id);
		return e;

	}
	
	//modify record in the Entity database
	int updateGPSEntity(GPSEntity e) {

		ContentValues values= new ContentValues();
		values.put("SECID",e.getSecid());
		values.put("ACTIV", e.getActive());		
		values.put("NAME", e.getName());
		values.put("CREATIONALDATE", e.getCreationalDate());
		values.put("PERIMETER",e.getPerimeter());
		values.put("AREA", e.getArea()); 
		Log.i(LOGTAG, "Entity entered");
		// Matches only on ID and returns the number of rows changed, so 0 means no area had this
		// ID.
		return database.update(TBL_AREAS, values, "id="+e.getId(), null);

	}	


	//store an point record in the database
		Points insertPoint(Points e) {

			ContentValues values= new ContentValues();
			values.put("IDE", e.getIdr());
			values.put("NR",e.getNum());		
			values.put("LGN",e.getLgn());
			values.put("LTN", e.getLtn());
			values.put("ALT",e.getAlt());
			// A null or empty time is filled in on the passed object itself, so the caller sees
			// the stamp too.
			if(e.time==null || e.time.length()<1) e.time=sdf.format(new Date());
			values.put("TS", e.time);
			Log.i(LOGTAG, "Entity entered");			
			// The insert result is not kept; a point has no ID of its own and is addressed by IDE
			// and NR.
			database.insert(TBL_POINTS, null, values);
			return e;

		}		
	
	/**
	 * Inserts in list order; each point keeps the IDE and NR it already carries.
	 */
	void insertAllPoints(List<Points> l){
		for (int i = 0; i < l.size(); i++) 			
			insertPoint(l.get(i));				
	}
	
	//modify an record of Points database
	int updatePoints(Points e) {

		ContentValues values= new ContentValues();
		values.put("IDE", e.getIdr());
		values.put("NR",e.getNum());		
		values.put("LGN",e.getLgn());
		values.put("LTN", e.getLtn());
		values.put("ALT",e.getAlt());
		if(e.time==null || e.time.length()<1) e.time=sdf.format(new Date());
		values.put("TS", e.time);		
		Log.i(LOGTAG, "Entity entered");
		// A point is identified by the pair IDE and NR, e.g. IDE 7 with NR 3 changes only point 3
		// of area 7.
		return database.update(TBL_POINTS, values, "ide="+e.getIdr()+" and nr ="+e.getNum(), null);

	}
	
	//return all the records in the Entity database	
	List<GPSEntity> selectAllEntities(boolean bPoints) {
		List<GPSEntity> l= new ArrayList<GPSEntity>();
		// Grouping by NAME yields one result row per distinct name, so areas sharing a name show
		// up once.
		Cursor cursor=database.query(TBL_AREAS, allGPSName, null, null, "NAME", null, "id asc");
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {
				GPSEntity e= new GPSEntity();
				e.setId(cursor.getLong(cursor.getColumnIndex("ID")));
				e.setSecid(cursor.getInt(cursor.getColumnIndex("SECID")));
				e.setActive(cursor.getInt(cursor.getColumnIndex("ACTIV")));
				e.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				e.setCreationalDate(cursor.getString(cursor.getColumnIndex("CREATIONALDATE")));
				e.setPerimeter(cursor.getDouble(cursor.getColumnIndex("PERIMETER")));
				e.setArea(cursor.getDouble(cursor.getColumnIndex("AREA")));
				// An entity with exactly this name is read but never returned.
				if(!e.getName().equals("SIG#PANDA#2009"))
					l.add(e);	
			}		
		}
		cursor.close();
		// Points are loaded with one extra query per area only when bPoints is true; otherwise
		// each entity keeps the empty list from its constructor.
		if(bPoints){
			for (GPSEntity e : l) 
				e.setPoints(selectPointsfromArea(e.getId()));
			
		}		
		return l;
		
	}
	
	// return all the records from the Tracker by the GPS Service
	List<Points> selectPointsfromGPSService( long idd,  boolean deleteAfterReading) {
		// Tracker rows are always read from IDE -100 whatever idd is; idd is only written into
		// each returned point's IDR.
		long id=-100;
		ArrayList<Points> p=new ArrayList<Points>();
		Cursor cursor=database.query(TBL_POINTS, allGPSPoints, "ide="+id, null, null, null, "id asc");
		Log.i(LOGTAG, "Returned " + cursor.getCount()+" rows");
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {
				Points e= new Points();
				p.add(e);
				e.setLtn(cursor.getDouble(cursor.getColumnIndex("LTN")));
				e.setLgn(cursor.getDouble(cursor.getColumnIndex("LGN")));
				e.setAlt(cursor.getDouble(cursor.getColumnIndex("ALT")));
				e.time=cursor.getString(cursor.getColumnIndex("TS"));
				if(e.time==null || e.time.length()<1) e.time=sdf.format(new Date());
				e.setIdr(idd);
				// NR keeps the tracker's numbering; selectGPSEntity overwrites it when merging.
				e.setNum(cursor.getInt(cursor.getColumnIndex("NR")));												
			}		
		}
		// With deleteAfterReading true the tracker rows are deleted right after reading, so a
		// second call returns an empty list.
		if(deleteAfterReading){
			database.delete(TBL_POINTS, "IDE="+id,null);
		}
		cursor.close();
		return p;
	} 

	// remove the recors from the current tracker from the GPS Service
	void deleteTrackerPoints(){
		// Removes the same rows that selectPointsfromGPSService deletes when asked to.
		database.delete(TBL_POINTS,"IDE=-100",null);
	}
	
	//return all records for an Area
	List<Points> selectPointsfromArea( long id) {
		ArrayList<Points> p=new ArrayList<Points>();
		// Only this area's stored points; an unknown ID yields an empty list.
		Cursor cursor=database.query(TBL_POINTS, allGPSPoints, "ide="+id, null, null, null, "id asc");
		Log.i(LOGTAG, "Returned " + cursor.getCount()+" rows");
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {
				Points e= new Points();
				p.add(e);
				e.setLtn(cursor.getDouble(cursor.getColumnIndex("LTN")));
				e.setLgn(cursor.getDouble(cursor.getColumnIndex("LGN")));
				e.setAlt(cursor.getDouble(cursor.getColumnIndex("ALT")));
				e.setIdr(id);
				e.time=cursor.getString(cursor.getColumnIndex("TS"));
				if(e.time==null || e.time.length()<1) 
					e.time=sdf.format(new Date());
				e.setNum(cursor.getInt(cursor.getColumnIndex("NR")));
							
			}		
		}
		cursor.close();
		return p;
	} 
	
	//remove a record from the Entity database
		void deleteEntity(long id) {
			// Removes the area row first, then every point whose IDE is that ID.
			database.delete(TBL_AREAS, "ID="+id,null);
			database.delete(TBL_POINTS, "IDE="+id,null);
			
		}
		
	// return all the Area records which fits the search criteria	
	ArrayList<String> getLikeEntities(String likename){
		ArrayList<String> l= new ArrayList<String>();
		// The prefix is bound as an argument with % appended, so "Fi" matches "Field" and "Fig";
		// only names are returned, duplicates included.
		Cursor cursor=database.query(TBL_AREAS, allGPSName, "NAME like ?", new String[]{likename+"%"}, null,null,null);
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {		
				String s=cursor.getString(cursor.getColumnIndex("NAME"));			
				l.add(s);
			}		
		}
		cursor.close();
		return l;
	}
	
	void deleteEntity(String name,int sec_id) {
		// Removes every area matching both name and SECID, together with its points; the points
		// the lookup loads are not used.
		ArrayList<GPSEntity> l=selectGPSEntityID(name, sec_id);
		for (int i = 0; i < l.size(); i++) {
			GPSEntity g=l.get(i);
			if(g!=null) 
				deleteEntity(g.getId());			
		}
			
	}	
	
	void deleteEntity(String name) {
		// Deletes all areas with this exact name, whatever their SECID or active flag.
		ArrayList<GPSEntity> l=selectGPSEntities( name);
		for (int i = 0; i < l.size(); i++) 
			deleteEntity(l.get(i).getId());
				
	}	
	
	ArrayList<GPSEntity> selectGPSEntityID(String name, int sec_id) {
		ArrayList<GPSEntity> l=new ArrayList<GPSEntity>();
		// The name is bound as an argument while sec_id, an int, is joined into the clause.
		Cursor cursor=database.query(TBL_AREAS, allGPSName, "NAME=? and SECID="+sec_id, new String[]{String.valueOf(name)}, null,null,null);
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {
				GPSEntity gps= new GPSEntity();
				gps.setId(cursor.getLong(cursor.getColumnIndex("ID")));
				gps.setArea(cursor.getDouble(cursor.getColumnIndex("AREA")));
				gps.setPerimeter(cursor.getDouble(cursor.getColumnIndex("PERIMETER")));
				gps.setSecid(cursor.getInt(cursor.getColumnIndex("SECID")));
				gps.setCreationalDate(cursor.getString(cursor.getColumnIndex("CREATIONALDATE")));
				gps.setName(name);
				gps.setActive(cursor.getInt(cursor.getColumnIndex("ACTIV")));				
				l.add(gps);							
			}		
		}
		cursor.close();
		for (int i = 0; i < l.size(); i++) {
			GPSEntity gps= l.get(i);
			gps.setPoints(selectPointsfromArea(gps.getId()));
		} 
		return l;		
	}
	
	GPSEntity selectGPSEntity(String name,int activ) {
		GPSEntity gps= new GPSEntity();
		Cursor cursor=database.query(TBL_AREAS, allGPSName, "NAME=? and ACTIV="+activ, new String[]{String.valueOf(name)}, null,null,null);
		boolean found=false;
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {
				// With several matching rows each one overwrites these fields, so the last row
				// read wins.
				gps.setId(cursor.getLong(cursor.getColumnIndex("ID")));
				gps.setArea(cursor.getDouble(cursor.getColumnIndex("AREA")));
				gps.setPerimeter(cursor.getDouble(cursor.getColumnIndex("PERIMETER")));
				gps.setSecid(cursor.getInt(cursor.getColumnIndex("SECID")));
				gps.setCreationalDate(cursor.getString(cursor.getColumnIndex("CREATIONALDATE")));
				gps.setName(name);
				gps.setActive(activ);
				found=true;
			}		
		}
		cursor.close();
		if(found){
			gps.setPoints(selectPointsfromArea(gps.getId()));
			if(activ==1) {
				// For an active area the tracker rows are read and deleted in one call, then
				// renumbered and stored under this area.
				List<Points> points=selectPointsfromGPSService(gps.getId(),true);
				for (int i = 0; i < points.size(); i++) {
					Points p=points.get(i);
					// Numbers continue after the stored points: with 3 stored, the first tracker
					// point gets NR 4 and the next NR 5, since the list grows with each add.
					p.setNum(gps.points.size()+1);
					if(p.time==null || p.time.length()<1)
					p.time=sdf.format(new Date());
					gps.points.add(p);
					p.setIdr(gps.getId());
					// Inserted with the area's ID, so the point now belongs to this area instead
					// of the tracker set.
					insertPoint(p);
				}
				return gps;
			}
		}
		else
			gps=null;
		return gps;
	}
	
	ArrayList<GPSEntity> selectGPSEntities(String name) {
		ArrayList<GPSEntity> l= new ArrayList<GPSEntity> ();
		// Loads every area with this exact name and, after the cursor is closed, one point list
		// per area.
		Cursor cursor= database.query(TBL_AREAS, allGPSName, "NAME=?", new String[]{String.valueOf(name)}, null,null,null);
		if(cursor.getColumnCount()>0) {
			while (cursor.moveToNext()) {
				GPSEntity gps= new GPSEntity();
				gps.setId(cursor.getLong(cursor.getColumnIndex("ID")));
				gps.setArea(cursor.getDouble(cursor.getColumnIndex("AREA")));
				gps.setPerimeter(cursor.getDouble(cursor.getColumnIndex("PERIMETER")));
				gps.setSecid(cursor.getInt(cursor.getColumnIndex("SECID")));
				gps.setCreationalDate(cursor.getString(cursor.getColumnIndex("CREATIONALDATE")));
				gps.setActive(cursor.getInt(cursor.getColumnIndex("ACTIV")));
				gps.setName(name);
				l.add(gps);				
			}		
		}
		cursor.close();
		for (int i = 0; i < l.size(); i++) {
			GPSEntity gps= l.get(i);
			gps.setPoints(selectPointsfromArea(gps.getId()));
		}
		return l;
	}
	
}
