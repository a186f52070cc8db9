package com.dorlenia.app.presentation.mvp;

/**
 * Thrown when a presenter reaches for a view or router it no longer has.
 */
public class MvpUnboundException extends Exception {

    public MvpUnboundException() {
        super();
    }

    public MvpUnboundException(String message) {
        super(message);
    }
}
