/*
 * Initializes the React Native service and retries through OwnerHandler 100 ms after each failure,
 * so onFinish runs only after an init call succeeds.
 */
package com.nj.baijiayun.module_main.home.task;

import android.os.Handler;

import com.nj.baijiayun.rn_interface.services.ReactNativeService;

public class DefaultInitStep extends BaseStartupTask {

  private Handler handler = new OwnerHandler(this);

  @Override
  public void execute() {

    try{
      ReactNativeService.init();
    }catch (Exception e){
      // 失败时 100ms 后重试
      handler.sendEmptyMessageDelayed(1, 100);
      return;
    }
    onFinish();
  }
}
