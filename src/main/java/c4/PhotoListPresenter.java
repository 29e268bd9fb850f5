package c4;

import java.util.Map;

import d4.PhotoListView;
import presenters.BasePresenter;

/**
 * One page of a group's photo effects.
 */
public class PhotoListPresenter extends BasePresenter<PhotoListView> {

    /** {groupId, pageNum, pageSize}: answers onPhotoListSuccess; failures onFailure(msg, code). */
    public void getPhotoList(Map<String, Object> params) {
        send(api().getPhotoList(params), PhotoListView::onPhotoListSuccess,
                (v, code, msg) -> v.onFailure(msg, code), PhotoListView::onError);
    }
}
