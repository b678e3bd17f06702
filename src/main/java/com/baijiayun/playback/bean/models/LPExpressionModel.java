/*
 * Gson model with two strings: the expression key and its picture url.
 */
package com.baijiayun.playback.bean.models;

/** A chat expression: its key (as typed in messages) and picture. */
public class LPExpressionModel {
    public String key;
    public String url;
}
