package presenter;

import java.util.Map;

import presenters.BasePresenter;
import view.PhoneBillView;

/**
 * Phone top-up: the card SKUs and the top-up order. Failures answer onCommonFailed(code, msg),
 * network errors showError.
 */
public class PhoneBillPresenter extends BasePresenter<PhoneBillView> {

    public void getCardInfo() {
        send(api().getCardInfo(), PhoneBillView::showCardInfo, PhoneBillView::onCommonFailed, PhoneBillView::showError);
    }

    /** {accountNum, couponId, payTerrace, skuId}: answers onOrderAdded. */
    public void createOrder(Map<String, Object> params) {
        send(api().createCardOrder(params), PhoneBillView::onOrderAdded, PhoneBillView::onCommonFailed, PhoneBillView::showError);
    }
}
