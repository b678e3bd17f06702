/*
 * Plain data behind IExpressionModel: getName and getUrl return the name and url fields as read.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IExpressionModel;

/**
 * One of the partner config's custom emojis.
 */
public class LPExpressionModel implements IExpressionModel {
    public String name;
    public String url;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
