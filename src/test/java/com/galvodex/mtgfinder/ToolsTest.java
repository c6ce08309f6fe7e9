/*
 * Robolectric tests of the tools helpers on the application context. Opening CardDatabase must
 * create five tables and seed two usergroup rows, with id 2 named as shown. ensureAppDirectories
 * must create tmp and data under the base path stored in AppSettings and return that path with a
 * trailing slash. getServerBaseUrl must yield the expected URL once AppConfig.baseUrl is set. The
 * keyword and random helpers are checked on fixed inputs. AppConfig.baseUrl is a static field, so
 * the value set in directoriesFollowTheStoredBase stays in place for any test that runs after it
 * in the same JVM.
 */
package com.galvodex.mtgfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openingTheDatabaseCreatesTablesAndSeedDecks() {
        CardDatabase db = new CardDatabase(context).open();
        for (String table : new String[]{"magicdata", "groupinfo", "usergroup", "groupcard", "cardrule"}) {
            assertTrue(table, db.tableExists(table));
        }
        // Exactly two rows are expected right after the first open, so seeding must insert two
        // decks on a fresh database and no more.
        assertEquals(2, db.queryCount("select count(*) from usergroup"));
        assertEquals("收藏卡牌", db.queryString("select name from usergroup where id=2"));
    }

    @Test
    public void directoriesFollowTheStoredBase() {
        AppSettings settings = new AppSettings(context);
        // The base is placed under getFilesDir, so the folders the call creates stay inside the
        // test app's own storage.
        String base = context.getFilesDir() + "/base";
        settings.setPicPath(base);
        // The stored base comes back with one slash appended, for example ".../files/base" becomes
        // ".../files/base/".
        assertEquals(base + "/", AppUtils.ensureAppDirectories(settings));
        assertTrue(new File(base, "tmp").isDirectory());
        assertTrue(new File(base, "data").isDirectory());
        AppConfig.baseUrl = "http://127.0.0.1:1/mf/";
        // The expected result is the configured URL, which already ends in a slash, followed by
        // "base/".
        assertEquals("http://127.0.0.1:1/mf/base/", AppUtils.getServerBaseUrl());
    }

    @Test
    public void keywordFlagsPairChineseAndEnglishNames() {
        // The input holds two comma-separated keywords. The flag positions they set are fixed
        // inside AppUtils, and this test pins 11 and 15 on and 14 and 1 off.
        boolean[] flags = AppUtils.getKeywordFlags("Flying, first strike");
        assertTrue(flags[11] && flags[15]);
        assertFalse(flags[14] || flags[1]);
        // A plain rules phrase containing none of the keywords must not match.
        assertFalse(AppUtils.matchesKeyword("draw a card."));
    }

    @Test
    public void randomUpToIncludesBothEnds() {
        // seen is indexed by the result, so any value outside 0..1 throws
        // ArrayIndexOutOfBoundsException and fails the test.
        boolean[] seen = new boolean[2];
        // If both values are equally likely, the chance of never seeing one of them in 200 draws
        // is 2 × 0.5^200, so a failure points to an end that is never returned.
        for (int i = 0; i < 200; i++) {
            seen[AppUtils.randomUpTo(1)] = true;
        }
        assertTrue(seen[0] && seen[1]);
    }
}
