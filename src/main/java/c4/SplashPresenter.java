package c4;

import java.util.Map;

import d4.SplashView;
import presenters.BasePresenter;

/**
 * The splash screen's config request and device login.
 */
public class SplashPresenter extends BasePresenter<SplashView> {

    /**
     * {key: comma-separated keys}: answers onConfigLoaded with the server's object of values;
     * failures answer onSplashRequestFailed (code null on a network error).
     */
    public void loadConfig(Map<String, Object> params) {
        send(api().getConfig(params), SplashView::onConfigLoaded, SplashView::onSplashRequestFailed,
                (v, msg) -> v.onSplashRequestFailed(null, msg));
    }

    /** {channel, userDeviceInfo}: answers onLoginSuccess, onRequestFailedWithCode or onRequestFailed. */
    public void loginByDevice(Map<String, Object> params) {
        send(api().login(params), SplashView::onLoginSuccess, SplashView::onRequestFailedWithCode, SplashView::onRequestFailed);
    }
}
