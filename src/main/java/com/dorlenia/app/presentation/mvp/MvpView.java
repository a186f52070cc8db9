/*
 * Contract a view offers its presenter: presenter injection, progress display and severity-tagged
 * messages, plus callback shapes for single-value and completion results.
 */
package com.dorlenia.app.presentation.mvp;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MvpView<P extends MvpPresenter> {

    int MESSAGE_SEVERITY_INFO = 20001;
    int MESSAGE_SEVERITY_WARNING = 20002;
    int MESSAGE_SEVERITY_ERROR = 20003;

    void setPresenter(P presenter);

    void showProgress(String message);

    void hideProgress();

    void showMessage(String message, @MessageSeverity int messageType);

    interface SingleCallback<T> {
        void success(T data);

        void failed(String message);
    }

    interface CompletableCallback {
        void success();

        void failed(String message);
    }

    /**
     * Limits messageType to the three severity constants at lint time only, since source retention
     * drops the annotation from compiled code.
     */
    @IntDef({MESSAGE_SEVERITY_INFO, MESSAGE_SEVERITY_WARNING, MESSAGE_SEVERITY_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    @interface MessageSeverity {
    }
}
