/*
 * Reads one boolean at _key from the preferences getPreferences gives for _file, falling back to
 * the constructor's default, and put writes it with a synchronous commit.
 */
package com.dorlenia.persistence.preferences;

public class PreferenceBoolean extends Preference {
  private final boolean _defaultValue;

  public PreferenceBoolean(final String file, final String key, final boolean defaultValue) {
    super(file, key);
    _defaultValue = defaultValue;
  }

  public boolean get() {
    return getPreferences(_file).getBoolean(_key, _defaultValue);
  }

  public void put(final boolean value) {
    getPreferences(_file).edit().putBoolean(_key, value).commit();
  }
}
