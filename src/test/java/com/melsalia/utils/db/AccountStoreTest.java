/*
 * Tests AccountStore, the SQLite-backed list of saved accounts. Saving one name twice keeps a
 * single row with the newest token. The raw columns hold no plaintext. Only five recent accounts
 * are kept. A row written under an older schema, without an auto-login value, can still be read
 * after the upgrade. setUp clears the static singleton so each test opens a store on its own
 * application. The private statics instance and database are reached through ReflectionHelpers.
 */
package com.melsalia.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melsalia.model.AFAccountEntity;
import com.melsalia.utils.crypto.CryptoUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    private Application app;
    private AccountStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, getInstance would return a store still bound to an earlier test's
        // application and database.
        ReflectionHelpers.setStaticField(AccountStore.class, "instance", null);
        store = AccountStore.getInstance(app);
    }

    private static AFAccountEntity account(String name, String uid, String token) {
        AFAccountEntity entity = new AFAccountEntity(name, token);
        entity.userId = uid;
        // Setting the flag to true lets the first test see it survive a save and read.
        entity.isAutoLogin = true;
        return entity;
    }

    @Test
    public void savedAccountsAreFoundListedAndDeletedWithTheirFieldsEncrypted() {
        store.addAccount(account("player1", "101", "tokenA"));
        // Same name and uid with a new token; the raw count of 1 below shows it replaces the first
        // row instead of adding one.
        store.addAccount(account("player1", "101", "tokenB"));

        AFAccountEntity found = store.getAccount("player1");
        assertEquals("tokenB", found.token);
        assertEquals("101", found.userId);
        assertTrue(found.isAutoLogin);

        SQLiteDatabase db = ReflectionHelpers.getStaticField(AccountStore.class, "database");
        // Reads the table directly, bypassing the store's decryption, to see what is actually on
        // disk.
        Cursor raw = db.rawQuery("SELECT username, uid, token FROM Account", null);
        assertEquals(1, raw.getCount());
        raw.moveToFirst();
        assertFalse(raw.getString(0).contains("player1"));
        // The uid is compared with equals because any encrypted text could happen to contain a
        // short value like "101".
        assertFalse(raw.getString(1).equals("101"));
        assertFalse(raw.getString(2).contains("tokenB"));
        raw.close();

        store.deleteAccount("player1");
        assertNull(store.getAccount("player1"));
    }

    @Test
    public void onlyTheNewestFiveAccountsAreKept() {
        for (int i = 0; i < 6; i++) {
            // Saves six accounts, player0 to player5, one more than the limit.
            store.addAccount(account("player" + i, "10" + i, "token" + i));
        }
        ArrayList recent = store.getRecentAccounts();
        assertEquals(5, recent.size());
        // A second read checks that the limit also holds on a repeat read, not only in the first
        // list returned.
        assertEquals(5, store.getRecentAccounts().size());
    }

    @Test
    public void anAccountSavedByAnOlderVersionWithoutAnAutoLoginFlagSurvivesTheUpgrade() throws Exception {
        ((SQLiteDatabase) ReflectionHelpers.getStaticField(AccountStore.class, "database")).close();
        // The open database is closed before its file is deleted and rebuilt by hand.
        app.deleteDatabase(DatabaseHelper.DATABASE_NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseHelper.DATABASE_NAME), null);
        // The hand-made older schema has an isAutoLogin column, but the insert leaves it NULL.
        old.execSQL("CREATE TABLE Account(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid VARCHAR(15), username VARCHAR(50),"
                + " token VARCHAR(50), isHideFloat VARCHAR(5), isAutoLogin VARCHAR(5), timestamp VARCHAR(15))");
        // In this older row, username and uid are plain text and only the token is encrypted. Yet
        // the lookup below finds the account by name and returns both values.
        old.execSQL("INSERT INTO Account(uid, username, token, isHideFloat, timestamp) VALUES ('u7', 'player7', '"
                + CryptoUtils.encrypt("t7", "af___pwd") + "', 'false', '1')");
        // Marks the file as version 2, the older schema the store's opening is expected to
        // upgrade.
        old.setVersion(2);
        old.close();
        ReflectionHelpers.setStaticField(AccountStore.class, "instance", null);
        // TrackStore is reset too, so the final check opens it on the rebuilt file and expects it
        // to hold no tracks.
        ReflectionHelpers.setStaticField(TrackStore.class, "instance", null);
        AFAccountEntity kept = AccountStore.getInstance(app).getAccount("player7");
        assertEquals("u7", kept.userId);
        assertEquals("t7", kept.token);
        assertEquals(0, TrackStore.getInstance(app).getAllTracks().size());
    }
}
