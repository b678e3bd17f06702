package com.nj.baijiayun.module_main.ui;

import com.nj.baijiayun.module_common.base.BaseFragment;

public class StudyCalendarFragment extends BaseFragment {
}
