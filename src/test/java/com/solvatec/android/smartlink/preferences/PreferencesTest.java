/*
 * Checks that Preferences keeps the tokens and the last service called unreadable in the
 * underlying shared preferences file while still returning them, and what each kind of clear
 * removes. clear(false) drops the tokens and resets the last company to 0 but leaves one entry.
 * clear(true) empties the file, yet getUserName still returns the saved name.
 */
package com.solvatec.android.smartlink.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvatec.android.smartlink.AppScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PreferencesTest extends AppScreens {

    @Test
    public void tokensAreStoredEncryptedAndCleared() {
        Context app = RuntimeEnvironment.getApplication();
        Preferences preferences = Preferences.getInstance(app);
        preferences.setAccessToken("access-1");
        preferences.setRefreshToken("refresh-1");
        preferences.setLastServiceCalled("LoginClient");
        preferences.setLastCompany(2);
        preferences.setUserName("demo");

        assertEquals("access-1", preferences.getAccessToken());
        assertEquals("refresh-1", preferences.getRefreshToken());
        assertEquals(2, preferences.getLastCompany());
        SharedPreferences stored = app.getSharedPreferences("SolvatecPreferencesProduction", Context.MODE_PRIVATE);
        String text = stored.getAll().toString();
        // The raw map's text is searched for the plain values, so any key or value holding them in
        // clear text fails the test.
        assertFalse(text.contains("access") || text.contains("refresh") || text.contains("LoginClient"));

        preferences.clear(false);
        assertNull(preferences.getAccessToken());
        assertNull(preferences.getRefreshToken());
        assertEquals(0, preferences.getLastCompany());
        assertEquals(1, stored.getAll().size());
        preferences.clear(true);
        assertTrue(stored.getAll().isEmpty());
        assertEquals("demo", preferences.getUserName());
    }
}
