package com.nj.baijiayun.module_main.ui.web;

import com.nj.baijiayun.module_public.temple.TemplateFragment;

/**
 * A tab that shows a web address.
 */
public class WebFragment extends TemplateFragment {
}
