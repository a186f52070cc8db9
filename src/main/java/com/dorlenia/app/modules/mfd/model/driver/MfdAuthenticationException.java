package com.dorlenia.app.modules.mfd.model.driver;

/**
 * The plotter refused the user's account.
 */
public class MfdAuthenticationException extends Exception {

    public MfdAuthenticationException(String message) {
        super(message);
    }
}
