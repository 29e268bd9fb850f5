package c4;

import com.elrovan.app.bean.BaseBean;

import java.util.Map;

import d4.MakeView;
import io.reactivex.Observable;
import presenters.BasePresenter;

/**
 * Submits a photo for an effect and polls the job's status. A failure with code 600 or 700 (no
 * free uses left, membership needed) answers onError("code--message"); other failures
 * onCommonFailed; network errors onError(message).
 */
public class MakePresenter extends BasePresenter<MakeView> {

    /** {img (base64), imgEffectId, sendType (optional)}: answers onMakeSuccess. */
    public void submit(Map<String, Object> params) {
        call(api().submitEffect(params), MakeView::onMakeSuccess);
    }

    /** {id}: answers onStatusResult. */
    public void pollStatus(Map<String, Object> params) {
        call(api().getEffectStatus(params), MakeView::onStatusResult);
    }

    private <T> void call(Observable<BaseBean<T>> request, Success<MakeView, T> success) {
        send(request, success, (v, code, msg) -> {
            if ("600".equals(code) || "700".equals(code)) {
                v.onError(code + "--" + msg);
            } else {
                v.onCommonFailed(code, msg);
            }
        }, MakeView::onError);
    }
}
