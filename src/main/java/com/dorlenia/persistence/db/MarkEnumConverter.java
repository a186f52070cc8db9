/*
 * Converts MarkerLocalType values to integer codes 0, 1, 2 (Map, Detail, Post) and back.
 */
package com.dorlenia.persistence.db;

public class MarkEnumConverter {

    public int fromMarkerLocalType(MarkerLocalType type) {
        switch (type) {
            case Map:
                return 0;
            case Detail:
                return 1;
            case Post:
                return 2;
            default:
                return 1;
        }
    }

    public MarkerLocalType toMarkerLocalType(int type) {
        switch (type) {
            case 0:
                return MarkerLocalType.Map;
            case 1:
                return MarkerLocalType.Detail;
            case 2:
                return MarkerLocalType.Post;
            // Unknown codes such as 5 or -1 read back as Detail, the same fallback the forward
            // mapping uses.
            default:
                return MarkerLocalType.Detail;
        }
    }
}
