package com.dorlenia.app.logger;

import android.util.LruCache;

/**
 * Main factory API for obtaining Logger instances
 */
public class AppLogger {

  /**
   * A null tag makes every call build its tag from the caller's stack frame.
   */
  private final static Logger _defaultLogger = new ConsoleLogger(null);
  private final static LruCache<String, Logger> _loggerCache = new LruCache<String, Logger>(5);

  /**
   * gets default logger with default tag like "Dorlenia_(ClassName.java:LineNumber)"
   */
  public static Logger getDefault() {
    return _defaultLogger;
  }

  /**
   * gets default with custom tag like "Dorlenia_CUSTOM_TAG"
   */
  public static Logger getDefault(String tag) {
    // Checked again under the lock so concurrent callers share one logger per tag. Only five tags
    // stay cached, and an evicted tag gets a new logger.
    Logger logger = _loggerCache.get(tag);
    if (logger == null) {
      synchronized (AppLogger.class) {
        logger = _loggerCache.get(tag);
        if (logger == null) {
          logger = new ConsoleLogger(tag);
          _loggerCache.put(tag, logger);
        }
      }
    }

    return logger;

  }
}
