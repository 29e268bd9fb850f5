package presenter;

import java.util.Map;

import contract.SubView;
import presenters.BasePresenter;

/**
 * One page of a tab's effect records.
 */
public class SubPresenter extends BasePresenter<SubView> {

    /** {groupId, pageNum, pageSize}: answers showRecords. */
    public void loadRecords(Map<String, Object> params) {
        send(api().getRecords(params), SubView::showRecords, SubView::showAlert, SubView::showError);
    }
}
