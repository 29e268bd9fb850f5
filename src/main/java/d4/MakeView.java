package d4;

import com.elrovan.app.bean.MakeBean;
import com.elrovan.app.bean.v2.ImgStatusBean;

import views.BaseView;

/**
 * Answers of c4.MakePresenter.
 */
public interface MakeView extends BaseView {

    void onMakeSuccess(MakeBean result);

    /**
     * A network error with its message, or a failure with code 600 or 700 as "code--message".
     */
    void onError(String msg);

    void onStatusResult(ImgStatusBean result);

    /** The server answered with any other code than 100, 600 or 700. */
    void onCommonFailed(String code, String msg);
}
