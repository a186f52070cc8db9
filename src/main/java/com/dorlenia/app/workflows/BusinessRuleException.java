package com.dorlenia.app.workflows;

/**
 * A request the app refuses by its own rules (e.g. a limit reached); the message is shown to the
 * user.
 */
public class BusinessRuleException extends Exception {

    public BusinessRuleException(String message) {
        super(message);
    }
}
