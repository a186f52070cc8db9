package com.dorlenia.persistence.preferences;

/**
 * A String value; put(null) removes it, so get() gives the default again.
 */
public class PreferenceString extends Preference {
  private final String _defaultValue;

  public PreferenceString(final String file, final String key, final String defaultValue) {
    super(file, key);
    _defaultValue = defaultValue;
  }

  public String get() {
    return getPreferences(_file).getString(_key, _defaultValue);
  }

  public void put(final String value) {
    getPreferences(_file).edit().putString(_key, value).commit();
  }
}
