/*
 * Gson fills doc with the added document. It stays null if the message has no doc.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;

/** A document added to the room. */
public class LPResRoomDocAddModel extends LPResRoomModel {
    public LPDocumentModel doc;
}
