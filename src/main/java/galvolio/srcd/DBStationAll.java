/*
 * Stores radio stations in one SQLite table through SQLiteOpenHelper and hands them out as
 * DBStationRow objects. The read methods run SELECT * and copy the columns by position, 0 to 14,
 * into a DBStationRow, so the column order written in onCreate and the index reads in each reader
 * must change together. The setters each update one column of the row whose id matches and return
 * whether any row was changed. Yes/no columns such as favorite and alarm_appointed hold text, and
 * only the string "1" counts as true when they are read back.
 */
package galvolio.srcd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBStationAll extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DATABASE_NAME = "rstations";
 
    // Stations table name
    private static final String TABLE_RSTATIONS = "tbl_rstations";



    /**
     * These two column names sit apart from the rest, but in the table they are columns 9 and 11,
     * which is where the readers fetch them.
     */
    private static final String KEY_DATEOF_UPDATE = "DATEOF_UPDATE";
	private static final String KEY_LAST_VERSION = "LAST_VERSION";
    
    // Stations table column names
	private static final String KEY_SID = "id";
	private static final String KEY_SNAME = "station_title";
	private static final String KEY_SSTREAM = "stream";
	private static final String KEY_SPICTURE_LINK = "spicture_link";
	private static final String KEY_SGENRE = "genre";
	private static final String KEY_ACTIVE = "SACTIVE";
	private static final String KEY_SFAVORITE = "favorite";
	private static final String CALC_IMGADR = "CALC_IMGADR";
	private static final String KEY_SWEBSOFFIC = "link";
	private static final String KEY_ALARM_APPOINTED = "alarm_appointed";
	private static final String KEY_TAGS = "STAGS";
	private static final String KEY_THEBADVOTED = "THEBADVOTED";
	private static final String KEY_VZXMLA = "verzxmla";
 
    public DBStationAll(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The order of columns here fixes the positions that the readers use with getString and
        // getInt; adding or moving a column shifts every index after it.
        String CREATE_STATIONS_TABLE = "CREATE TABLE " + TABLE_RSTATIONS + "("
        		+ KEY_SID + " INTEGER PRIMARY KEY,"
                + KEY_SNAME + " TEXT,"
                + KEY_SSTREAM + " TEXT,"
        		+ KEY_SPICTURE_LINK + " TEXT,"
        		+ KEY_SGENRE + " TEXT,"
        		+ KEY_ACTIVE + " TEXT,"
        		+ KEY_SFAVORITE + " TEXT,"
				+ CALC_IMGADR + " TEXT,"
        		+ KEY_SWEBSOFFIC + " INTEGER,"
                + KEY_DATEOF_UPDATE + " TEXT,"
        		+ KEY_ALARM_APPOINTED + " TEXT,"
				+ KEY_LAST_VERSION + " TEXT,"
                + KEY_TAGS + " TEXT,"
                + KEY_THEBADVOTED + " TEXT,"
        		+ KEY_VZXMLA + " TEXT"
        		+ ")";
        db.execSQL(CREATE_STATIONS_TABLE);
    }
 
    // Drops and recreates the table on upgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change throws away every row, including favorite and alarm marks, and then
        // builds an empty table again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RSTATIONS);
        onCreate(db);
    }
    
    /**
     * The single-column update methods below get their database handle here.
     */
    public SQLiteDatabase returnAPointerToTheBase() {
    	return this.getWritableDatabase();
    }

	/**It returns all stations*/
	public ArrayList<DBStationRow> giveAllStations()
    {
    	ArrayList<DBStationRow> redstavkaList= new ArrayList<DBStationRow>();

    	// Sorting by id gives the list the same order as the primary keys, for example ids 3, 5
    	// and 8 come back in that order.
    	String selectQuery = "SELECT  * FROM " + TABLE_RSTATIONS + " ORDER BY " + KEY_SID;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	// With an empty table, moveToFirst is false and an empty list is returned.
    	if (cursor.moveToFirst()) {
    		do {
    			DBStationRow redstavka = new DBStationRow();
    			redstavka.setID(cursor.getInt(0));
    			redstavka.setSName(cursor.getString(1));
    			redstavka.setStream(cursor.getString(2));
    			redstavka.setLinkSlike(cursor.getString(3));
    			redstavka.setGenre(cursor.getString(4));
    			redstavka.aktivna=cursor.getString(5);
    			redstavka.setFavorite(cursor.getString(6));
    			redstavka.adresaSlike=cursor.getString(7);
    			redstavka.set_websites(cursor.getString(8));
    			redstavka.dateOfLastUpdate=cursor.getString(9);
    			redstavka.setAlarmPosted(cursor.getString(10));
    			// Column 11 is declared TEXT but is read as an int here, so SQLite converts the
    			// stored value when it is read.
    			redstavka.setsTheLatestVersionForTheRightAlarm(cursor.getInt(11));
                redstavka.tagovi=cursor.getString(12);
                redstavka.bad_strm=cursor.getString(13);
    			redstavka.VERXML=cursor.getString(14);
    			
    			redstavkaList.add(redstavka);
    		} while (cursor.moveToNext());
    	}
    	cursor.close();
    	return redstavkaList;
    }

    public DBStationRow returnStationWithId(int id_ofrstation){

        DBStationRow redstavka=new DBStationRow();
        // The id is a primary key, so at most one row matches; when none does, the new
        // DBStationRow made above is returned unfilled.
        String selectQuery = "SELECT  * FROM " + TABLE_RSTATIONS + " WHERE "+ KEY_SID +"=" + id_ofrstation;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {

                redstavka.setID(cursor.getInt(0));
                redstavka.setSName(cursor.getString(1));
                redstavka.setStream(cursor.getString(2));
                redstavka.setLinkSlike(cursor.getString(3));
                redstavka.setGenre(cursor.getString(4));
                redstavka.aktivna=cursor.getString(5);
                redstavka.setFavorite(cursor.getString(6));
                redstavka.adresaSlike=cursor.getString(7);
                redstavka.set_websites(cursor.getString(8));
                redstavka.dateOfLastUpdate=cursor.getString(9);
                redstavka.setAlarmPosted(cursor.getString(10));
                redstavka.setsTheLatestVersionForTheRightAlarm(cursor.getInt(11));
                redstavka.tagovi=cursor.getString(12);
                redstavka.bad_strm=cursor.getString(13);
                redstavka.VERXML=cursor.getString(14);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return redstavka;
    }

	/**Deletes all stations from the table*/
	public void clearAllStations()
    {

		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause makes delete remove every row, while the table itself stays in
		// place.
		db.delete(TABLE_RSTATIONS, null, null);

        db.close();
    }
    	/**Marks or unmarks a station as favorite; returns true when a row was updated*/
	public boolean setFavorite(long rowId, boolean val){
		String boolUbaznomFormatu;
		// The flag is stored as text, for example setFavorite(7, true) writes "1" into the
		// favorite column of row 7.
		if (val==true) boolUbaznomFormatu="1";
		else boolUbaznomFormatu="0";

		ContentValues args = new ContentValues();
		args.put(KEY_SFAVORITE,boolUbaznomFormatu);
		
		// update returns the number of rows it changed, so the result is false when no row has
		// that id.
		return returnAPointerToTheBase().update(TABLE_RSTATIONS, args, KEY_SID+"="+rowId, null)>0;
	}


	
	/**Stores the current alarm version number of a station*/
	public boolean setCurrentVersionOfAlarm(long rowId,int val){
		
		ContentValues args = new ContentValues();
		// The int is put into a TEXT column; giveCurrentVersionOfAlarm reads it back with getInt.
		args.put(KEY_LAST_VERSION,val);
		
		return returnAPointerToTheBase().update(TABLE_RSTATIONS, args, KEY_SID+"="+rowId, null)>0;
	}



	public int giveCurrentVersionOfAlarm(int rowID){
		
		String selectQuery = "SELECT " + KEY_LAST_VERSION + " FROM " + TABLE_RSTATIONS + " where id="+rowID;
		SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
		// Stays 0 when no row has the id; otherwise it takes the value from the last row that
		// matches.
		int pom=0;
		if (cursor.moveToFirst()) {
    		do {
    			pom=cursor.getInt(0);
    		} while (cursor.moveToNext());
    	}
		cursor.close();
		db.close();
    	return pom;
	}

	/**
	 * Returns true only when the stored text is exactly "1"; NULL, "0", any other text, or a
	 * missing row all give false.
	 */
	public boolean isFavorite(int rowID){
		String selectQuery = "SELECT " + KEY_SFAVORITE + " FROM " + TABLE_RSTATIONS + " where id="+rowID;
		SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	String pom="";
		if (cursor.moveToFirst()) {
    		do {
    			// A NULL favorite closes the cursor and database and returns false at once, before
    			// the equals check below.
    			if (cursor.getString(0)==null) 
    				{
    				cursor.close();
    		    	db.close();
    				return false;
    				}
    			//poredim u bazi dal je sa mo nama 1 ili null ili kog vec kao i sa 0 za koju vracamo false
    			pom=cursor.getString(0);
    		} while (cursor.moveToNext());
    	}
		cursor.close();
    	db.close();
    	if (pom.equals("1")) return true;
    	else return false;
	}
	/**
	 * Stores the value exactly as given; isItAlarmIsSet later treats only "1" as set.
	 */
	public boolean setAlarmPosted(long rowId, String val){
		
		ContentValues args = new ContentValues();
		args.put(KEY_ALARM_APPOINTED,val);
		
		return returnAPointerToTheBase().update(TABLE_RSTATIONS, args, KEY_SID+"="+rowId, null)>0;
	}

    /**
     * Fills the CALC_IMGADR column, which the readers load into adresaSlike.
     */
    public boolean setAdressOfImage(long rowId, String val){

        ContentValues args = new ContentValues();
        args.put(CALC_IMGADR, val);

        return returnAPointerToTheBase().update(TABLE_RSTATIONS, args, KEY_SID+"="+rowId, null)>0;
	         }

    /**
     * Fills the THEBADVOTED column, which the readers load into bad_strm.
     */
    public boolean setBadStream(long rowId, String val){

        ContentValues args = new ContentValues();
        args.put(KEY_THEBADVOTED, val);

        return returnAPointerToTheBase().update(TABLE_RSTATIONS, args, KEY_SID+"="+rowId, null)>0;
    }

	/**
	 * Works like isFavorite but on the alarm_appointed column: only "1" gives true, and NULL or a
	 * missing row gives false.
	 */
	public boolean isItAlarmIsSet(int rowID){
		
		String selectQuery = "SELECT " + KEY_ALARM_APPOINTED + " FROM " + TABLE_RSTATIONS + " where id="+rowID;
		SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	String pom="";
		if (cursor.moveToFirst()) {
    		do {
    			if (cursor.getString(0)==null) 
    				{
    				cursor.close();
    		    	db.close();
    				return false;
    				}
    			//poredim u bazi dal je sa mo nama 1 ili null ili kog vec kao i sa 0 za koju vracamo false
    			pom=cursor.getString(0);
    		} while (cursor.moveToNext());
    	}
		cursor.close();
    	db.close();
    	if (pom.equals("1")) return true;
    	else return false;
	}
	/**It returns all favorite stations*/
	public ArrayList<DBStationRow> giveAllFavorites()
    {
    	ArrayList<DBStationRow> redstavkaList= new ArrayList<DBStationRow>();

    	// The favorite column has TEXT affinity, so SQLite compares the literal 1 as text and the
    	// rows stored as "1" by setFavorite match.
    	String selectQuery = "SELECT  * FROM " + TABLE_RSTATIONS + " where favorite=1 ORDER BY " + KEY_SID;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	// k numbers the favorites 1, 2, 3 and so on in id order, no matter what their table ids
    	// are.
    	int k=1;
    	if (cursor.moveToFirst()) {
    		do {
    			DBStationRow redstavka = new DBStationRow();
    			// The real table id goes to orgID, while setID on the next line gets the position
    			// k; for example, favorites with ids 4 and 9 get IDs 1 and 2 and orgIDs 4 and 9.
    			redstavka.setOrgID(cursor.getInt(0));
    			redstavka.setID(k);
    			redstavka.setSName(cursor.getString(1));
    			redstavka.setStream(cursor.getString(2));
    			redstavka.setLinkSlike(cursor.getString(3));
    			redstavka.setGenre(cursor.getString(4));
    			redstavka.aktivna=cursor.getString(5);
    			redstavka.setFavorite(cursor.getString(6));
    			redstavka.adresaSlike=cursor.getString(7);
    			redstavka.set_websites(cursor.getString(8));
    			redstavka.dateOfLastUpdate=cursor.getString(9);
    			redstavka.setAlarmPosted(cursor.getString(10));
    			redstavka.setsTheLatestVersionForTheRightAlarm(cursor.getInt(11));
                redstavka.tagovi=cursor.getString(12);
                redstavka.bad_strm=cursor.getString(13);
                redstavka.VERXML=cursor.getString(14);
    			// The same position k is also stored through favporedusetuj.
    			redstavka.favporedusetuj(k);
    			k++;
    			redstavkaList.add(redstavka);
    		} while (cursor.moveToNext());
    	}
    	cursor.close();
    	return redstavkaList;
    }
	/**It returns the favorite station with the given id*/
	public DBStationRow returnStationWithFId(int id_ofrstation)
    {
    	
    	DBStationRow redstavka = new DBStationRow();
    	// Matches only when the row with this table id is also marked favorite; otherwise the new
    	// DBStationRow is returned without any data filled in.
    	String selectQuery = "SELECT  * FROM " + TABLE_RSTATIONS + " where favorite=1 and id=" + id_ofrstation + " ORDER BY " + KEY_SID;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	if (cursor.moveToFirst()) {
    		do {
    			
    			// Unlike giveAllFavorites, the table id itself is stored with setID here, not a
    			// position.
    			redstavka.setID(cursor.getInt(0));
    			redstavka.setSName(cursor.getString(1));
    			redstavka.setStream(cursor.getString(2));
    			redstavka.setLinkSlike(cursor.getString(3));
    			redstavka.setGenre(cursor.getString(4));
    			redstavka.aktivna=cursor.getString(5);
    			redstavka.setFavorite(cursor.getString(6));
    			redstavka.adresaSlike=cursor.getString(7);
    			redstavka.set_websites(cursor.getString(8));
    			redstavka.dateOfLastUpdate=cursor.getString(9);
    			redstavka.setAlarmPosted(cursor.getString(10));
    			redstavka.setsTheLatestVersionForTheRightAlarm(cursor.getInt(11));
                redstavka.tagovi=cursor.getString(12);
                redstavka.bad_strm=cursor.getString(13);
                redstavka.VERXML=cursor.getString(14);

    		} while (cursor.moveToNext());
    	}
    	cursor.close();
    	
    	return redstavka;
    }

}
