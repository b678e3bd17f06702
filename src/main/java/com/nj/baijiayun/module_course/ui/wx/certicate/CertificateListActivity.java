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

/**
 * The user's certificates (extra "type" picks which list): got ones can be saved, withdrawn ones
 * tell why, and every one shows its conditions.
 */
public class CertificateListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_activity_certificate);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        BaseMultipleTypeRvAdapter adapter = CourseAdapterFactory.createCertificateAdapter(this);
        rv.setAdapter(adapter);
        HttpManager.getInstance().getClient().create(CourseApi.class)
                .getUserCertificates(getIntent().getIntExtra("type", 0), 1)
                .compose(RxTransformers.applySchedulers())
                .as(RxLifeHelper.bindLifecycle(this))
                .subscribe(new BaseObserver<BaseListPageWrapperResponse<CertificateBean>>() {
                    @Override
                    public void onSuccess(BaseListPageWrapperResponse<CertificateBean> response) {
                        adapter.clear();
                        adapter.addAll(response.getData().getList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
