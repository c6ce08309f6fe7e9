/*
 * A Runnable that makes sure the card database has its lookup tables and indexes. It fills setseq
 * from AppConfig.setCodes and rairseq from AppConfig.rarityNames, and indexes magicdata on its
 * rairseq and A columns. Each step opens its own CardDatabase and is skipped when its table or
 * index already exists. When setup ends, with or without errors, MainActivity.initialized becomes
 * true.
 */
package com.galvodex.mtgfinder;

import android.os.Looper;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.CardDatabase;

class DbSetupTask implements Runnable {

    final MainActivity activity;
    public String lastError;
    public String lastStatus;

    DbSetupTask(MainActivity mainActivity) {
        activity = mainActivity;
        lastStatus = "";
        lastError = "";
    }

    private void createTables() {
        try {
            CardDatabase db = new CardDatabase(activity);
            db.open();
            if (!db.tableExists("setseq")) {
                String sqlCreate = "CREATE TABLE [setseq] ( [path] VARCHAR(20) PRIMARY KEY,[seq] int(4),[state] int(4));";
                db.execute(sqlCreate);
                for (int i = 0; i < AppConfig.setCodes.length; i++) {
                    // Each row stores the code, its array index as seq and 1 as state, so the
                    // first code gets seq 0. replace into overwrites any row with the same path.
                    db.execute("replace into setseq values(\"" + AppConfig.setCodes[i] + "\"," + i + ",1)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each step has its own try, so one failure does not stop the later steps, for example an
        // index step failing on magicdata.
        try {
            CardDatabase db = new CardDatabase(activity);
            db.open();
            if (!db.tableExists("rairseq")) {
                String sqlCreate = "CREATE TABLE [rairseq] ( [rair] VARCHAR(20) PRIMARY KEY,[seq] int(4),[state] int(4));";
                db.execute(sqlCreate);
                for (int i = 0; i < AppConfig.rarityNames.length; i++) {
                    db.execute("replace into rairseq values(\"" + AppConfig.rarityNames[i] + "\"," + i + ",1)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            CardDatabase db = new CardDatabase(activity);
            db.open();
            if (!db.indexExists("rairseq_idx1")) {
                String sqlCreate = "CREATE INDEX rairseq_idx1 ON magicdata(rairseq);";
                db.execute(sqlCreate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CardDatabase db = new CardDatabase(activity);
            db.open();
            if (!db.indexExists("A_idx")) {
                String sqlCreate = "CREATE INDEX A_idx ON magicdata(A);";
                db.execute(sqlCreate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void run() {
        try {
            // The Looper is prepared here so that Looper.loop in finally can run on this thread.
            // Once loop starts, it keeps the thread running and run does not return.
            Looper.prepare();
            this.createTables();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // Set in finally, so it becomes true even when table creation throws.
            MainActivity.initialized = true;
            Looper.loop();
        }
    }
}
