/*
 * Carries no data, so its class alone identifies the event.
 */
package com.dorlenia.app.asyncbus.events;

public class AuthenticationChallengeEvent {
}
