/*
 * An empty class with no fields, methods or explicit constructor.
 */
package com.dorlenia.app.modules.forecaster.model.api;

public class KeyLocation {
}
