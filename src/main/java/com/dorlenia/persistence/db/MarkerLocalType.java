/*
 * Marker kinds, stored by MarkEnumConverter as codes 0, 1, 2 in this order.
 */
package com.dorlenia.persistence.db;

public enum MarkerLocalType {
    Map,
    Detail,
    Post
}
