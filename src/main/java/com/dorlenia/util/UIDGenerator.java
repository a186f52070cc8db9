package com.dorlenia.util;

import java.util.UUID;

/**
 * Unique ids for things the app creates before the server knows them.
 */
public class UIDGenerator {

    private UIDGenerator() {
    }

    /**
     * A random id that also serves as the image's file name.
     */
    public static String generateImageUid() {
        return UUID.randomUUID().toString();
    }
}
