/*
 * Both requests go through BasePresenter.send with the same failure routing, server failures to
 * onCommonFailed and network errors to onError. Only the success callback differs.
 */
package c4;

import d4.CouPonView;
import presenters.BasePresenter;

/**
 * The user's coupons and top-up orders.
 */
public class CouPonPresenter extends BasePresenter<CouPonView> {

    public void getCouponList() {
        send(api().getCouponList(), CouPonView::onCouponListLoaded, CouPonView::onCommonFailed, CouPonView::onError);
    }

    public void getOrderList() {
        send(api().getOrderList(), CouPonView::onOrderListLoaded, CouPonView::onCommonFailed, CouPonView::onError);
    }
}
