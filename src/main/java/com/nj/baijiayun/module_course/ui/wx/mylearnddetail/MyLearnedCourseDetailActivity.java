/*
 * Shows a course the user studies through a presenter that shares state with this screen. The
 * adapter is handed over in initView, and the activity reads and writes the presenter's
 * sectionMap, currentChapterId and loadFailed fields directly. Taps on the list and on the
 * comment, hide and error-status views become presenter requests, and the presenter answers
 * through the view methods here. Start-up is handed to a LayoutReadyListener on the content view's
 * global layout.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.download.DownloadModel;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;
import com.nj.baijiayun.module_course.bean.SimpleCertBean;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.module_public.helper.videoplay.VideoPlayHelper;
import com.nj.baijiayun.processor.Module_courseLearneddetailAdapter;

import java.util.List;

/**
 * A course the user studies (route /course/my_learned_detail, extra courseId): its outline, with
 * the chapter studied last picked out; a tapped section plays; the course can be commented on,
 * hidden or shown again, and shows its QR code tip.
 */
public class MyLearnedCourseDetailActivity extends BaseAppActivity<MyLearnedCourseDetailPresenter> implements MyLearnedCourseDetailView {
    int mCourseId;
    int mCourseType;
    View contentView;
    private TextView status;
    private TextView last;
    private TextView qrCode;
    private RatingBar grade;
    private EditText commentContent;
    private Button comment;
    private Button hide;
    private boolean hidden;
    private RecyclerView list;
    private Module_courseLearneddetailAdapter adapter;

    @Override
    protected int bindLayout() {
        return R.layout.course_activity_my_learned_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        contentView = findViewById(R.id.course_learned_content);
        status = findViewById(R.id.course_learned_status);
        last = findViewById(R.id.course_learned_last);
        qrCode = findViewById(R.id.course_learned_qr);
        grade = findViewById(R.id.course_learned_grade);
        commentContent = findViewById(R.id.course_learned_comment_content);
        comment = findViewById(R.id.course_learned_comment);
        hide = findViewById(R.id.course_learned_hide);
        list = findViewById(R.id.course_learned_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Module_courseLearneddetailAdapter(this);
        list.setAdapter(adapter);
        // The presenter fills this adapter itself in notifyDataChanged, so it must be set before
        // any detail arrives.
        mPresenter.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {
        adapter.setOnItemClickListener((holder, position, view, item) -> {
            // Only section rows play; the course row, chapter rows and handout rows ignore taps.
            // autoPlay is false for a tap.
            if (item instanceof SectionBean) {
                SectionBean section = (SectionBean) item;
                mPresenter.playChapter(new RoomApiWrapperBean(section.getId(), section.getCourseType(), false), false);
            }
        });
        // The rating is truncated to an int, e.g. 3.5 stars becomes 3.
        comment.setOnClickListener(v -> mPresenter.comment((int) grade.getRating(), commentContent.getText().toString()));
        // Passing hidden as recover means a tap on a hidden course asks to show it again, and a
        // tap on a shown course asks to hide it.
        hide.setOnClickListener(v -> mPresenter.hideCourse(hidden));
        status.setOnClickListener(v -> {
            // A tap retries only after showErrorDataView has set loadFailed; on other statuses it
            // does nothing.
            if (mPresenter.loadFailed) {
                mPresenter.fetchDetail();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    /** Picks out the section studied last and scrolls the outline to it. */
    void selectLastLearnPosition(int chapterId) {
        // With no match the label hides, and currentChapterId and the scroll position stay as they
        // were.
        SectionBean section = mPresenter.sectionMap.get(chapterId);
        if (section == null) {
            last.setVisibility(View.GONE);
            return;
        }
        mPresenter.currentChapterId = chapterId;
        last.setText(getString(R.string.course_last_learned, section.getPeriodsTitle()));
        last.setVisibility(View.VISIBLE);
        // The scroll target is found with indexOf among the adapter's rows, so it depends on
        // notifyDataChanged having put this section there.
        list.scrollToPosition(adapter.getAllItems().indexOf(section));
    }

    private void showStatus(int text) {
        status.setText(text);
        status.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadView() {
        showStatus(R.string.course_loading);
    }

    @Override
    public void showContentView() {
        // Only the status text is hidden; the content stays visible in every state.
        status.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDataView() {
        // The flag is set here so that the next tap on the status text retries the request.
        mPresenter.loadFailed = true;
        showStatus(R.string.course_load_failed);
    }

    @Override
    public void showToastMsg(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showToastMsg(int messageId) {
        ToastUtils.show(this, getString(messageId));
    }

    @Override
    public void setInfo(MyLearnedDetailWrapperBean bean) {
        setTitle(bean.getCourse().getTitle());
        // Posted to the list so it runs later on the main thread, after the current message.
        list.post(new SelectLastPositionTask(this, bean));
    }

    @Override
    public void playVideo(String playToken, String videoId) {
        // The player is started by class name, with the play token and video id as extras.
        startActivity(new Intent().setClassName(this, VideoPlayHelper.VIDEO_ACTIVITY)
                .putExtra("token", playToken).putExtra("videoId", videoId));
    }

    @Override
    public void playVideo(DownloadModel downloadProjection) {
        // Downloads are not kept in this build, so there is none to play.
    }

    @Override
    public void showCertDialog(List<SimpleCertBean> certList) {
        // No dialog appears for a null or empty list; otherwise the names are joined one per line
        // in a single-button dialog.
        if (certList == null || certList.isEmpty()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (SimpleCertBean cert : certList) {
            names.append(names.length() > 0 ? "\n" : "").append(cert.getCertName());
        }
        AlertDialogBuilder.createDialog(this).setTitleText(getString(R.string.course_detail_title_cert))
                .setContentText(names.toString()).setPositiveText(R.string.confirm).useSingleButton().show();
    }

    @Override
    public void setCommentBtnText(boolean commented) {
        comment.setText(commented ? R.string.course_commented : R.string.course_comment);
        // Once the course is commented the button is disabled, so this screen takes only one
        // comment per course.
        comment.setEnabled(!commented);
    }

    @Override
    public void switchNextRefreshUi() {
        mPresenter.fetchDetail();
    }

    @Override
    public void setCourseHideStatus(boolean hide) {
        hidden = hide;
        // Keeps hidden in step with the label, since the hide button sends it as recover.
        this.hide.setText(hide ? R.string.course_cancel_hide : R.string.course_hide);
    }

    @Override
    public void hideCourseItemVisible(boolean isValid) {
        // The hide button is shown only when isValid is false.
        hide.setVisibility(isValid ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setQrCodeUi(String tip) {
        qrCode.setText(tip);
        qrCode.setVisibility(View.VISIBLE);
    }
}
