package view;

import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.coupon.CardBean;

import views.BaseView;

/**
 * Answers of presenter.PhoneBillPresenter.
 */
public interface PhoneBillView extends BaseView {

    void showCardInfo(CardBean cardBean);

    /** A network error, with its message. */
    void showError(String err);

    /** The server answered with a code other than 100. */
    void onCommonFailed(String code, String error);

    void onOrderAdded(OderBean order);
}
