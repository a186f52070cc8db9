package com.dorlenia.app.shortcuts;

import android.content.pm.ShortcutManager;

import com.dorlenia.DorleniaApp;

/**
 * The app's launcher shortcuts.
 */
public class ShortcutUtils {

    /**
     * Removes the dynamic shortcuts, which belong to the signed-in user.
     */
    public static void removeAllDynamicShortcuts() {
        ShortcutManager shortcutManager = DorleniaApp.getCurrentApplicationContext().getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            shortcutManager.removeAllDynamicShortcuts();
        }
    }
}
