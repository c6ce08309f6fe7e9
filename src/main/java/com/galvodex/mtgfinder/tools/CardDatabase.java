/*
 * Wraps the app's SQLite card database. open() builds a DatabaseHelper and keeps its writable
 * database in static fields, so every instance shares the connection opened last, and open() must
 * run before any query. The helpers run raw SQL or SQLiteDatabase.query, print and swallow
 * exceptions, and fall back to a null cursor, 0, an empty string or false. Cursors from runQuery
 * and queryTable come back open for the caller to close; the count, string and existence checks
 * close their own. createStatements is the schema DatabaseHelper runs on first creation.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CardDatabase {
    private final Context context;

    /**
     * Static, so an open() from any instance replaces the helper and database for all instances.
     */
    private static DatabaseHelper dbHelper;
    private static SQLiteDatabase database;

    public CardDatabase(Context ctx) {
        this.context = ctx;
    }


    /**
     * Moves to the first row before returning. An empty result still returns a cursor, so callers
     * must check getCount or the position. A failed query, including one made before open(),
     * yields null.
     */
    public Cursor runQuery(String sql){
        Cursor cursor = null;

        try{
            cursor = database.rawQuery(sql,null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same contract as runQuery, built through SQLiteDatabase.query; selectionArgs bind to the ?
     * placeholders in selection, and distinct adds SELECT DISTINCT.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection,
                             String[] selectionArgs, String groupBy, String having,
                             String orderBy, String limit,boolean distinct){
        Cursor cursor = null;

        try{
            cursor = database.query(distinct,tableName,columns,selection,selectionArgs,groupBy,having,orderBy,limit);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return cursor;
    }

    public Boolean isOpen(){
        if(database != null){
            return database.isOpen();
        }
        else{
            return false;
        }
    }

    /**
     * True when the table exists and its stored CREATE statement contains sql, matched with LIKE
     * '%sql%'; this lets callers detect a column. Example: ("magicdata", "artist") is true for the
     * schema below. A null sql throws inside the try and yields false.
     */
    public boolean hasTableWithSql(String table,String sql){
        boolean returnvalue = false;
        if(table == null){return false;}
        try{
            String sqlString = "select count(1) as c from sqlite_master where type ='table' and name = ? and sql like ?";
            Cursor cursor = database.rawQuery(sqlString, new String[]{table.trim(), "%" + sql.trim() + "%"});
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if (count > 0) {
                    returnvalue = true;
                }
            }
            cursor.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return returnvalue;
    }

    /**
     * getWritableDatabase creates the file and runs DatabaseHelper.onCreate when the file is new.
     * Returns this for chaining.
     */
    public CardDatabase open() {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * DatabaseHelper.onCreate splits each string on ';', so no literal may contain a semicolon.
     * magicdata is keyed by cpic, groupinfo by name and groupcard by cardinfo. The two inserts
     * seed usergroup with two rows in state 1, which AUTOINCREMENT numbers 1 and 2 on a new file.
     */
    static final String[] createStatements = new String[]
    	{
    			"CREATE TABLE [magicdata] ("+
    	  		"  ["+"id"+"] INTEGER, "+
    	  		"["+"number"+"] INTEGER, "+
    	  		"  ["+"cname"+"] VARCHAR(60), "+
                "  ["+"name"+"] VARCHAR(60), "+
    	  		"  ["+"ctype"+"] VARCHAR(40), "+
    	  		"  ["+"type"+"] VARCHAR(40), "+
    	  		"  ["+"mana"+"] VARCHAR(20), "+
    	  		"  ["+"crule"+"] VARCHAR(400), " +
    	  		"  ["+"rule"+"] VARCHAR(400), " +
    	  		"  ["+"cdesc"+"] VARCHAR(100), " +
    	  		"  ["+"desc"+"] VARCHAR(100), " +
    	  		"  ["+"path"+"] VARCHAR(50), " +
    	  		"  ["+"cpic"+"] VARCHAR(50), " +
    	  		"  ["+"pic"+"] VARCHAR(60), " +
    	  		"  ["+"power"+"] INTEGER, " +
    	  		"  ["+"toughness"+"] INTEGER, " +
    	  		"  ["+"spec"+"] VARCHAR(50), " +
    	  		"  ["+"B"+"] INTEGER, " +
    	  		"  ["+"R"+"] INTEGER, " +
    	  		"  ["+"U"+"] INTEGER, " +
    	  		"  ["+"G"+"] INTEGER, " +
    	  		"  ["+"W"+"] INTEGER, " +
    	  		"  ["+"X"+"] INTEGER, " +
    	  		"  ["+"N"+"] INTEGER, " +
    	  		"  ["+"A"+"] INTEGER, " +
                "  ["+"setcname"+"] VARCHAR(20), "+
                "  ["+"setename"+"] VARCHAR(20), "+
                " ["+"cpictype"+"] INTEGER, " +
                "["+"rarity"+"] VARCHAR(10), " +
                "["+"artist"+"] VARCHAR(30) "+
                ",CONSTRAINT [sqlite_autoindex_magicdata_1] PRIMARY KEY ([cpic]));",

                "CREATE TABLE [groupinfo] ("+
                        "  ["+"name"+"] VARCHAR(100), "+
                        "  ["+"state"+"] int(4),"+
                        "["+"setcname"+"] VARCHAR(20), "+
                        "  ["+"setename"+"] VARCHAR(20),"+
                        "CONSTRAINT [sqlite_autoindex_groupinfo_1] PRIMARY KEY ([name]));",


                "CREATE TABLE [usergroup] ("+
                        "  ["+"id"+"] INTEGER PRIMARY KEY AUTOINCREMENT, "+
                        "["+"name"+"] VARCHAR(100), "+
                        "["+"state"+"] int(4));",

                "CREATE TABLE [groupcard] ("+
                        "  ["+"state"+"] int(4),"+
                        "["+"number"+"] INTEGER,"+
                        "["+"path"+"] VARCHAR(100),"+
                        "["+"groupid"+"] INTEGER,"+
                        "["+"cpic"+"] VARCHAR(50),"+
                        "["+"epic"+"] VARCHAR(50),"+
                        "["+"cardinfo"+"] varchar(60),"+
                        "CONSTRAINT [sqlite_autoindex_groupcard_1] PRIMARY KEY ([cardinfo]) );",

                "CREATE TABLE [cardrule] (" +
                        " ["+"id"+"] INTEGER PRIMARY KEY AUTOINCREMENT, "+
                        "["+"setname"+"] VARCHAR(20),"+
                        "["+"cname"+"]  VARCHAR(60),"+
                        "["+"name"+"] VARCHAR(60)," +
                        "["+"seq"+"] int(4),"+
                        "["+"crule"+"]varchar(1024)," +
                        "["+"rule"+"]varchar(1024) );",

    	         "insert into [usergroup] values(null,'默认牌组',1);",
                 "insert into [usergroup] values(null,'收藏卡牌',1);",
                };

    /**
     * Runs a statement that returns no rows; errors are printed and dropped, so callers cannot
     * tell whether it ran.
     */
    public void execute(String sql) {
    	try{
    		database.execSQL(sql);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reads the first column of the first row as an int, e.g. for select count(*). Negative values
     * are clamped to 0, and no row or any error also gives 0.
     */
    public int queryCount(String sql){
    	int returnValue = 0;
    	Cursor cursor = null;

    	try{
    		cursor = database.rawQuery(sql, null);
    		if(cursor.moveToFirst()){
    			returnValue = cursor.getInt(0);
    			if(returnValue < 0){
    				returnValue = 0;
    			}
    		}
    	}
    	catch (Exception e){
    		e.printStackTrace();
    	}
    	finally {
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    	    }
    	}

    	return returnValue;

    }

    /**
     * Returns the first column of the first row as text, or an empty string when there is no row
     * or the query fails.
     */
    public String queryString(String sql){
    	String returnValue = "";
    	Cursor cursor = null;
    	try{
    		cursor = database.rawQuery(sql, null);
    		if(cursor.moveToFirst()){
    			returnValue = cursor.getString(0);
    		}
    	}
    	catch (Exception e){
    		e.printStackTrace();
    	}
    	finally {
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    	    }
    	}

    	return returnValue;

    }
    
    /**
     * Looks up the trimmed name in sqlite_master; a null name or a query error gives false.
     */
    public boolean tableExists(String tableName){
    	boolean returnvalue = false;
        Cursor cursor = null;
        if(tableName == null){return false;}
        try{
	        String sqlString = "select count(1) as c from sqlite_master where type ='table' and name = ?";
	        cursor = database.rawQuery(sqlString, new String[]{tableName.trim()});
	        if(cursor.moveToFirst()){
	            int count = cursor.getInt(0);
	            if (count > 0) {
	                returnvalue = true;
	            }
	        }
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        finally {
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    	    }
    	}

        return returnvalue;
    }
    
    /**
     * Same check as tableExists, but for an index.
     */
    public boolean indexExists(String indexName){
    	boolean returnvalue = false;
        Cursor cursor = null;
        if(indexName == null){return false;}
        try{
        	String sqlString = "select count(1) as c from sqlite_master where type ='index' and name = ?";
        	cursor = database.rawQuery(sqlString, new String[]{indexName.trim()});
	        if(cursor.moveToFirst()){
	            int count = cursor.getInt(0);
	            if (count > 0) {
	                returnvalue = true;
	            }
	        }
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        finally {
    		if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    	    }
    	}

        return returnvalue;
    }
    
}
