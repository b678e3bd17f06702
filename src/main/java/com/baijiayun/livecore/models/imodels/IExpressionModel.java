/*
 * Two getters give the emoji's name and its picture's address.
 */
package com.baijiayun.livecore.models.imodels;

/**
 * An emoji the room's chat offers: its name, which messages carry, and its picture.
 */
public interface IExpressionModel {
    String getName();

    String getUrl();
}
