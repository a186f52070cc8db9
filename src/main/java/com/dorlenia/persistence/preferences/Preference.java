/*
 * Base for single SharedPreferences entries, each identified by a preferences file name and a key.
 * The constructor registers every instance in a process-wide list, so eraseAll can remove every
 * entry created so far. Access goes through DorleniaApp's application context in private mode; the
 * Context arguments passed to erase and exists are ignored.
 */
package com.dorlenia.persistence.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlenia.DorleniaApp;

import java.util.ArrayList;

public abstract class Preference {
  public static final long INVALID_ID = -1;

  String _file;
  String _key;

  /**
   * Registering in the constructor puts every subclass instance in the shared list as soon as it
   * is built; nothing removes it later.
   */
  Preference(final String file, final String key) {
    _file = file;
    _key = key;
    Collection.get().register(this);
  }

  public void erase(final Context context) {
    remove(_file, _key);
  }

  protected SharedPreferences getPreferences(final String file) {
    return DorleniaApp.getCurrentApplicationContext().getSharedPreferences(file,
        Context.MODE_PRIVATE);
  }

  protected void remove(final String file, final String key) {
    SharedPreferences p = DorleniaApp.getCurrentApplicationContext()
        .getSharedPreferences(file, Context.MODE_PRIVATE);
    // commit writes synchronously and returns whether it succeeded; that result is dropped here.
    p.edit().remove(key).commit();
  }

  public boolean exists(final Context context) {
    return exists(_file, _key);
  }

  protected boolean exists(String file, String key) {
    return DorleniaApp.getCurrentApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE)
        .contains(key);
  }

  /**
   * A lazily created singleton list of registered preferences, built with double-checked locking.
   * volatile makes sure other threads see a fully constructed instance.
   */
  static class Collection extends ArrayList<Preference> {
    private static volatile Collection _instance;
    private static String _syncObject = "Prefs.Collection.SynObject";

    public static Collection get() {
      if (Collection._instance == null) {
        synchronized (Preference.Collection._syncObject) {
          if (Collection._instance == null) {
            Collection._instance = new Collection();
          }
        }
      }
      return Collection._instance;
    }

    void register(final Preference pref) {
      if (pref != null) {
        get().add(pref);
      }
    }

    /**
     * Removes each registered key from its own file, so a file shared by several preferences gets
     * one remove call per key.
     */
    void eraseAll(final Context context) {
      for (Preference pref : get()) {
        pref.erase(context);
      }
    }

    private Collection() {}
  }
}
