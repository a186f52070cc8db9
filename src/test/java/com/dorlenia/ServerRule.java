package com.dorlenia;

import com.dorlenia.api.ServiceApiResolver;
import com.dorlenia.stubs.server.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the server stand-in on 127.0.0.1 for each test and points the app at it through its URL
 * override; {@code server} shows what it received and stored. It starts empty, or seeded with the
 * members, catches and spots of its seed data file.
 */
public class ServerRule extends ExternalResource {

    public final StubServer server = new StubServer();
    private final boolean seeded;

    public ServerRule() {
        this(false);
    }

    public ServerRule(boolean seeded) {
        this.seeded = seeded;
    }

    @Override
    protected void before() {
        if (seeded) {
            server.seeded();
        }
        server.start();
        ServiceApiResolver.setOverriddenConfiguration(true, server.apiUrl(), server.photoUrl());
    }

    @Override
    protected void after() {
        server.stop();
        // The APIs keep the override in static instances, which outlive the test.
        ServiceApiResolver.setOverriddenConfiguration(false, null, null);
    }
}
