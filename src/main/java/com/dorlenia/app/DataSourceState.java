package com.dorlenia.app;

/**
 * Load state a paged data source reports to its list.
 */
public enum DataSourceState {
    LOADING,
    DONE,
    ERROR
}
