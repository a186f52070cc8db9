package com.dorlenia.app.utils;

/**
 * No resource of the looked-up kind carries the given name.
 */
public class ResNotFoundException extends Exception {

    public ResNotFoundException(String resName) {
        super("Resource not found: " + resName);
    }
}
