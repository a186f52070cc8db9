/*
 * Writes to the Android system log under a tag that is either "Dorlenia_" plus a suffix fixed at
 * construction or, when no suffix was given, rebuilt on each call from the current thread's stack
 * to show the caller's file and line. Debug calls gather their arguments into one message for
 * doDebugLog. They return at once while DEBUG is false. Warn, error and wtf calls go straight to
 * Log at their own level. Both stack walks find their own frame by method name, then skip every
 * frame whose class name contains this class's name.
 */
package com.dorlenia.app.logger;

import android.text.TextUtils;
import android.util.Log;

public class ConsoleLogger implements Logger {

  /**
   * While this is false, every debug overload returns before building or writing anything.
   */
  public final boolean DEBUG = false;

  private String tag;
  private final String COMMON_TAG_PREFIX = "Dorlenia_";

  /**
   * A null or empty tag leaves the field null, so getTag works out a caller-based tag on each
   * call; "Net" instead gives the fixed tag "Dorlenia_Net".
   */
  ConsoleLogger(String tag) {
    if(!TextUtils.isEmpty(tag)) {
      this.tag = COMMON_TAG_PREFIX + tag;
    }
  }

    /*
     *
     * Extension point methods
     *
     * If our project somehow needs to perform
     * additional actions on given methods, we just
     * need to customize it's implementation.
     *
     * The method names should describe it's intent.
     *
     */

  @Override
  public void debug() {
    if (!DEBUG) return;

    doDebugLog(null);
  }

  @Override
  public void debug(String message) {
    if (!DEBUG) return;

    doDebugLog(message);
  }

  @Override
  public void debug(Object... params) {
    if (!DEBUG) return;

    StringBuilder sb = new StringBuilder();
    // Each parameter is followed by a space, so debug("a", 1) yields "a 1 ", and a null parameter
    // is appended as "null".
    for (Object param : params) {
      sb.append(param).append(" ");
    }

    doDebugLog(sb.toString());
  }

  private void doDebugLog(String message) {
    // With a fixed tag, the caller's location goes into the message at debug level. Without one,
    // the location is already in the tag from getTag and the line is written at info level.
    if (tag != null) {
      getCallingCodeLine();
      Log.d(tag,
          getCallingCodeLine() + ":\t" +
              Thread.currentThread().getName() + ":\t" +
              message);
    } else
      Log.i(getTag(), Thread.currentThread().getName() + ":\t" + message);
  }

  @Override
  public void info(String message) {

      /* TODO: Implement */

    if (!DEBUG) return;

  }

  @Override
  public void warn(String message) {
    if (message != null)
      Log.w(getTag(), message);
  }

  @Override
  public void warn(Throwable exception) {

    Log.w(getTag(), exception);
  }

  @Override
  public void warn(Throwable exception, String message) {

    // A non-empty message is logged as its own entry, ahead of the separate throwable entry
    // written by warn(exception).
    if (!TextUtils.isEmpty(message))
      Log.w(getTag(), message);

    warn(exception);
  }

  @Override
  public void error(String message) {

    if (message != null)
      Log.e(getTag(), message);
  }

  @Override
  public void error(Throwable exception) {

    Log.e(getTag(), exception.getMessage(), exception);
  }

  @Override
  public void error(Throwable exception, String message) {

    if (!TextUtils.isEmpty(message))
      Log.e(getTag(), message);

    error(exception);
  }

  @Override
  public void wtf(String message) {
    if (message != null)
      Log.wtf(getTag(), message);
  }

  @Override
  public void wtf(Throwable exception) {

    Log.wtf(getTag(), exception);
  }

  @Override
  public void wtf(Throwable exception, String message) {

      /* TODO: Implement */

    if (!DEBUG) return;

  }

  /**
   * Starts from this method's frame and skips frames whose class name contains ConsoleLogger's, so
   * the first outside frame is the caller. The next frame out is appended when one exists, for
   * example "Dorlenia_(A.java:42) <- (B.java:10)\t".
   */
  private String getTag() {

    if (tag == null) {
      StackTraceElement[] ste = Thread.currentThread().getStackTrace();

      for (int i = 0; i < ste.length; i++) {
        if (ste[i].getMethodName()
            .equals("getTag")) {
          for (int j = i + 1; j < ste.length; j++) {
            // Using contains rather than equals also skips nested classes of ConsoleLogger, whose
            // names begin with its name.
            if (!ste[j].getClassName()
                .contains(ConsoleLogger.class.getName())) {
              String stackTags = "";

              // Guards ste[j + 1], so a caller at the bottom of the stack still gets a tag, just
              // without the second location.
              if (j < ste.length - 1) {
                StackTraceElement frameInside = ste[j + 1];
                String endPartFileName = frameInside.getFileName();
                int endPartLineNumber = frameInside.getLineNumber();
                stackTags = " <- (" + endPartFileName + ":" + endPartLineNumber + ")\t";
              }

              return COMMON_TAG_PREFIX + "(" + ste[j].getFileName()
                  + ":" + ste[j].getLineNumber() + ")" + stackTags;
            }
          }
        }
      }
    }

    // Reached with a fixed tag, or with the field still null when no frame outside this class was
    // found.
    return tag;
  }


  private String getCallingCodeLine() {

    StackTraceElement[] ste = Thread.currentThread().getStackTrace();

    // Same walk as getTag: find this method's frame, then the first frame outside ConsoleLogger;
    // if none is found, an empty string is returned.
    for (int i = 0; i < ste.length; i++) {
      if (ste[i].getMethodName()
          .equals("getCallingCodeLine")) {
        for (int j = i + 1; j < ste.length; j++) {
          if (!ste[j].getClassName()
              .contains(ConsoleLogger.class.getName())) {

            return "(" + ste[j].getFileName() + ":" + ste[j].getLineNumber() + ")";
          }
        }
      }
    }

    return "";
  }

}
