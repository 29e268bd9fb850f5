package contract;

import com.elrovan.app.bean.v2.TopTabChildBean;

import views.BaseView;

/**
 * Answers of presenter.SubPresenter.
 */
public interface SubView extends BaseView {

    void showRecords(TopTabChildBean topTabChildBean);

    /** A network error, with its message. */
    void showError(String msg);

    /** The server answered with a code other than 100. */
    void showAlert(String code, String msg);
}
