/*
 * Opens magicfinder.db at schema version 1. On first creation, onCreate splits each entry of
 * CardDatabase.createStatements on semicolons and executes the pieces in order; String.split drops
 * the empty piece after each final semicolon. onUpgrade does nothing.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        super(context, "magicfinder.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String stmt : CardDatabase.createStatements) {

            String[] sqlStmts = stmt.split(";");
            for(int i=0;i< sqlStmts.length;i++){
                db.execSQL(sqlStmts[i]);
            }

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase dummy_db, int dummy_oldVersion,
            int dummy_newVersion) {
    	
    }
}
