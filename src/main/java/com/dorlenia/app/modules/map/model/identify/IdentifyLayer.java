/*
 * Declares an empty marker interface with no members.
 */
package com.dorlenia.app.modules.map.model.identify;

public interface IdentifyLayer {

}
