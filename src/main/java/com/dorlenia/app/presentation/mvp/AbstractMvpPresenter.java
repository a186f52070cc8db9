/*
 * Base presenter that holds its view weakly and its router strongly, and runs RxJava work on the
 * io scheduler while driving the view's progress indicator. bind links presenter, view and router;
 * getView and getRouter throw unbound exceptions when those links are missing. The subscribeIO
 * family shows progress on subscribe and hides it on termination, posting both calls to the main
 * looper. subscribeBackground uses the same threading without touching progress. Every helper adds
 * its Disposable to the shared composite, which stop clears, so work started through these helpers
 * is cancelled when stop runs.
 */
package com.dorlenia.app.presentation.mvp;

import android.os.Handler;
import android.os.Looper;

import com.dorlenia.app.logger.AppLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public abstract class AbstractMvpPresenter<V extends MvpView, R extends MvpRouter> implements MvpPresenter {
    /**
     * Collects the Disposable of every helper subscription. clear() in stop cancels them all but
     * leaves the same composite usable, so start rebuilds it only if it is null.
     */
    protected CompositeDisposable disposables;
    /**
     * Weak, so the presenter alone does not keep the view reachable; a cleared reference makes
     * getView throw ViewUnboundException.
     */
    private WeakReference<V> _view;
    private R _router;
    /**
     * Bound to the main looper, so every progress update posted through it runs on the UI thread,
     * whatever thread the Rx callback fires on.
     */
    protected Handler _uiHandler;

    protected AbstractMvpPresenter() {
        disposables = new CompositeDisposable();
        _uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Subclasses that construct their own view override this; the base version always throws.
     */
    public V buildView(R router) {
        throw new UnsupportedOperationException("Method buildView must be implemented in child classes");
    }

    /**
     * Must run before any helper touches the view. It also calls view.setPresenter(this), so one
     * call wires both directions; a later bind replaces the earlier view and router.
     */
    public void bind(V view, R router) {
        _view = new WeakReference<>(view);
        _router = router;
        view.setPresenter(this);
    }

    /**
     * Returns the view only when the weak reference is set and not yet cleared, and, for
     * AbstractMvpView fragments, only when the fragment is added. For example, a fragment removed
     * from its activity but not yet collected still throws, with its class name in the message.
     */
    public V getView() throws ViewUnboundException {
        if (_view == null || _view.get() == null) {
            throw new ViewUnboundException();
        }

        V view = _view.get();
        if (view instanceof AbstractMvpView) {
            AbstractMvpView mvpView = (AbstractMvpView) view;
            if (!mvpView.isAdded()) {
                throw new ViewUnboundException(view.getClass()
                        .getSimpleName() + " is not attached to a context");
            }
            return (V) mvpView;
        }

        return view;
    }

    /**
     * Throws RouterUnboundException until bind has stored a non-null router.
     */
    public R getRouter() throws RouterUnboundException {
        if (_router == null) {
            throw new RouterUnboundException();
        }
        return _router;
    }

    @Override
    public void start() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void stop() {
        // clear disposes every tracked subscription, so their observers receive no further events
        // once the view stops.
        disposables.clear();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Runs the source on the io scheduler and delivers events to observer on the main thread.
     * Progress is shown when the subscription starts and hidden in doFinally, which runs after
     * onComplete, after onError or on disposal. A stream cancelled by stop therefore also hides
     * its progress.
     */
    protected <S> void subscribeIO(Observable<S> observable, Observer<S> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    _uiHandler.post(() -> {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    });
                })
                .subscribe(new Observer<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked first so stop can cancel it. showProgress is posted rather than
                        // run inline because onSubscribe fires on the subscribing thread, which
                        // need not be the main thread.
                        disposables.add(d);
                        _uiHandler.post(() -> {
                            try {
                                getView().showProgress(null);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        });
                        // Forwarded last; the posted showProgress runs later on the main looper,
                        // so it may execute after observer.onSubscribe has returned.
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(S s) {
                        observer.onNext(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    /**
     * Like the Single subscribeIO, but it observes on the io scheduler, so observer's onSuccess
     * and onError run off the main thread and must not touch views directly. Hiding is posted from
     * both doOnEvent (on success or error) and doFinally (after termination or disposal), so a
     * normal finish posts hideProgress twice.
     */
    protected <S> void subscribeIOCallback(Single<S> observable, SingleObserver<S> observer) {

        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnEvent((s, throwable) -> {
                    _uiHandler.post(() -> {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    });
                })
                .doFinally(() -> {
                    _uiHandler.post(()-> {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException e) {
                            handleUnboundException(e);
                        }
                    });
                }).
                subscribe(new SingleObserver<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        _uiHandler.post(()-> {
                           try {
                               getView().showProgress(null);
                           }catch (ViewUnboundException e){
                               handleUnboundException(e);
                           }
                        });
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(S s) {
                        observer.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged at debug level, then passed on unchanged.
                        AppLogger.getDefault().debug(e);
                        observer.onError(e);
                    }
                });

    }

    /**
     * Single variant with events on the main thread. doOnEvent hides progress on success or error
     * only; it does not run when the subscription is disposed before either happens.
     */
    protected <S> void subscribeIO(Single<S> observable, SingleObserver<S> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((s, e) -> {
                    _uiHandler.post(() -> {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException unboundException) {
                            handleUnboundException(unboundException);
                        }
                    });
                })
                .subscribe(new SingleObserver<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        _uiHandler.post(() -> {
                            try {
                                getView().showProgress(null);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        });
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(S s) {
                        observer.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getDefault().debug(e);
                        observer.onError(e);
                    }
                });
    }

    /**
     * Completable variant with the same threading and progress handling as the Single one.
     * doOnEvent receives null on completion and the error otherwise, and it hides progress in both
     * cases. Unlike the Single variants, errors are forwarded without logging.
     */
    protected void subscribeIO(Completable observable, CompletableObserver observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent(e -> {
                    _uiHandler.post(() -> {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException unboundException) {
                            handleUnboundException(unboundException);
                        }
                    });
                })
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        _uiHandler.post(() -> {
                            try {
                                getView().showProgress(null);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        });
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                });
    }

    /**
     * Maybe variant. doOnEvent fires on success, on empty completion (value and error both null)
     * and on error, so progress is hidden in each terminal case.
     */
    protected <S> void subscribeIO(Maybe<S> observable, MaybeObserver<S> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((s, e) -> {
                    _uiHandler.post(() -> {
                        try {
                            getView().hideProgress();
                        } catch (ViewUnboundException unboundException) {
                            handleUnboundException(unboundException);
                        }
                    });
                })
                .subscribe(new MaybeObserver<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        _uiHandler.post(() -> {
                            try {
                                getView().showProgress(null);
                            } catch (ViewUnboundException e) {
                                handleUnboundException(e);
                            }
                        });
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(S s) {
                        observer.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    /**
     * Same io-to-main threading as subscribeIO, but with no progress indicator calls. Here
     * observer.onSubscribe runs before the Disposable is tracked.
     */
    protected <S> void subscribeBackground(Observable<S> observable, Observer<S> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(S s) {
                        observer.onNext(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    /**
     * Of the background variants, only this Single one logs errors before forwarding them.
     */
    protected <S> void subscribeBackground(Single<S> observable, SingleObserver<S> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(S s) {
                        observer.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.getDefault().debug(e);
                        observer.onError(e);
                    }
                });
    }

    protected void subscribeBackground(Completable observable, CompletableObserver observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }
                });
    }

    protected <S> void subscribeBackground(Maybe<S> observable, MaybeObserver<S> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<S>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(S s) {
                        observer.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    /**
     * Called from the posted progress callbacks when getView throws. A view that is gone or
     * detached is logged as a warning and recorded as a non-fatal Crashlytics exception, instead
     * of the exception escaping on the main looper.
     */
    protected void handleUnboundException(MvpUnboundException e) {
        AppLogger.getDefault().warn(e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
