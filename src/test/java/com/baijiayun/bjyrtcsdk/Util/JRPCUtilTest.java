/*
 * Checks JRPCUtil's JSON-RPC 2.0 messages: buildJRPC puts an id, a method, args, a client id and a
 * session id into one message, and the getters read type, id, feed, session name and params back
 * from requests and responses.
 */
package com.baijiayun.bjyrtcsdk.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JSON-RPC signalling: messages built for a session and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JRPCUtilTest {

    @Test
    public void aScreenJoinIsBuiltAndReadBack() throws Exception {
        JSONObject args = new JSONObject().put("feed", "42");
        JSONObject msg = JRPCUtil.buildJRPC(7, "join", args, "cid-1", "media-server01", "screen_token");

        assertEquals("2.0", msg.getString("jsonrpc"));
        assertEquals("cid-1", msg.getJSONObject("params").getString("_cid"));
        // _sid is the server id with a suffix for the session name: 'screen_token' adds 'screen'.
        assertEquals("media-server01screen", msg.getJSONObject("params").getString("_sid"));
        assertEquals("join", JRPCUtil.getMsgType(msg));
        // The numeric id 7 comes back as the string '7'.
        assertEquals("7", JRPCUtil.getUID(msg));
        // getUserID reads the feed given in the args.
        assertEquals("42", JRPCUtil.getUserID(msg));
        assertEquals("screen_token", JRPCUtil.getVideoType(msg));
    }

    @Test
    public void sessionNamesMapToSidSuffixesAndBack() throws Exception {
        // Without a session name, _sid is the server id unchanged.
        assertEquals("media-server01", JRPCUtil.buildJRPC(1, "m", null, "c", "media-server01")
                .getJSONObject("params").getString("_sid"));
        String[] names = {"token", "token2", "screen_token2", "file_token", "file_token2"};
        for (String name : names) {
            // Each of these names survives the round trip through _sid's suffix.
            assertEquals(name, JRPCUtil.getVideoType(JRPCUtil.buildJRPC(1, "m", null, "c", "media-server01", name)));
        }
        // A message with no params reads as 'token', the default session.
        assertEquals("token", JRPCUtil.getVideoType(new JSONObject()));
    }

    @Test
    public void getServersCarriesParamsAsJsonNull() throws Exception {
        JSONObject msg = JRPCUtil.buildJRPC(3, "getServers", new JSONObject(), "c", "m");
        assertTrue(msg.has("params"));
        // For getServers params is present but JSON null even though an empty object was passed,
        // and getArgsInNotify then returns null.
        assertTrue(msg.isNull("params"));
        assertNull(JRPCUtil.getArgsInNotify(msg));
    }

    @Test
    public void aResponseGivesItsResultAndFeed() throws Exception {
        JSONObject msg = new JSONObject("{\"id\":9,\"result\":{\"feed\":\"77\"}}");
        // In a response, params and feed are read from result.
        assertEquals("77", JRPCUtil.getParamsInResponse(msg).getString("feed"));
        assertEquals("77", JRPCUtil.getUserID(msg));
        // No method means no type; no id means no UID.
        assertNull(JRPCUtil.getMsgType(msg));
        assertNull(JRPCUtil.getUID(new JSONObject()));
    }
}
