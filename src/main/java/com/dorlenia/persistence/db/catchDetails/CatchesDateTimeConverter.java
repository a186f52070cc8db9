package com.dorlenia.persistence.db.catchDetails;

import org.joda.time.DateTime;

/**
 * Stores a DateTime as its ISO-8601 text with the offset, e.g. "2021-05-01T10:30:00.000-05:00".
 * Null stays null both ways.
 */
public class CatchesDateTimeConverter {

    public static String toLong(DateTime date) {
        return date == null ? null : date.toString();
    }

    public static DateTime toDate(String value) {
        return value == null ? null : DateTime.parse(value);
    }
}
