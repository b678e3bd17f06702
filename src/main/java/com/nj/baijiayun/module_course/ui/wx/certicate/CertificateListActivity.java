/*
 * Shows a paged list of the user's certificates: onCreate builds the list and loads page 1, and a
 * scroll listener asks for the next page when the user scrolls to the bottom. Three fields
 * coordinate paging: page is the last page that loaded, loading blocks a second request while one
 * runs, and hasMore stops paging once a page comes back empty. A failed load only shows a toast
 * and leaves page as it was, so the next scroll retries the same page.
 */
package com.nj.baijiayun.module_course.ui.wx.certicate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.CertificateBean;
import com.nj.baijiayun.module_public.temple.BaseListPageWrapperResponse;
import com.nj.baijiayun.processor.CourseAdapterFactory;
import com.nj.baijiayun.refresh.recycleview.BaseMultipleTypeRvAdapter;

import java.util.List;

/**
 * The user's certificates (extra "type" picks which list): got ones can be saved, withdrawn ones
 * tell why, and every one shows its conditions. The list comes a page at a time.
 */
public class CertificateListActivity extends AppCompatActivity {
    private BaseMultipleTypeRvAdapter adapter;
    /**
     * 0 until the first page arrives; changed only on success.
     */
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_certificate);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = CourseAdapterFactory.createCertificateAdapter(this);
        rv.setAdapter(adapter);
        // Scrolling down to the end of the list loads its next page, until a page comes empty.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 skips upward scrolls and layout passes with no movement;
                // canScrollVertically(1) being false means the bottom is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && hasMore) {
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    private void load(int next) {
        loading = true;
        // The type extra reads 0 when the intent carries none.
        HttpManager.getInstance().getClient().create(CourseApi.class)
                .getUserCertificates(getIntent().getIntExtra("type", 0), next)
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new BaseObserver<BaseListPageWrapperResponse<CertificateBean>>() {
                    @Override
                    public void onSuccess(BaseListPageWrapperResponse<CertificateBean> response) {
                        loading = false;
                        // Set here rather than before the call, so if page 2 fails, page stays 1.
                        page = next;
                        // Page 1 replaces the list; later pages append to it.
                        if (next == 1) {
                            adapter.clear();
                        }
                        List<CertificateBean> list = response.getData().getList();
                        // An empty or missing list stops the scroll listener from loading again;
                        // only onCreate calls load(1), so paging stays off for the life of this
                        // screen.
                        hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            adapter.addAll(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Clearing loading lets the next scroll try again.
                        loading = false;
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
