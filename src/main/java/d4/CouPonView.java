package d4;

import com.elrovan.app.bean.coupon.OrderDeatilBean;
import com.elrovan.app.bean.turntable.DrawBean;

import java.util.List;

import views.BaseView;

/**
 * Answers of c4.CouPonPresenter.
 */
public interface CouPonView extends BaseView {

    /** A network error, with its message. */
    void onError(String msg);

    void onOrderListLoaded(List<OrderDeatilBean> orderList);

    void onCouponListLoaded(List<DrawBean.TurntableCouponBean> couponList);

    /** The server answered with a code other than 100. */
    void onCommonFailed(String code, String msg);
}
