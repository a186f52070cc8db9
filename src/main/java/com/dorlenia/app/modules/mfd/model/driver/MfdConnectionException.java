package com.dorlenia.app.modules.mfd.model.driver;

/**
 * The plotter cannot be found or reached on the current network.
 */
public class MfdConnectionException extends Exception {

    public MfdConnectionException(String message) {
        super(message);
    }
}
