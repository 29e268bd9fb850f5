package d4;

import com.elrovan.app.bean.v2.TopBannerChildBean;

import views.BaseView;

/**
 * Answers of c4.PhotoListPresenter.
 */
public interface PhotoListView extends BaseView {

    void onPhotoListSuccess(TopBannerChildBean bean);

    /** A network error, with its message. */
    void onError(String errorMsg);

    /** The server answered with a code other than 100; note the order: message, then code. */
    void onFailure(String errorMsg, String errorCode);
}
