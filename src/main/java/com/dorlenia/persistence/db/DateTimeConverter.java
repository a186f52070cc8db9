package com.dorlenia.persistence.db;

import java.util.Date;

/**
 * Stores a Date as its milliseconds since the epoch. Null stays null both ways.
 */
public class DateTimeConverter {

    public static Long toLong(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date toDate(Long value) {
        return value == null ? null : new Date(value);
    }
}
