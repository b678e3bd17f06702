/*
 * Builds the two whiteboard shape requests as JSON and sends them on the room server it was given;
 * it keeps no other state and reads no reply.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.network.LPRoomServer;
import com.google.gson.JsonObject;

/** Asks the room server for a page's shapes, and to erase shapes of a page. */
public class ShapeVM {
    private final LPRoomServer roomServer;

    public ShapeVM(LPRoomServer roomServer) {
        this.roomServer = roomServer;
    }

    /** All shapes of a page: for the blank board ("0") page is its pageId, else its index. */
    public void requestPageAllShape(String docId, int page) {
        JsonObject request = new JsonObject();
        request.addProperty("doc_id", docId);
        request.addProperty("page", page);
        roomServer.send("shape_all_req", request);
    }

    /** shapeIds: the ids to erase, comma-separated. */
    public void eraseShapes(String docId, int page, String shapeIds) {
        JsonObject request = new JsonObject();
        request.addProperty("doc_id", docId);
        request.addProperty("page", page);
        // All ids go in one "shape_id" string, sent exactly as the caller formatted it.
        request.addProperty("shape_id", shapeIds);
        roomServer.send("shape_del_req", request);
    }
}
