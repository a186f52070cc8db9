/*
 * Checks the shared Gson from DorleniaApp against Joda types: ISO instants round-trip, dates
 * without an offset or time are read, null is kept, and a zone-less LocalDateTime field is parsed.
 */
package com.dorlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.forecaster.model.api.WeatherForecast;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DorleniaAppGsonTest {

    @Test
    public void beansReadAndWriteJodaDatesAsIsoText() {
        FeedItemComment comment = DorleniaApp.getGson()
                .fromJson("{\"DatePosted\":\"2018-05-01T15:30:00Z\"}", FeedItemComment.class);
        // Only millis are compared, so the zone the parsed DateTime carries does not matter, only
        // the instant.
        assertEquals(new DateTime(2018, 5, 1, 15, 30, DateTimeZone.UTC).getMillis(), comment.getDatePosted().getMillis());

        // written back as ISO text, read again to the same instant
        FeedItemComment again = DorleniaApp.getGson().fromJson(DorleniaApp.getGson().toJson(comment), FeedItemComment.class);
        assertEquals(comment.getDatePosted().getMillis(), again.getDatePosted().getMillis());

        // server dates without an offset or time, and null
        assertEquals(new DateTime(2018, 5, 1, 0, 0).getMillis(), DorleniaApp.getGson()
                .fromJson("{\"DatePosted\":\"2018-05-01\"}", FeedItemComment.class).getDatePosted().getMillis());
        // The date-only case above expects midnight in the JVM's default zone; here a JSON null
        // leaves the field null instead of failing.
        assertNull(DorleniaApp.getGson().fromJson("{\"DatePosted\":null}", FeedItemComment.class).getDatePosted());

        // Text without an offset, read into a LocalDateTime, keeps its fields as written, with no
        // zone shift.
        WeatherForecast forecast = DorleniaApp.getGson().fromJson("{\"Date\":\"2018-05-01T06:00:00\"}", WeatherForecast.class);
        assertEquals(new LocalDateTime(2018, 5, 1, 6, 0), forecast.getDate());
    }
}
