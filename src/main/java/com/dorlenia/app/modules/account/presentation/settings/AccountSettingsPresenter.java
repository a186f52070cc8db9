/*
 * Drives the account settings screen: it loads the user's notification preferences into four
 * fields and the view, writes all four back to the server whenever one changes, shows membership
 * details from the current session, and handles account deletion and the manage-subscription
 * action. Server calls go through subscribeIO with anonymous SingleObservers. Each observer
 * reaches the view through getView and passes a ViewUnboundException to handleUnboundException
 * instead of letting it escape. The cached fields are state shared between start, which fills
 * them, and the four setters, which each change one and resend the whole set.
 */
package com.dorlenia.app.modules.account.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlenia.DorleniaApp;
import com.dorlenia.R;
import com.dorlenia.api.retrofit.RestResponse;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.account.model.EmailInterval;
import com.dorlenia.app.modules.account.model.api.AccountSettingsRestService;
import com.dorlenia.app.modules.account.model.api.NotificationSettings;
import com.dorlenia.app.modules.account.model.api.NotificationSettingsUpdateResponse;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.premium.presentation.PremiumViewResolver;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.V2AnalyticsLogger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AccountSettingsPresenter extends AbstractMvpPresenter<MvpAccountSettingsView, MvpAccountSettingsRouter>
        implements MvpAccountSettingsPresenter {

    /**
     * Local copy of the server's notification settings. updateNotificationSettings always sends
     * all four together, so a setter called before the load in start succeeds also sends the
     * defaults (null interval, false flags) for the other three.
     */
    private EmailInterval currentEmailInterval;
    private boolean currentFollowRequests;
    private boolean currentNewComments;
    private boolean currentNewWaterwayActivity;
    private AccountManager accountManager;
    private AuthenticationManager authenticationManager;

    /**
     * Every construction reports two screen views, one for the settings screen and one for its
     * notification section.
     */
    public AccountSettingsPresenter() {
        currentEmailInterval = null;
        accountManager = new AccountManager();
        authenticationManager = AuthenticationManager.getInstance();

        V2AnalyticsLogger.getInstance().sendGAScreenView("Settings");
        V2AnalyticsLogger.getInstance().sendGAScreenView("Notification Settings");
    }

    @Override
    public void start() {
        super.start();
        // On success the fields are filled before the view is populated, so later setter calls
        // build on the server values rather than on the defaults.
        subscribeIO(accountManager.loadNotificationsSettings(), new SingleObserver<NotificationSettings>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(NotificationSettings notificationSettings) {
                try {
                    currentEmailInterval = notificationSettings.getNewsLetter();
                    currentFollowRequests = notificationSettings.getFriendRequest();
                    currentNewComments = notificationSettings.getComments();
                    currentNewWaterwayActivity = notificationSettings.getWaterwayPost();
                    getView().populateNotificationSettings(notificationSettings);
                } catch (ViewUnboundException e) {
                    // getView throws ViewUnboundException when no view is bound. Every callback in
                    // this class routes it to handleUnboundException rather than throwing from
                    // inside the RxJava observer.
                    handleUnboundException(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // The error's own message text is shown as it is. Nothing else is retried, and
                    // the fields keep their previous values.
                    getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                } catch (ViewUnboundException e1) {
                    handleUnboundException(e1);
                }
            }
        });
    }

    @Override
    public void resume() {
        super.resume();
        // The session is read again on each resume. Premium users see their premium end date and
        // everyone else sees the account creation date, both reduced to a local date without a
        // time.
        if(authenticationManager.getCurrentSession().isUserPremium()) {
            try {
                getView().showMemberInfo(true, authenticationManager.getCurrentSession().getUserEmail(), authenticationManager.getCurrentSession().getPremiumEndDate().toLocalDate());
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
        else {
            try {
                getView().showMemberInfo(false, authenticationManager.getCurrentSession().getUserEmail(), authenticationManager.getCurrentSession().getCreateAccountDate().toLocalDate());
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public void back() {
        try {
            getRouter().routeBack();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void deleteAccount() {
        // On success, deletion only invalidates the current session and does not tell the view
        // directly. Failures are logged and shown as an error message.
        subscribeIO(
                accountManager.deleteAccount(), new SingleObserver<RestResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RestResponse restResponse) {
                        accountManager.invalidateCurrentSession();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getDefault().error(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                }
        );
    }

    @Override
    public void managePremium () {

        // This is the application context, not an activity. The intents below therefore need
        // FLAG_ACTIVITY_NEW_TASK to start from it.
        final Context context = DorleniaApp.getCurrentApplicationContext();

        // The store of the user's most recent purchase decides which subscription page the URL
        // points to.
        subscribeIO(
                accountManager.getMostRecentStore(authenticationManager.getCurrentSession().getCurrentUserId()),
                new SingleObserver<AccountSettingsRestService.MostRecentStoreResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(AccountSettingsRestService.MostRecentStoreResponse mostRecentStoreResponse) {

                        String url = "";

                        // Web and WebStripe go to the billing portal with the user's email
                        // URL-encoded, so characters such as + or @ survive in the query. Android
                        // and AndroidPro go to the Play subscriptions page for this app's own
                        // package. RevenueCat and Apple use fixed pages. Any other store value
                        // leaves url empty.
                        switch(mostRecentStoreResponse.getStore()){
                            case "Web":
                            case "WebStripe":
                                url = "https://www.billingportal.com/s/dorlenia/login/magic?email=" + Uri.encode(authenticationManager.getCurrentSession().getUserEmail());
                                break;
                            case "Android":
                            case "AndroidPro":
                                url = "https://play.google.com/store/account/subscriptions/?package=" + context.getPackageName();
                                break;
                            case "RevenueCat":
                                url = "https://play.google.com";
                                break;
                            case "Apple":
                                url = "https://apps.apple.com/account/subscriptions";
                                break;
                        }

                        // Premium state, not the store, chooses the action. Premium users get the
                        // URL opened through an ACTION_VIEW intent. Everyone else is sent to the
                        // get-premium screen, tagged with the user-settings initiator, whatever
                        // store was returned.
                        if(authenticationManager.getCurrentSession().isUserPremium()){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        else {
                            Intent intent = new PremiumViewResolver(PremiumViewResolver.GetPremiumInitiator.GetPremiumUserSettings).buildGetPremiumIntent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        AppLogger.getDefault().error(e);
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }

                    }
                }
        );

    }

    /**
     * Each of the four setters stores its one value and immediately sends the full settings set,
     * so every toggle is its own server request.
     */
    @Override
    public void setEmailInterval(EmailInterval interval) {
        this.currentEmailInterval = interval;
        updateNotificationSettings();
    }

    @Override
    public void setFollowRequests(boolean state) {
        this.currentFollowRequests = state;
        updateNotificationSettings();
    }

    @Override
    public void setNewComments(boolean state) {
        this.currentNewComments = state;
        updateNotificationSettings();
    }

    @Override
    public void setNewWaterwayActivity(boolean state) {
        this.currentNewWaterwayActivity = state;
        updateNotificationSettings();
    }

    /**
     * Records an analytics event, then builds a complete NotificationSettings from the four fields
     * and uploads it. Success shows a fixed confirmation message and failure shows the error text.
     * The fields are not rolled back on failure, so the next change sends the rejected values
     * again.
     */
    private void updateNotificationSettings() {
        V2AnalyticsLogger.getInstance().sendGAEvent(
                R.string.ga_event_category_user,
                R.string.ga_event_action_update,
                R.string.ga_event_label_notification_preferences);
        NotificationSettings settings = new NotificationSettings();
        settings.setFriendRequest(currentFollowRequests);
        settings.setComments(currentNewComments);
        settings.setWaterwayPost(currentNewWaterwayActivity);
        settings.setNewsLetter(currentEmailInterval);
        subscribeIO(accountManager.updateAccountNotificationsSettings(settings),
                new SingleObserver<NotificationSettingsUpdateResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NotificationSettingsUpdateResponse notificationSettingsUpdateResponse) {
                        try {
                            getView().showMessage("Notification settings updated", MvpView.MESSAGE_SEVERITY_INFO);
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_ERROR);
                        } catch (ViewUnboundException e1) {
                            handleUnboundException(e1);
                        }
                    }
                });
    }
}
