package presenters;

import com.elrovan.app.bean.BaseBean;

import java.util.Map;

import io.reactivex.Observable;
import views.MainView;

/**
 * Requests of MainActivity, SuccessActivity and VipActivity. Failures answer onCommonFailed,
 * network errors onCommonError.
 */
public class MainPresenter extends BasePresenter<MainView> {

    /**
     * Also starts the screen's user flow: onUserChanged is posted once, so it runs after the
     * screen's onCreate has finished (MainView's default body does nothing).
     */
    @Override
    public void attachView(MainView view) {
        super.attachView(view);
        deliver(MainView::onUserChanged);
    }

    /** {channel, userDeviceInfo}: answers onLogin. */
    public void login(Map<String, Object> params) {
        call(api().login(params), MainView::onLogin);
    }

    /** Answers onVipSuccess with the current user (after a payment). */
    public void getUserInfo() {
        call(api().getUserInfo(), MainView::onVipSuccess);
    }

    public void getVipList() {
        call(api().getVipList(), MainView::onVipList);
    }

    public void getFreeCount() {
        call(api().getFreeCount(), MainView::onFree);
    }

    /** {packageId}: nothing to answer on success. */
    public void activatePackage(Map<String, Object> params) {
        call(api().activatePackage(params), (v, user) -> { });
    }

    /** Answers onDrawCount with a Double. */
    public void getDrawCount() {
        call(api().getDrawCount(), MainView::onDrawCount);
    }

    public void getTurntableList() {
        call(api().getTurntableList(), MainView::showTurntable);
    }

    /** Answers onShowVipWindow with the String "0", "1" or "2". */
    public void getVipWindowType() {
        call(api().getVipWindowType(), MainView::onShowVipWindow);
    }

    /** {channle}: answers onUpdate. */
    public void checkUpdate(Map<String, Object> params) {
        call(api().checkUpdate(params), MainView::onUpdate);
    }

    /** {channel, goodsId, payTerrace}: answers onOrder. */
    public void createOrder(Map<String, Object> params) {
        call(api().createOrder(params), MainView::onOrder);
    }

    private <T> void call(Observable<BaseBean<T>> request, Success<MainView, T> success) {
        send(request, success, MainView::onCommonFailed, MainView::onCommonError);
    }
}
