package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.DocListVM;

import java.util.ArrayList;
import java.util.List;

public class DocListVMImpl implements DocListVM {
    public List roomOutlineList = new ArrayList();

    public DocListVMImpl(LPSDKContext context) {
    }

    @Override
    public void handleRoomOutlineList(List roomOutlineList) {
        this.roomOutlineList = roomOutlineList;
    }

    @Override
    public void destroy() {
        roomOutlineList = new ArrayList();
    }
}
