package presenter;

import com.elrovan.app.bean.BaseBean;
import com.elrovan.app.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

import contract.MineView;
import io.reactivex.Observable;
import presenters.BasePresenter;

/**
 * The signed-in user, for the Mine page and the bind-phone screen. Both requests answer
 * showUserInfo with the user; failures answer showAlert(code, msg), network errors showError.
 */
public class MinePresenter extends BasePresenter<MineView> {

    public void loadUserInfo() {
        call(api().getUserInfo());
    }

    /** Binds the phone number to the user and answers with the updated user. */
    public void bindPhone(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        call(api().bindPhone(params));
    }

    private void call(Observable<BaseBean<LoginBean>> request) {
        send(request, MineView::showUserInfo, MineView::showAlert, MineView::showError);
    }
}
