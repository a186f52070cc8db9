/*
 * The MvpUnboundException for a missing view, with a default or custom message.
 */
package com.dorlenia.app.presentation.mvp;

public class ViewUnboundException extends MvpUnboundException {

    public ViewUnboundException() {
        super("View is not bound");
    }

    public ViewUnboundException(String message) {
        super(message);
    }
}
