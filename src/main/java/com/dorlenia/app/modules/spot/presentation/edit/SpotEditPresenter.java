/*
 * Holds the spot being edited and applies each change from the view to an in-memory Spot, writing
 * to storage only on save or delete. The constructor takes the spot model from the local record.
 * requestViewShow pushes that model to the view and loads its symbol in the background. Router
 * calls open the pickers, and their results come back through the update methods. Each view or
 * router call catches the unbound exception and hands it to handleUnboundException. save blocks
 * repeats through saveDisposable.
 */
package com.dorlenia.app.modules.spot.presentation.edit;

import android.graphics.Bitmap;
import android.location.Location;

import com.dorlenia.DorleniaApp;
import com.dorlenia.GlideApp;
import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.spot.model.SpotManager;
import com.dorlenia.app.modules.spot.model.SpotSymbol;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.presentation.mvp.AbstractMvpPresenter;
import com.dorlenia.app.presentation.mvp.MvpView;
import com.dorlenia.app.presentation.mvp.RouterUnboundException;
import com.dorlenia.app.presentation.mvp.ViewUnboundException;
import com.dorlenia.app.workflows.PhotoSize;
import com.dorlenia.app.workflows.V2AnalyticsLogger;
import com.dorlenia.persistence.db.spot.LocalSpot;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.joda.time.DateTime;

public class SpotEditPresenter extends AbstractMvpPresenter<MvpSpotEditContract.View, MvpSpotEditContract.Router> implements MvpSpotEditContract.Presenter {

    /**
     * Non-null while a save is running and after it succeeds. It is reset only on error, so any
     * save call after a successful one is ignored.
     */
    private CompositeDisposable saveDisposable;
    private LocalSpot localSpot;
    private Spot currentSpot;
    private SpotSymbol currentSymbol;
    private boolean isEdit;
    /**
     * Stays null unless updateSpotPhoto received a new bitmap. It is passed to saveSpot alongside
     * the record.
     */
    private Bitmap updatedSpotPhoto = null;
    private final AccountManager accountManager = new AccountManager();
    private final SpotManager spotManager = new SpotManager();

    private SpotEditPresenter() {
        // A screen view is logged each time a presenter is built, because the public constructor
        // delegates here.
        V2AnalyticsLogger.getInstance().sendGAScreenView("Edit Spot");
    }
    public SpotEditPresenter(LocalSpot localSpot, boolean isEdit) {
        this();
        this.localSpot = localSpot;
        this.isEdit = isEdit;
        // currentSpot is the object every update method edits. It is written back into localSpot
        // only in save.
        currentSpot = localSpot.getApiSpotModel();
    }

    @Override
    public void requestViewShow() {
        try {
            getView().setSpotData(currentSpot);
            // The loader is passed as given. The fragment treats null as no photo and shows the
            // add layout.
            getView().showPhoto(spotManager.getSpotPhotoLoader(currentSpot, PhotoSize.Large));
            getView().showDateTime(currentSpot.getDate());
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }

        // The symbol loads on a background thread. An error or empty result is ignored, leaving
        // the icon as the view had it.
        subscribeBackground(spotManager.getSpotSymbol(currentSpot), new MaybeObserver<SpotSymbol>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onSuccess(SpotSymbol spotSymbol) {
                currentSymbol = spotSymbol;
                try {
                    getView().setupSymbol(currentSymbol);
                } catch (ViewUnboundException e) {
                    handleUnboundException(e);
                }
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onComplete() {
            }
        });
    }



