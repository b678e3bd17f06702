package com.nj.baijiayun.module_common.base;

/**
 * A fragment that shows a web page inside a {@link BaseWebViewActivity}.
 */
public abstract class BaseWebViewFragment extends BaseFragment {
}
