/*
 * Declares lure storage: insert returning a long, delete, lookup by name, and every lure as an
 * RxJava Single.
 */
package com.dorlenia.persistence.db.autocomplete;

import io.reactivex.Single;

import java.util.List;

/**
 * Data access to the auto_complete_lures table.
 */
public interface AutoCompleteDao {

    long insert(AutoCompleteLure lure);

    void delete(AutoCompleteLure lure);

    AutoCompleteLure findLureByName(String lureName);

    Single<List<AutoCompleteLure>> listLures();
}
