/*
 * Loads the learned-course detail into MyLearnedCourseDetailPresenter and its view. Before the
 * request the view shows its loading page. On success the presenter's load and error state are
 * reset, course and dataList are replaced from the response, and sectionMap and sectionList are
 * rebuilt from the new outline. Then the list is refreshed and the view gets the info, the content
 * page, the hide and validity flags and the certificates. On failure the view shows the message
 * and an error page.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.bean.response.MyLearnedDetailResponse;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;

import io.reactivex.disposables.Disposable;

import java.util.List;

class CourseDetailSubscriber extends BaseObserver<MyLearnedDetailResponse> {
    final MyLearnedCourseDetailPresenter presenter;

    CourseDetailSubscriber(MyLearnedCourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onPreRequest() {
        ((MyLearnedCourseDetailView) presenter.view).showLoadView();
    }

    /**
     * dataList mixes top-level SectionBean items with ChapterBean items whose children are
     * sections. Both are flattened into sectionList in outline order and indexed by id in
     * sectionMap. For example, [section 5, chapter with sections 6 and 7] gives sectionList 5, 6,
     * 7 and three map keys. A repeated id keeps the last section in the map but appears twice in
     * the list.
     */
    private void rebuildSectionMap() {
        // Both the map and sectionList are cleared, so each reload starts from the new outline.
        presenter.sectionMap.clear();
        presenter.sectionList.clear();
        for (int i = 0; i < presenter.dataList.size(); i++) {
            Object object = presenter.dataList.get(i);
            if (object instanceof SectionBean) {
                presenter.sectionMap.put(((SectionBean) object).getId(), (SectionBean) object);
                presenter.sectionList.add((SectionBean) object);
            } else {
                List<SectionBean> sectionBeanList = ((ChapterBean) object).getChild();
                for (int j = 0; j < sectionBeanList.size(); j++) {
                    presenter.sectionMap.put(sectionBeanList.get(j).getId(), sectionBeanList.get(j));
                    presenter.sectionList.add(sectionBeanList.get(j));
                }
            }
        }
    }

    @Override
    public void onSuccess(MyLearnedDetailResponse result) {
        presenter.resetLoadState();
        presenter.clearErrorState();
        presenter.course = result.getData().getCourse();
        presenter.dataList = result.getData().getResult();
        // The rebuild reads the new dataList, so it must follow that assignment, and it runs
        // before notifyDataChanged.
        rebuildSectionMap();
        presenter.notifyDataChanged();
        ((MyLearnedCourseDetailView) presenter.view).setInfo(result.getData());
        ((MyLearnedCourseDetailView) presenter.view).showContentView();
        ((MyLearnedCourseDetailView) presenter.view).setCourseHideStatus(presenter.course.isHide());
        ((MyLearnedCourseDetailView) presenter.view).hideCourseItemVisible(presenter.course.isValid());
        ((MyLearnedCourseDetailView) presenter.view).showCertDialog(result.getData().getCert());
    }

    @Override
    public void onFail(Exception e) {
        ((MyLearnedCourseDetailView) presenter.view).showToastMsg(e.getMessage());
        ((MyLearnedCourseDetailView) presenter.view).showErrorDataView();
    }

    @Override
    public void onComplete() {
    }
}
