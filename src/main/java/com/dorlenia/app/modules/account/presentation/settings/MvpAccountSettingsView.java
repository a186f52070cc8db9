package com.dorlenia.app.modules.account.presentation.settings;

import com.dorlenia.app.modules.account.model.api.NotificationSettings;
import com.dorlenia.app.presentation.mvp.MvpView;

import org.joda.time.LocalDate;

public interface MvpAccountSettingsView extends MvpView<MvpAccountSettingsPresenter> {

    void populateNotificationSettings(NotificationSettings notificationSettings);

    /**
     * The date is the premium end date for a premium member, the account creation date otherwise.
     */
    void showMemberInfo(boolean isPremium, String email, LocalDate date);
}
