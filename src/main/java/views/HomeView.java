package views;

import com.elrovan.app.bean.v2.TopBannerBean;
import com.elrovan.app.bean.v2.TopTabBean;

import java.util.List;

/**
 * Answers of presenters.HomePresenter.
 */
public interface HomeView extends BaseView {

    /** A network error, with its message. */
    void showMessage(String message);

    /** The server answered with a code other than 100: detail is the text. */
    void showMessageWithDetail(String code, String detail);

    void setBanners(List<TopBannerBean> banners);

    void setTabs(List<TopTabBean> tabs);
}
