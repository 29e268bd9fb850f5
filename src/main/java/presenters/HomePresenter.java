package presenters;

import java.util.Map;

import views.HomeView;

/**
 * Banners and tabs of the Face and Effects pages, by {position}.
 */
public class HomePresenter extends BasePresenter<HomeView> {

    public void requestBanners(Map<String, Object> params) {
        send(api().getBanners(params), HomeView::setBanners, HomeView::showMessageWithDetail, HomeView::showMessage);
    }

    public void requestTabs(Map<String, Object> params) {
        send(api().getTabs(params), HomeView::setTabs, HomeView::showMessageWithDetail, HomeView::showMessage);
    }
}
