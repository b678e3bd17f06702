/*
 * Builds JSON-RPC 2.0 request objects for session signalling and reads fields back from incoming
 * JSON-RPC messages. buildJRPC writes the client id and a session id into params, with
 * buildJoinSidType turning a session name into a suffix on the media name. getVideoType reverses
 * that mapping through transfer2StandardSessionName. getMsgType, getParamsInResponse, getUID,
 * getArgsInNotify and getUserID return null when a field is missing or of the wrong type, after
 * printing the exception.
 */
package com.baijiayun.bjyrtcsdk.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class JRPCUtil {
    private static final String TAG = "bjyrtc-JRPCUtil";

    private static final String JSON_RPC = "jsonrpc";
    private static final String ID = "id";
    private static final String METHOD = "method";
    private static final String PARAMS = "params";
    private static final String _CID = "_cid";
    private static final String _SID = "_sid";
    private static final String ARGS = "args";
    private static final String OPTIONS = "options";
    private static final  String GET_SERVERS = "getServers";

    public static JSONObject buildJRPC(int id, String method, JSONObject args, String actionId, String mediaName){
        return buildJRPC(id, method, args, actionId, mediaName, null);
    }

    /**
     * Unknown names and token both give an empty suffix; e.g., mediaName m1 with screen_token
     * yields the _sid m1screen.
     */
    private static void buildJoinSidType(String mediaName,String sessionName,JSONObject jsonObjectParams) throws JSONException {
        String joinSidType = "";
        switch (sessionName) {
            case "token":
                joinSidType = "";
                break;
            case "token2":
                joinSidType = "assist";
                break;
            case "screen_token":
                joinSidType = "screen";
                break;
            case "screen_token2":
                joinSidType = "screen2";
                break;
            case "file_token":
                joinSidType = "file";
                break;
            case "file_token2":
                joinSidType = "file2";
                break;

            default:
                break;
        }
        jsonObjectParams.put(_SID, mediaName + joinSidType);
    }

    public static JSONObject buildJRPC(int id, String method, JSONObject args, String actionId, String mediaName, String sessionName){
        JSONObject jsonObjectRoot = new JSONObject();
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectRoot.put(JSON_RPC, "2.0");
            jsonObjectRoot.put(ID, id);
            jsonObjectRoot.put(METHOD, method);
            // getServers gets params set to JSON null and no _cid, _sid or args, so its other
            // arguments are ignored.
            if(GET_SERVERS.equals(method)){
                jsonObjectRoot.put(PARAMS, JSONObject.NULL);
                return jsonObjectRoot;
            }

            jsonObjectParams.put(_CID, actionId);
            // A switch on a null String throws NullPointerException, so a null sessionName takes
            // the else branch and uses the bare media name.
            if (sessionName != null) {
                buildJoinSidType(mediaName, sessionName, jsonObjectParams);
            }else{
                jsonObjectParams.put(_SID, mediaName);
            }
            jsonObjectParams.put(ARGS, args);
            jsonObjectRoot.put(PARAMS, jsonObjectParams);
        } catch (JSONException e) {
            LogUtil.w(TAG, "JRPC build error");
            e.printStackTrace();
        }
        return jsonObjectRoot;
    }

    public static String getMsgType(JSONObject msgObj){
        // A message with no method field, such as a JSON-RPC response, yields null.
        if(msgObj.has(METHOD)){
            try {
                return msgObj.getString(METHOD);
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.w(TAG, "JRPC get Message type error");
            }
        }
        return null;
    }

    public static JSONObject getParamsInResponse(JSONObject msg){
        if(msg.has("result")){
            try {
                return msg.getJSONObject("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getUID(JSONObject msg){
        try {
            return msg.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null unless params is an object holding an args object.
     */
    public static JSONObject getArgsInNotify(JSONObject msg){
        if(msg.has(PARAMS)){
            JSONObject paramObj = null;
            try {
                paramObj = msg.getJSONObject(PARAMS);

                if(paramObj.has(ARGS)){
                    return paramObj.getJSONObject(ARGS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Notification args are tried first, and the response result only when there are no args. If
     * args exist but lack feed, the JSONException leaves null without checking result.
     */
    public static String getUserID(JSONObject msg){
        String userID = null;
        try {
            JSONObject msgArgs = getArgsInNotify(msg);
            if(msgArgs != null){
                userID = msgArgs.getString("feed");
            }else{
                msgArgs = getParamsInResponse(msg);
                if(msgArgs != null){
                    userID = msgArgs.getString("feed");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userID;
    }

    /**
     * Inverse of buildJoinSidType; any name not listed, including the empty suffix, maps back to
     * token.
     */
    private static String transfer2StandardSessionName(String sessionName){
        String standardName = "token";
        switch (sessionName){
            case "assist":
                standardName = "token2";
                break;
            case "screen":
                standardName = "screen_token";
                break;
            case "screen2":
                standardName = "screen_token2";
                break;
            case "file":
                standardName = "file_token";
                break;
            case "file2":
                standardName = "file_token2";
                break;
        }
        return standardName;
    }

    public static String getVideoType(JSONObject msg){
        String videoType = "token";

        try {
            JSONObject msgParams = msg.getJSONObject(PARAMS);
            String originSession = msgParams.getString(_SID);
            // Drops the first 14 characters of _sid and maps the rest; e.g., a rest of file2 gives
            // file_token2. A missing params or _sid leaves the default token.
            String rawSessionName = originSession.substring(14);
            videoType = transfer2StandardSessionName(rawSessionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoType;
    }
}
