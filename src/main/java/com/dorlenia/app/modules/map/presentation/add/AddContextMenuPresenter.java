/*
 * Presenter for the add context menu. It keeps the optional point it was created with, builds and
 * binds the menu fragment, and turns menu actions into router calls. Adding a spot first runs a
 * spot-count limit check and routes only if that check completes; the catch, post and back actions
 * route immediately. Privacy reads and writes go to an AccountManager that the presenter owns.
 * Router or view unbinding exceptions are passed to handleUnboundException instead of propagating.
 */
package com.dorlenia.app.modules.map.presentation.add;

import android.location.Location;

import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class AddContextMenuPresenter
        extends AbstractMvpPresenter<MvpAddContextMenuView, MvpAddContextMenuRouter>
        implements MvpAddContextMenuPresenter {

    /**
     * Storage for the catch and spot privacy defaults; created in the private constructor.
     */
    private final AccountManager accountManager;

    /**
     * Chains to the private constructor, where the point field's null initializer runs, and only
     * then stores the argument, so the initializer cannot overwrite it. A null point is accepted
     * and means no location.
     */
    public AddContextMenuPresenter(final Location point) {
        this();
        this.point = point;
    }

    private AddContextMenuPresenter() {
        this.accountManager = new AccountManager();
    }

    private Location point = null;

    @Override
    public MvpAddContextMenuView buildView(MvpAddContextMenuRouter router) {
        // Each call creates a new fragment and binds it, together with the given router, to this
        // presenter.
        final AddContextMenuFragment view = new AddContextMenuFragment();
        bind(view, router);
        return view;
    }

    @Override
    public Location getPoint() {
        return point;
    }

    @Override
    public void addCatch() {
        try {
            // The point is handed to the catch form as is, including when it is null.
            getRouter().routeAddCatch(point);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void addSpot() {
        // Routing to the spot form happens only after the count-limit check completes without
        // error.
        subscribeBackground(
                new SpotManager().checkSpotCountLimit(),
                new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {}
                    @Override
                    public void onComplete() {
                        try {
                            getRouter().routeAddSpot(point);
                        } catch (RouterUnboundException e) {
                            handleUnboundException(e);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        try {
                            // On a failed limit check, the error's message is shown as a warning
                            // and no navigation takes place.
                            getView().showMessage(e.getMessage(), MvpView.MESSAGE_SEVERITY_WARNING);
                        } catch (ViewUnboundException ee) {
                            handleUnboundException(ee);
                        }
                    }
                }
        );
    }

    @Override
    public void addPost() {
        try {
            // Unlike the catch and spot routes, the post route takes no point.
            getRouter().routeAddPost();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public AccountManager.PrivacyType getCatchPrivacy() {
        return accountManager.getCatchPrivacy();
    }

    @Override
    public AccountManager.PrivacyType getSpotPrivacy() {
        return accountManager.getSpotPrivacy();
    }

    @Override
    public void saveCatchPrivacy(AccountManager.PrivacyType value) {
        accountManager.saveCatchPrivacy(value);
    }

    @Override
    public void saveSpotPrivacy(AccountManager.PrivacyType value) {
        accountManager.saveSpotPrivacy(value);
    }

    @Override
    public void back() {
        try {
            getRouter().back();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }
}
