/*
 * Stores one long at _key in the preferences for _file; get falls back to the constructor's
 * default when unset, and put saves it with a synchronous commit.
 */
package com.dorlenia.persistence.preferences;

public class PreferenceLong extends Preference {
  private final long _defaultValue;

  public PreferenceLong(final String file, final String key, final long defaultValue) {
    super(file, key);
    _defaultValue = defaultValue;
  }

  public long get() {
    return getPreferences(_file).getLong(_key, _defaultValue);
  }

  public void put(final long value) {
    getPreferences(_file).edit().putLong(_key, value).commit();
  }
}
