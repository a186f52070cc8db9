/*
 * Declares species storage: insert, deleting every row, and RxJava Single reads of all species or
 * one by id.
 */
package com.dorlenia.persistence.db.species;

import io.reactivex.Single;

import java.util.List;

/**
 * Data access to the SPECIES table.
 */
public interface StaticSpeciesDao {

    long insert(StaticSpecies species);

    void deleteAll();

    Single<List<StaticSpecies>> listSpecies();

    Single<StaticSpecies> getSpeciesById(String id);
}
