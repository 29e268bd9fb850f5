package d4;

import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.UpdateBean;

import views.BaseView;

/**
 * Answers of c4.SplashPresenter.
 */
public interface SplashView extends BaseView {

    /** The config values by key (loadConfig), as the server's JSON object. */
    void onConfigLoaded(Object config);

    void onObjectLoaded(Object t);

    void onUpdateLoaded(UpdateBean update);

    /** Device login (loginByDevice). */
    void onLoginSuccess(LoginBean info);

    /** Device login: a network error, with its message. */
    void onRequestFailed(String message);

    /** Device login: the server answered with a code other than 100. */
    void onRequestFailedWithCode(String code, String message);

    /** Config request failed: the server's code, or null on a network error. */
    void onSplashRequestFailed(String code, String message);
}
