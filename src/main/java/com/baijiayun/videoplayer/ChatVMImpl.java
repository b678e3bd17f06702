/*
 * An in-memory ChatVM that keeps the expression list it is given; the room context passed to the
 * constructor is not used.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ChatVM;

import java.util.ArrayList;
import java.util.List;

public class ChatVMImpl implements ChatVM {
    private List<LPExpressionModel> expressions = new ArrayList<>();

    public ChatVMImpl(LPSDKContext context) {
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        // Null becomes an empty list, so getExpressions never returns null. A non-null list is
        // kept by reference, not copied, so the caller's later changes show through.
        this.expressions = expressions == null ? new ArrayList<>() : expressions;
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return expressions;
    }

    @Override
    public void destroy() {
        // Swapping in a new empty list, rather than clearing, leaves any list a caller got earlier
        // untouched.
        expressions = new ArrayList<>();
    }
}
