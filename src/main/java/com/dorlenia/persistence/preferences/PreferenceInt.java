/*
 * Same pattern for an int: get returns the stored value or the default given at construction, and
 * put stores it with a synchronous commit.
 */
package com.dorlenia.persistence.preferences;

public class PreferenceInt extends Preference {
  private final int _defaultValue;

  public PreferenceInt(final String file, final String key, final int defaultValue) {
    super(file, key);
    _defaultValue = defaultValue;
  }

  public int get() {
    return getPreferences(_file).getInt(_key, _defaultValue);
  }

  public void put(final int value) {
    getPreferences(_file).edit().putInt(_key, value).commit();
  }
}