    @Override
    public void cancel() {
        try {
            getRouter().routeCancel();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void addPhotoToSpot() {
        try {
            // Selecting a photo for a spot that has none uses the same route as replacing one. The
            // picked bitmap returns through updateSpotPhoto.
            getRouter().routeSelectSpotPhoto();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void editSpotPhoto() {
        try {
            // Shares the route with addPhotoToSpot; the two differ only in which view layout
            // triggers them.
            getRouter().routeSelectSpotPhoto();
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void save(String notes) {
        // avoid to run again when double click
        if (saveDisposable != null) return;

        saveDisposable = new CompositeDisposable();
        // Notes reach the spot only here, taken from the text the fragment reads at save time.
        currentSpot.setDescription(notes);
        localSpot.setApiSpotModel(currentSpot);
        subscribeIO(spotManager.saveSpot(localSpot, updatedSpotPhoto), new SingleObserver<LocalSpot>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is collected so the error path can dispose it before allowing a
                // retry.
                saveDisposable.add(d);
            }
            @Override
            public void onSuccess(LocalSpot savedSpot) {
                // Keeps the record returned by the save, so dismiss routes with the stored
                // version.
                localSpot = savedSpot;
                try {
                    getView().showSaveFeedback();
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

                // make it possible to retry
                saveDisposable.dispose();
                // Clearing the field lets the early return pass again, so the user can retry after
                // an error.
                saveDisposable = null;
            }
        });
    }

    @Override
    public void deleteSpot() {
        // Deletion recycles the local record. On success the router leaves the screen; a failure
        // only shows the message.
        subscribeIO(spotManager.recycleSpot(localSpot), new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onComplete() {
                try {
                    getRouter().routeDeleted();
                } catch (RouterUnboundException e) {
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

    @Override
    public void dismiss() {
        try {
            // After a successful save, localSpot holds the record returned by saveSpot.
            getRouter().routeSaved(localSpot);
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void updateSpotName(String newSpotName) {
        // Changes only the in-memory spot; it is persisted on save.
        currentSpot.setName(newSpotName);
    }

    @Override
    public void updateSpotDate(DateTime spotDate) {
        // The date is echoed to the view, so its selectedDateTime and label match what is stored
        // on the spot.
        currentSpot.setDate(spotDate);
        try {
            getView().showDateTime(spotDate);
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void updateSpotPhoto(Bitmap bitmap) {
        updatedSpotPhoto = bitmap;
        try {
            // The preview is loaded from the bitmap held in memory. The bitmap itself is saved
            // later with the spot.
            getView().showPhoto(GlideApp.with(DorleniaApp.getCurrentApplicationContext()).load(bitmap));
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void updateSpotPrivacy(AccountManager.PrivacyType newPrivacyType) {
        // A new privacy is not stored here. It opens symbol selection for that privacy, and the
        // spot's privacy changes only when updateSpotSymbol receives a symbol. An unchanged value
        // just refreshes the display.
        if (currentSpot.getPrivacyType() != newPrivacyType) {
            try {
                getRouter().routeSymbolSelection(newPrivacyType);
            } catch (RouterUnboundException e) {
                handleUnboundException(e);
            }
        } else {
            try {
                getView().setupPrivacyData(newPrivacyType);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public void selectSymbol() {
        try {
            getRouter().routeSymbolSelection(currentSpot.getPrivacyType());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void updateSpotSymbol(SpotSymbol spotSymbol, AccountManager.PrivacyType privacyType) {
        // A null symbol leaves the spot, its privacy and the view unchanged.
        if (spotSymbol != null) {
            currentSymbol = spotSymbol;
            currentSpot.setPrivacyType(privacyType);
            // The symbol number is stored together with the privacy it was chosen for.
            currentSpot.setWaypointSymbol(currentSymbol.getNumber(), privacyType);
            try {
                getView().setupSymbol(spotSymbol);
                getView().setupPrivacyData(privacyType);
            } catch (ViewUnboundException e) {
                handleUnboundException(e);
            }
        }
    }

    @Override
    public void changeSpotLocation() {
        try {
            getRouter().routeSelectLocation(currentSpot.getLatitude(), currentSpot.getLongitude());
        } catch (RouterUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public void updateSpotLocation(Location newLocation) {
        try {
            // The coordinates are stored before the view call, so the spot is updated even if the
            // view is unbound.
            currentSpot.setLatitude(newLocation.getLatitude());
            currentSpot.setLongitude(newLocation.getLongitude());
            getView().updateSpotLocation(newLocation.getLatitude(), newLocation.getLongitude());
        } catch (ViewUnboundException e) {
            handleUnboundException(e);
        }
    }

    @Override
    public AccountManager.PrivacyType getSpotPrivacy() {
        // The constructor always sets currentSpot, so the account default is used only if the
        // local record returned a null model.
        if (currentSpot != null)
            return currentSpot.getPrivacyType();
        return accountManager.getSpotPrivacy();
    }

    @Override
    public boolean isNewSpot() {
        // A presenter built with isEdit false treats the spot as new, which hides delete and picks
        // the new-spot title.
        return !isEdit;
    }
}
