/*
 * The contract for the replayed chat's expression list, which can be set and read back, plus a
 * destroy call.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

/** The replayed chat. */
public interface ChatVM {
    void setExpressions(List<LPExpressionModel> expressions);

    List<LPExpressionModel> getExpressions();

    void destroy();
}
