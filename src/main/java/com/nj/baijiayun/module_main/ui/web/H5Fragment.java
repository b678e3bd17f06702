/*
 * Puts AppConfig's web host in front of the path TemplateFragment gives; the path is appended as
 * is, with no slash added.
 */
package com.nj.baijiayun.module_main.ui.web;

import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.temple.TemplateFragment;

/**
 * A tab that shows a page of the web host, given by its path.
 */
public class H5Fragment extends TemplateFragment {
    @Override
    protected String getUrl() {
        return AppConfig.getWebUrl() + super.getUrl();
    }
}
