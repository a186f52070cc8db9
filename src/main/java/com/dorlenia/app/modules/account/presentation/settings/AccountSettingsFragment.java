/*
 * Account settings view that shows member and notification data from the presenter and sends every
 * user change back at once. onCreateView binds the views, wires back, premium and delete, and only
 * then turns on the change listeners. populateNotificationSettings turns the listeners off while
 * it writes the loaded values, then on again. Without that, showing settings would echo them back
 * to the presenter as changes. setListeners is the single place that attaches or detaches all four
 * listeners.
 */
package com.dorlenia.app.modules.account.presentation.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.EmailInterval;
import com.dorlenia.app.modules.account.model.api.NotificationSettings;
import com.dorlenia.app.presentation.mvp.AbstractMvpView;
import com.dorlenia.app.uicomponents.topbar.TopBarView;
import com.dorlenia.widgets.AlertDialogBuilder;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Account settings: the member info with the premium entry, the notification settings (every
 * change goes to the presenter at once) and account deletion.
 */
public class AccountSettingsFragment extends AbstractMvpView<MvpAccountSettingsPresenter> implements MvpAccountSettingsView {

    /**
     * Index i is the button for EmailInterval.values()[i], used both to show a value and to read a
     * tap. The array must list one button per constant in the enum's declaration order; a shorter
     * array throws at the lookup, and a different order picks the wrong interval.
     */
    private static final int[] NEWSLETTER_BUTTONS = {
            R.id.account_settings_newsletter_never_RadioButton,
            R.id.account_settings_newsletter_daily_RadioButton,
            R.id.account_settings_newsletter_weekly_RadioButton,
            R.id.account_settings_newsletter_monthly_RadioButton};

    private TextView emailTextView;
    private TextView memberTextView;
    private RadioGroup newsletterRadioGroup;
    private CompoundButton followRequestsSwitch;
    private CompoundButton newCommentsSwitch;
    private CompoundButton waterwayActivitySwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_account_settings, container, false);

        TopBarView.TitleTobBarInflater topBarInflater = ((TopBarView) view.findViewById(R.id.account_settings_TopBarView)).createTitledInflater();
        topBarInflater.setTitle(getString(R.string.account_settings));
        // Back only forwards to the presenter, which decides where to go.
        topBarInflater.setLeftButton(R.drawable.v2_ic_arrow_back_top_bar, v -> _presenter.back());

        emailTextView = view.findViewById(R.id.account_settings_email_TextView);
        memberTextView = view.findViewById(R.id.account_settings_member_TextView);
        newsletterRadioGroup = view.findViewById(R.id.account_settings_newsletter_RadioGroup);
        followRequestsSwitch = view.findViewById(R.id.account_settings_follow_requests_Switch);
        newCommentsSwitch = view.findViewById(R.id.account_settings_new_comments_Switch);
        waterwayActivitySwitch = view.findViewById(R.id.account_settings_waterway_activity_Switch);

        view.findViewById(R.id.account_settings_manage_premium_Button).setOnClickListener(v -> _presenter.managePremium());
        // Deletion needs a confirmation; deleteAccount is called only on Yes.
        view.findViewById(R.id.account_settings_delete_account_Button).setOnClickListener(v ->
                AlertDialogBuilder.getInstance(getContext())
                        .withMessage(R.string.account_settings_delete_account_confirm)
                        .withPositiveButton(R.string.common_yes, () -> _presenter.deleteAccount())
                        .withNegativeButton(R.string.common_no, () -> {
                        })
                        .create().show());

        // Listeners go on last, because setListeners dereferences all four bound views.
        setListeners(true);
        return view;
    }

    @Override
    public void populateNotificationSettings(NotificationSettings notificationSettings) {
        // Listeners are off while the loaded values are shown, so showing them sends nothing.
        setListeners(false);
        // A null interval clears the selection instead of checking a button.
        EmailInterval newsLetter = notificationSettings.getNewsLetter();
        if (newsLetter != null) {
            // The ordinal indexes the button array, for example ordinal 2 checks the weekly
            // button.
            newsletterRadioGroup.check(NEWSLETTER_BUTTONS[newsLetter.ordinal()]);
        } else {
            newsletterRadioGroup.clearCheck();
        }
        followRequestsSwitch.setChecked(notificationSettings.getFriendRequest());
        newCommentsSwitch.setChecked(notificationSettings.getComments());
        waterwayActivitySwitch.setChecked(notificationSettings.getWaterwayPost());
        setListeners(true);
    }

    @Override
    public void showMemberInfo(boolean isPremium, String email, LocalDate date) {
        // The date gets a locale-dependent medium style format.
        emailTextView.setText(email);
        String dateText = DateTimeFormat.mediumDate().print(date);
        // The date is inserted as the format argument of either the premium-until text or the
        // member-since text, chosen by isPremium.
        memberTextView.setText(getString(isPremium ? R.string.account_settings_premium_member_until : R.string.account_settings_member_since, dateText));
    }

    /**
     * Passing null detaches a listener, so on=false makes programmatic changes silent.
     */
    private void setListeners(boolean on) {
        newsletterRadioGroup.setOnCheckedChangeListener(on ? (group, checkedId) -> {
            // Maps the checked id back to its index. A cleared group reports -1, which matches no
            // entry, so no interval is sent.
            for (int i = 0; i < NEWSLETTER_BUTTONS.length; i++) {
                if (NEWSLETTER_BUTTONS[i] == checkedId) {
                    _presenter.setEmailInterval(EmailInterval.values()[i]);
                }
            }
        } : null);
        // Each switch sends its new state at once; nothing is batched or saved later.
        followRequestsSwitch.setOnCheckedChangeListener(on ? (button, checked) -> _presenter.setFollowRequests(checked) : null);
        newCommentsSwitch.setOnCheckedChangeListener(on ? (button, checked) -> _presenter.setNewComments(checked) : null);
        waterwayActivitySwitch.setOnCheckedChangeListener(on ? (button, checked) -> _presenter.setNewWaterwayActivity(checked) : null);
    }
}
