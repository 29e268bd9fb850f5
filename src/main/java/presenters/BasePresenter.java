package presenters;

import android.os.Handler;
import android.os.Looper;

import com.elrovan.app.bean.BaseBean;

import api.ApiService;
import http.HttpManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of every presenter. It holds the view between attachView and detachView, answers the view
 * on the main thread only while it is attached, and disposes the pending requests on detachView.
 */
public class BasePresenter<V> {

    public V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** One answer to the view. */
    public interface ViewAction<V> {
        void run(V view);
    }

    /** The typed data of a code-100 answer. */
    public interface Success<V, T> {
        void onSuccess(V view, T data);
    }

    /** Another code than 100: the code as a String and the server's message. */
    public interface Failed<V> {
        void onFailed(V view, String code, String msg);
    }

    /** A network or parse error, with its message. */
    public interface Error<V> {
        void onError(V view, String msg);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.clear();
    }

    public ApiService api() {
        return HttpManager.getInstance().create(ApiService.class);
    }

    /**
     * Posts the action to the main thread; it runs there only if a view is still attached then.
     * Posting also keeps an exception thrown by the screen out of the request's error path.
     */
    public void deliver(ViewAction<V> action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            V v = view;
            if (v != null) {
                action.run(v);
            }
        });
    }

    /**
     * Sends the request on the io scheduler and answers on the main thread: the data on code 100,
     * the code and message on any other code, the error message on a network error.
     */
    public <T> void send(Observable<BaseBean<T>> request, Success<V, T> success, Failed<V> failed, Error<V> error) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.isSuccess()) {
                        deliver(v -> success.onSuccess(v, bean.getData()));
                    } else {
                        deliver(v -> failed.onFailed(v, String.valueOf(bean.getCode()), bean.getMsg()));
                    }
                }, throwable -> {
                    String msg = throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
                    deliver(v -> error.onError(v, msg));
                }));
    }
}
