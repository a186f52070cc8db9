package com.dorlenia.app.workflows;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Date formats of the app: ISO 8601 text as the server exchanges it, and the texts shown on
 * screen.
 */
public class DateTimeUtils {

    /**
     * Prints "2018-05-01T10:00:00.000-05:00" (UTC as "Z"); parses a date with an optional time
     * and offset, e.g. "2018-05-01", "2018-05-01T10:00:00" or "2018-05-01T15:00:00Z".
     */
    public static final DateTimeFormatter ISO_DATE_TIME_FORMATTER = new DateTimeFormatterBuilder()
            .append(ISODateTimeFormat.dateTime().getPrinter(), ISODateTimeFormat.dateOptionalTimeParser().getParser())
            .toFormatter();

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("M/d/yyyy");
    private static final DateTimeFormatter DATE_ABBREVIATED_MONTH_FORMATTER = DateTimeFormat.forPattern("MMM d, yyyy");
    private static final DateTimeFormatter DATE_FULL_MONTH_FORMATTER = DateTimeFormat.forPattern("MMMM d, yyyy");
    private static final DateTimeFormatter DATE_TIME_ABBREVIATED_MONTH_FORMATTER = DateTimeFormat.forPattern("MMM d, yyyy h:mm a");
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("h:mm a");

    private DateTimeUtils() {
    }

    /** "5/1/2018" */
    public static String formatDate(DateTime dateTime) {
        return format(DATE_FORMATTER, dateTime);
    }

    /** "May 1, 2018" */
    public static String formatDateAbbreviatedMonth(DateTime dateTime) {
        return format(DATE_ABBREVIATED_MONTH_FORMATTER, dateTime);
    }

    /** "September 1, 2018" */
    public static String formatDateFullMonth(DateTime dateTime) {
        return format(DATE_FULL_MONTH_FORMATTER, dateTime);
    }

    /** "May 1, 2018 6:30 AM" */
    public static String formatDateTimeAbbreviatedMonth(DateTime dateTime) {
        return format(DATE_TIME_ABBREVIATED_MONTH_FORMATTER, dateTime);
    }

    /** "6:30 AM" */
    public static String formatTime(DateTime dateTime) {
        return format(TIME_FORMATTER, dateTime);
    }

    /**
     * A missing date shows as empty text (Joda would print the current time for null).
     */
    private static String format(DateTimeFormatter formatter, DateTime dateTime) {
        return dateTime == null ? "" : formatter.print(dateTime);
    }
}
