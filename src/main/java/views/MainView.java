package views;

import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.UpdateBean;
import com.elrovan.app.bean.VipBean;
import com.elrovan.app.bean.fixImage.FreeBean;
import com.elrovan.app.bean.turntable.TurntableBean;

import java.util.List;

/**
 * Answers of presenters.MainPresenter. Every method has an empty default body, so a screen
 * overrides only the answers it asks for.
 */
public interface MainView extends BaseView {

    /** Device login (login). */
    default void onLogin(LoginBean data) {
    }

    /** VIP price list (getVipList). */
    default void onVipList(VipBean data) {
    }

    /** The turntable's prizes (getTurntableList). */
    default void showTurntable(List<TurntableBean> turnList) {
    }

    /** A created order (createOrder). */
    default void onOrder(OderBean data) {
    }

    /** Update info (checkUpdate). */
    default void onUpdate(UpdateBean data) {
    }

    /** The refreshed user after a payment (getUserInfo). */
    default void onVipSuccess(LoginBean data) {
    }

    /** Remaining draws, a Double (getDrawCount). */
    default void onDrawCount(Object object) {
    }

    /** Free and ad counts (getFreeCount). */
    default void onFree(FreeBean data) {
    }

    /** VIP window type, the String "0", "1" or "2" (getVipWindowType). */
    default void onShowVipWindow(Object object) {
    }

    /** A network error, with its message. */
    default void onCommonError(String error) {
    }

    /** The server answered with a code other than 100. */
    default void onCommonFailed(String code, String msg) {
    }

    /** Called once after MainPresenter is attached to this view. */
    default void onUserChanged() {
    }
}
