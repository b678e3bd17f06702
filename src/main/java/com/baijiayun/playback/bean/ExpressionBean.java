/*
 * Gson shape of an expression answer: a code, and the expression list nested under
 * data.expression.
 */
package com.baijiayun.playback.bean;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

/** The playback API's answer to getExpressionInfo (and an offline expression file): the room's expressions. */
public class ExpressionBean {
    public int code;
    public ExpressionData data;

    public static class ExpressionData {
        public List<LPExpressionModel> expression;
    }
}
