/*
 * Drives the course detail page from its presenter. The id parsed from the intent feeds
 * refreshCourseDetail, and the presenter then calls back the view methods here. Those methods
 * reset the page and fill the header, the coupon and share-profit lines, the action buttons, and a
 * stack of holder rows in the sections container. The holders are built lazily and kept in fields
 * so later calls can rebind them, and initDetailViews clears them before each new fill. A status
 * text and the content view take turns, and two tabs swap the sections stack for an outline
 * fragment that is added the first time it is shown.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.adapter.CountPackageAdapter;
import com.nj.baijiayun.module_course.adapter.DisCountAdapter;
import com.nj.baijiayun.module_course.adapter.course_detail_holder.CertListHolder;
import com.nj.baijiayun.module_course.adapter.course_detail_holder.DetailBaseInfoHolder;
import com.nj.baijiayun.module_course.adapter.course_detail_holder.DetailDescHolder;
import com.nj.baijiayun.module_course.adapter.course_detail_holder.DetailJoinNumberHolder;
import com.nj.baijiayun.module_course.adapter.course_detail_holder.DetailTeacherHolder;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.module_course.bean.CourseDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.CoursePackageBean;
import com.nj.baijiayun.module_course.bean.response.ShareResponse;
import com.nj.baijiayun.module_course.bean.wx.AssembleCourseInfoBean;
import com.nj.baijiayun.module_course.bean.wx.AssembleJoinInfoBean;
import com.nj.baijiayun.module_course.bean.wx.DiscountBean;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;

import java.util.List;

/**
 * The course detail page (route /course/detail, extra courseId): the course, its teachers and
 * description, group buy, discounts and packages, an outline tab, and the actions to favourite,
 * share, buy, join a group or enrol.
 */
public class WxCourseDetailActivity extends BaseAppActivity<CourseDetailPresenter> implements CourseDetailView {
    /**
     * Its first entry labels the buy button when the course is out of stock.
     */
    private final CourseTagList tags = new CourseTagList();
    private int courseId;
    /**
     * Mirrors the favourite state last reported by setInfo or collectStateChange; the collect
     * button sends its opposite.
     */
    private boolean collected;
    private TextView status;
    private View content;
    private TextView reminder;
    private TextView coupons;
    private TextView shareProfit;
    private LinearLayout sections;
    private View outline;
    private Button collect;
    private Button buy;
    private Button group;
    private Button join;
    private Button study;
    private DisCountAdapter discountAdapter;
    private CountPackageAdapter packageAdapter;
    private DetailBaseInfoHolder baseInfoHolder;
    private DetailJoinNumberHolder joinNumberHolder;
    private CertListHolder certListHolder;

    @Override
    protected void initParams() {
        // The id arrives as a string extra; Integer.parseInt throws NumberFormatException if it is
        // missing or not a number.
        courseId = Integer.parseInt(getIntent().getStringExtra("courseId"));
    }

    public int getCourseId() {
        return courseId;
    }

    /**
     * Exposes the presenter so the outline fragment can read the loaded course from it.
     */
    public CourseDetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected int bindLayout() {
        return R.layout.course_activity_course_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        status = findViewById(R.id.course_detail_status);
        content = findViewById(R.id.course_detail_content);
        reminder = findViewById(R.id.course_detail_reminder);
        coupons = findViewById(R.id.course_detail_coupons);
        shareProfit = findViewById(R.id.course_detail_share_profit);
        sections = findViewById(R.id.course_detail_sections);
        outline = findViewById(R.id.course_detail_outline);
        collect = findViewById(R.id.course_detail_collect);
        buy = findViewById(R.id.course_detail_buy);
        group = findViewById(R.id.course_detail_group);
        join = findViewById(R.id.course_detail_join);
        study = findViewById(R.id.course_detail_study);
        discountAdapter = new DisCountAdapter(this);
        packageAdapter = new CountPackageAdapter(this);
        // Both lists share the set-up in list(): a vertical layout with nested scrolling turned
        // off.
        list(R.id.course_detail_discounts).setAdapter(discountAdapter);
        list(R.id.course_detail_packages).setAdapter(packageAdapter);
    }

