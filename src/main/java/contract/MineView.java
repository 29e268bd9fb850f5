package contract;

import com.elrovan.app.bean.LoginBean;

import views.BaseView;

/**
 * Answers of presenter.MinePresenter.
 */
public interface MineView extends BaseView {

    /** The current user (loadUserInfo), or the user after a phone was bound (bindPhone). */
    void showUserInfo(LoginBean loginBean);

    /** A network error, with its message. */
    void showError(String msg);

    /** The server answered with a code other than 100. */
    void showAlert(String code, String msg);
}
