/*
 * Checks that the typed preference wrappers persist through the file test_prefs: a fresh instance
 * with the same file and key reads what another instance put, ignoring its own default, and erase
 * brings the default back.
 */
package com.dorlenia.persistence.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    @Test
    public void valuesRoundTripAcrossInstancesAndEraseRestoresDefault() {
        PreferenceString text = new PreferenceString("test_prefs", "text", "default");
        assertEquals("default", text.get());
        assertFalse(text.exists(RuntimeEnvironment.getApplication()));
        text.put("stored");
        assertEquals("stored", new PreferenceString("test_prefs", "text", "other").get());
        text.erase(RuntimeEnvironment.getApplication());
        assertEquals("default", text.get());
        text.put("stored");
        // A fresh instance with a null default then reads null, which does not tell a stored null
        // from a removed key.
        text.put(null);
        assertNull(new PreferenceString("test_prefs", "text", null).get());

        PreferenceBoolean flag = new PreferenceBoolean("test_prefs", "flag", true);
        flag.put(false);
        assertFalse(new PreferenceBoolean("test_prefs", "flag", true).get());

        PreferenceInt number = new PreferenceInt("test_prefs", "number", 1);
        number.put(7);
        assertEquals(7, new PreferenceInt("test_prefs", "number", 1).get());
        assertTrue(number.exists(RuntimeEnvironment.getApplication()));

        PreferenceLong time = new PreferenceLong("test_prefs", "time", 0);
        // 1525168800000 is above the int maximum of 2147483647, so reading it back whole shows the
        // value is kept as a long.
        time.put(1525168800000L);
        assertEquals(1525168800000L, new PreferenceLong("test_prefs", "time", 0).get());
    }
}