    private RecyclerView list(int id) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        return list;
    }

    @Override
    protected void registerListener() {
        collect.setOnClickListener(v -> mPresenter.collect(!collected));
        findViewById(R.id.course_detail_share).setOnClickListener(v -> mPresenter.share());
        buy.setOnClickListener(v -> mPresenter.buy());
        group.setOnClickListener(v -> mPresenter.joinGroup(0));
        join.setOnClickListener(v -> mPresenter.joinStudy());
        // Opens the learned-course page with courseId as an int extra, which that page reads with
        // getIntExtra.
        study.setOnClickListener(v -> ARouter.getInstance().build("/course/my_learned_detail")
                .withInt("courseId", courseId).navigation(this));
        findViewById(R.id.course_detail_tab_detail).setOnClickListener(v -> showTab(false));
        findViewById(R.id.course_detail_tab_outline).setOnClickListener(v -> showTab(true));
    }

    private void showTab(boolean showOutline) {
        sections.setVisibility(showOutline ? View.GONE : View.VISIBLE);
        outline.setVisibility(showOutline ? View.VISIBLE : View.GONE);
        // The fragment is added only the first time the outline tab is shown. Later taps just
        // toggle visibility, so the outline keeps its state and is never added twice.
        if (showOutline && getSupportFragmentManager().findFragmentById(R.id.course_detail_outline) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.course_detail_outline, new CourseOutlineFragment()).commit();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        showLoadView();
        mPresenter.refreshCourseDetail();
    }

    @Override
    protected void onDestroy() {
        // The base-info holder may own a running countdown, and cancelling it here keeps it from
        // outliving the page; the field is null if no detail was ever shown.
        if (baseInfoHolder != null) {
            baseInfoHolder.cancelCountDown();
        }
        super.onDestroy();
    }

    /**
     * Status and content are exclusive: any status text hides the content, and showContentView
     * reverses it.
     */
    private void showStatus(int text) {
        status.setText(text);
        status.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    @Override
    public void showLoadView() {
        showStatus(R.string.course_loading);
    }

    @Override
    public void showContentView() {
        status.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView() {
        showStatus(R.string.course_no_data);
    }

    @Override
    public void showErrorDataView() {
        showStatus(R.string.course_load_failed);
    }

    @Override
    public void showToastMsg(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void initDetailViews() {
        // Runs before each fill. The old countdown is stopped, the stacked rows are removed and
        // the holder fields are cleared, so setJoinInfo and showCertList build fresh rows instead
        // of rebinding detached ones. The group button stays hidden until setAssembleInfo.
        if (baseInfoHolder != null) {
            baseInfoHolder.cancelCountDown();
        }
        sections.removeAllViews();
        baseInfoHolder = null;
        joinNumberHolder = null;
        certListHolder = null;
        group.setVisibility(View.GONE);
        showContentView();
    }

    @Override
    public void setReminder(boolean show, String text) {
        reminder.setText(text);
        reminder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setInfo(List<CourseDetailWrapperBean.Coupon> couponList, PublicCourseDetailBean info) {
        setTitle(info.getTitle());
        collected = info.isCollect();
        collect.setText(collected ? R.string.course_collected : R.string.course_collect);
        StringBuilder text = new StringBuilder();
        // Coupon titles are joined one per line, e.g. titles A and B give A, newline, B; a null or
        // empty list leaves the text empty and hides the line.
        if (couponList != null) {
            for (CourseDetailWrapperBean.Coupon coupon : couponList) {
                text.append(text.length() > 0 ? "\n" : "").append(coupon.getTitle());
            }
        }
        coupons.setText(text);
        coupons.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareProfit(CourseDetailWrapperBean.Distribution distribution) {
        // A null distribution hides the line; otherwise the commission fills the string's format
        // argument.
        shareProfit.setVisibility(distribution != null ? View.VISIBLE : View.GONE);
        if (distribution != null) {
            shareProfit.setText(getString(R.string.course_share_profit, distribution.getCommission()));
        }
    }

    @Override
    public void showStudyState(PublicCourseDetailBean info) {
        // At most one action shows: study when the course is bought; otherwise join when the price
        // is 0 and buy when it is above 0.
        study.setVisibility(info.isBuy() ? View.VISIBLE : View.GONE);
        join.setVisibility(!info.isBuy() && info.getPrice() == 0 ? View.VISIBLE : View.GONE);
        buy.setVisibility(!info.isBuy() && info.getPrice() > 0 ? View.VISIBLE : View.GONE);
        buy.setText(info.isNoStock() ? tags.get(0) : getString(R.string.course_buy));
    }

    @Override
    public void setSingleBuyEnable(boolean enable) {
        buy.setEnabled(enable);
    }

    @Override
    public void showDetail(PublicCourseDetailBean info) {
        // The base-info row is always added first, at index 0, which setJoinInfo relies on when it
        // inserts at index 1. Teacher and description rows follow only when there is data for
        // them.
        baseInfoHolder = new DetailBaseInfoHolder(sections);
        baseInfoHolder.bindData(info, 0, null);
        sections.addView(baseInfoHolder.itemView);
        if (info.getTeachers() != null && !info.getTeachers().isEmpty()) {
            DetailTeacherHolder teacherHolder = new DetailTeacherHolder(sections);
            teacherHolder.bindData(info.getTeachers(), 0, null);
            sections.addView(teacherHolder.itemView);
        }
        if (!TextUtils.isEmpty(info.getContent())) {
            DetailDescHolder descHolder = new DetailDescHolder(sections);
            descHolder.bindData(info.getContent(), 0, null);
            sections.addView(descHolder.itemView);
        }
    }

    @Override
    public void setAssembleInfo(AssembleCourseInfoBean assembleInfo) {
        // Needs baseInfoHolder from showDetail; the group button appears only for a course not yet
        // bought.
        baseInfoHolder.setAssembleInfo(assembleInfo);
        group.setVisibility(mPresenter.getCourseInfo().isBuy() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setJoinInfo(List<AssembleJoinInfoBean> list, int joinNum, boolean show) {
        // When show is false or the list is null nothing changes, and any row already there keeps
        // its old data.
        if (!show || list == null) {
            return;
        }
        // Built once per fill and inserted at index 1, right after the base-info row; later calls
        // only rebind the title and the list.
        if (joinNumberHolder == null) {
            joinNumberHolder = new DetailJoinNumberHolder(sections);
            sections.addView(joinNumberHolder.itemView, 1);
        }
        joinNumberHolder.setText(R.id.tv_title, getString(R.string.course_assemble_join_number, joinNum));
        joinNumberHolder.bindData(list, 0, null);
    }

    @Override
    public void showCertList(List<CertificateBean> certificates) {
        // Same lazy pattern: the certificate row is appended at the end of the stack once, then
        // rebound.
        if (certListHolder == null) {
            certListHolder = new CertListHolder(sections);
            sections.addView(certListHolder.itemView);
        }
        certListHolder.bindData(certificates);
    }

    @Override
    public void setTab(int courseType, boolean hasCert) {
        // Relies on showCertList having built the row first; courseType is not used here.
        certListHolder.itemView.setVisibility(hasCert ? View.VISIBLE : View.GONE);
    }

    @Override
    public void collectStateChange(int courseId, boolean collect) {
        // Keeps collected in step so the next tap on the collect button sends the opposite state.
        collected = collect;
        this.collect.setText(collect ? R.string.course_collected : R.string.course_collect);
    }

    @Override
    public void showShare(ShareResponse.ShareBean share, int shareType) {
        CommonMDDialog dialog = AlertDialogBuilder.createDialog(this)
                .setTitleText(share.getTitle())
                .setContentText(share.getContent() + "\n" + share.getUrl())
                .setPositiveText(getString(R.string.course_share_copy_link));
        // The copy button puts only the link on the clipboard, labelled with the share title, then
        // closes the dialog.
        dialog.setOnPositiveClickListener(() -> {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(share.getTitle(), share.getUrl()));
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void showDisCount(List<DiscountBean> discounts) {
        // Both lists are replaced on each call, not appended to.
        discountAdapter.clear();
        discountAdapter.addAll(discounts);
    }

    @Override
    public void showCoursePackage(List<CoursePackageBean> packages) {
        packageAdapter.clear();
        packageAdapter.addAll(packages);
    }
}
