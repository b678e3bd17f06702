/*
 * TemplateFragment's bridge parses this from the page's JSON. data stays a raw JsonElement so each
 * action reads its own shape; for example, "observe" expects an object with "key" and "index".
 */
package com.nj.baijiayun.module_public.temple;

import com.google.gson.JsonElement;

/**
 * One action a page asks of the app through the JS bridge: its name and its data.
 */
public class JsActionDataBean {
    private String action;
    private JsonElement data;

    public String getAction() {
        return action;
    }

    public JsonElement getData() {
        return data;
    }
}
