/*
 * Holds the my-learned screen's outline state and sends its requests. Each request goes through
 * the inherited subscribe with a named subscriber class that handles the reply. The activity reads
 * sectionMap, writes currentChapterId and loadFailed directly, and hands in the adapter that
 * notifyDataChanged fills. fetchDetail starts the detail and QR code requests together, with no
 * order between their replies.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.ChapterBean;
import com.nj.baijiayun.module_course.bean.wx.CourseQrBean;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives the my-learned course screen: its detail and outline, playing a chapter, commenting,
 * hiding or recovering the course and its QR code.
 */
public class MyLearnedCourseDetailPresenter extends BasePresenter<MyLearnedCourseDetailView> {
    final CourseApi courseApi;
    final int courseId;
    final int courseType;
    /**
     * Null until the detail reply arrives; comment does nothing while it is null.
     */
    MyLearnedDetailWrapperBean.Course course;
    /** The outline: chapters holding sections, or bare sections. */
    List<Object> dataList = new ArrayList<>();
    /**
     * Looked up by the activity with the last-learned id to pick out a section and scroll to it.
     */
    final Map<Integer, SectionBean> sectionMap = new HashMap<>();
    final List<SectionBean> sectionList = new ArrayList<>();
    /**
     * Set by the activity when the last-learned section is found.
     */
    int currentChapterId;
    CourseQrBean courseQrBean;
    /** Whether the last detail request failed, so that a tap on the error page asks again. */
    boolean loadFailed;
    private BaseRecyclerAdapter<Object> adapter;

    public MyLearnedCourseDetailPresenter(CourseApi courseApi, int courseId, int courseType) {
        this.courseApi = courseApi;
        this.courseId = courseId;
        this.courseType = courseType;
    }

    void setAdapter(BaseRecyclerAdapter<Object> adapter) {
        this.adapter = adapter;
    }

    public void fetchDetail() {
        subscribe(courseApi.getMyLearnedDetail(courseId), new CourseDetailSubscriber(this));
        subscribe(courseApi.getCourseQrCode(courseId), new QrCodeSubscriber(this));
    }

    /** Closes any loading dialog left from before the detail came. */
    void resetLoadState() {
        view.closeLoadV();
    }

    void clearErrorState() {
        loadFailed = false;
    }

    /** Shows the course row, then each chapter with its sections and each section with its handouts. */
    void notifyDataChanged() {
        // The adapter must already be set through setAdapter. Rows are rebuilt whole: after the
        // course row, chapter A with section S1 and handout h1 gives A, S1, h1, and a bare section
        // adds itself and its handouts.
        adapter.clear();
        List<Object> items = new ArrayList<>();
        items.add(course);
        for (Object item : dataList) {
            if (item instanceof ChapterBean) {
                items.add(item);
                for (SectionBean section : ((ChapterBean) item).getChild()) {
                    addSection(items, section);
                }
            } else {
                addSection(items, (SectionBean) item);
            }
        }
        adapter.addAll(items);
        // The comment button follows the course's own flag on each rebuild.
        view.setCommentBtnText(course.isComment());
    }

    private static void addSection(List<Object> items, SectionBean section) {
        items.add(section);
        if (section.getDatum() != null) {
            items.addAll(section.getDatum());
        }
    }

    public void playChapter(RoomApiWrapperBean wrapper, boolean autoPlay) {
        subscribe(courseApi.getChapterVideo(wrapper.getChapterId()), new ChapterPlaySubscriber(this, wrapper, autoPlay));
    }

    public void comment(int grade, String content) {
        if (course == null) {
            return;
        }
        view.showLoadV();
        // Uses the course type from the loaded course, not the one passed in at construction.
        subscribe(courseApi.postCourseComment(grade, content, courseId, course.getCourseType()), new CommentSubscriber(this));
    }

    /** Hides the course, or with recover shows it again among the learned courses. */
    public void hideCourse(boolean recover) {
        view.showLoadV();
        // recover true sends 0 and recover false sends 1 as the second argument; the loading
        // dialog is shown before either.
        subscribe(courseApi.postCourseHide(courseId, recover ? 0 : 1), new CourseHideSubscriber(this, recover));
    }
}
