package com.dorlenia.app.logger;

/**
 * Logging calls used across the app; AppLogger hands out the implementation.
 */
public interface Logger {

  void debug();

  void debug(String message);

  void debug(Object... params);

  void info(String message);

  void warn(String message);

  void warn(Throwable exception);

  void warn(Throwable exception, String message);

  void error(String message);

  void error(Throwable exception);

  void error(Throwable exception, String message);

  void wtf(String message);

  void wtf(Throwable exception);

  void wtf(Throwable exception, String message);
}
