/*
 * Exercises the static URL override. While it is on, EndpointUrlBuilder and the photo API build
 * from the override URLs, setting the same values twice reports no change, and switching it off
 * restores the default.
 */
package com.dorlenia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiResolverTest {

    /**
     * The override is static, so it is switched off after each test, even when an assertion failed
     * midway.
     */
    @After
    public void tearDown() {
        ServiceApiResolver.setOverriddenConfiguration(false, null, null);
    }

    @Test
    public void overriddenUrlsAreUsedForEndpointsUntilSwitchedOff() {
        // Read before overriding, so it can be compared once the override is off.
        String defaultApiUrl = ServiceApiResolver.getDorleniaApi().getApiUrl();

        assertTrue(ServiceApiResolver.setOverriddenConfiguration(true, "http://127.0.0.1:8123/api", "http://127.0.0.1:8123/photos"));
        assertTrue(ServiceApiResolver.isUsingOverriddenConfiguration());

        String url = new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl())
                .withDirectory("catch")
                .appendSubDirectory("list")
                .appendSubDirectory("42")
                .addParams("name", "big bass")
                .addParams("timeStamp", new DateTime(2018, 5, 1, 10, 0, DateTimeZone.UTC))
                .build();
        // The space in "big bass" becomes +. The DateTime is written as ISO with millis and Z, and
        // its colons become %3A. Each sub-directory adds one slash-separated part.
        assertEquals("http://127.0.0.1:8123/api/catch/list/42?name=big+bass&timeStamp=2018-05-01T10%3A00%3A00.000Z", url);
        assertEquals("http://127.0.0.1:8123/photos/abc_large", ServiceApiResolver.getPhotoApi().getEndpoint("abc_large"));
        // With no directory, the builder still ends the base URL with a slash.
        assertEquals("http://127.0.0.1:8123/api/", new EndpointUrlBuilder(ServiceApiResolver.getDorleniaApi().getApiUrl()).build());

        // the same override again changes nothing
        assertFalse(ServiceApiResolver.setOverriddenConfiguration(true, "http://127.0.0.1:8123/api", "http://127.0.0.1:8123/photos"));

        assertTrue(ServiceApiResolver.setOverriddenConfiguration(false, null, null));
        assertFalse(ServiceApiResolver.isUsingOverriddenConfiguration());
        assertEquals(defaultApiUrl, ServiceApiResolver.getDorleniaApi().getApiUrl());
    }
}
