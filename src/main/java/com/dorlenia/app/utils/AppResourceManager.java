/*
 * Looks up generated resource ids by name at run time, using reflection over the R string,
 * drawable and array classes through one eagerly created shared instance. Each lookup returns the
 * static field's int value, or logs a warning and throws ResNotFoundException when no public field
 * of that name exists.
 */
package com.dorlenia.app.utils;

import com.dorlenia.R;
import com.dorlenia.app.logger.AppLogger;

/**
 * Get the Id of a resource by simple xml resource name
 */
public class AppResourceManager {

    private static final AppResourceManager instance = new AppResourceManager();

    private AppResourceManager() {
    }

    public static AppResourceManager getInstance() {
        return instance;
    }

    /**
     * getField finds only public fields, and getInt(null) works because the fields are static. A
     * null name makes getField throw NullPointerException, which is not caught here.
     */
    public int getStringResourceId(String resName) throws ResNotFoundException {
        try {
            return R.string.class.getField(resName).getInt(null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            ResNotFoundException exc = new ResNotFoundException(resName);
            AppLogger.getDefault().warn(exc.getMessage());
            throw exc;
        }
    }

    public int getDrawableResourceId(String resName) throws ResNotFoundException {
        try {
            return R.drawable.class.getField(resName).getInt(null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            ResNotFoundException exc = new ResNotFoundException(resName);
            AppLogger.getDefault().warn(exc.getMessage());
            throw exc;
        }
    }

    public int getStringArrayResourceId(String resName) throws ResNotFoundException {
        try {
            return R.array.class.getField(resName).getInt(null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            ResNotFoundException exc = new ResNotFoundException(resName);
            AppLogger.getDefault().warn(exc.getMessage());
            throw exc;
        }
    }
}
