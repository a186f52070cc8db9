package com.dorlenia.app.modules.authentication.events;

/**
 * Carries no data; the event's type alone is the signal.
 */
public class AuthenticationChallengeEvent {
}
