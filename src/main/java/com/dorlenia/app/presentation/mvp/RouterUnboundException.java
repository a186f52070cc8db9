/*
 * Adds a fixed message to MvpUnboundException for a missing router.
 */
package com.dorlenia.app.presentation.mvp;

public class RouterUnboundException extends MvpUnboundException {

    public RouterUnboundException() {
        super("Router is not bound");
    }
}
