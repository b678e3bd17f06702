/*
 * Every message, whatever its what value, reruns the owning DefaultInitStep's execute; this backs
 * that step's delayed retry.
 */
package com.nj.baijiayun.module_main.home.task;

import android.os.Handler;
import android.os.Message;

class OwnerHandler extends Handler {
  final DefaultInitStep owner;

  OwnerHandler(DefaultInitStep owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    owner.execute();
  }
}
