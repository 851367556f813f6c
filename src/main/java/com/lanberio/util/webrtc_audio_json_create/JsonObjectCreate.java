/*
 * Builds small JSON messages for a student accepting or refusing a request, each with a type field
 * and an extra object, and reads single values out of an extra JSON string through JsonUtils. The
 * main method prints both messages for a quick manual check.
 */
package com.lanberio.util.webrtc_audio_json_create;


import com.lanberio.util.JsonUtils;
import com.google.gson.JsonObject;

public class JsonObjectCreate {

    private final static String TYPE = "t";
    /**
     * 额外的信息。
     */
    private final static String EXTRA = "extra";

    /**
     * 生成学生接受连麦的json。
     */
    public static String getStudentAcceptJson(String userName) {
        //启动连麦。
        return getStudentJson(userName, true);
    }

    public static String getStudentRefuseJson(String userName) {

        //关闭连麦。
        return getStudentJson(userName,false);
    }


    /**
     * Both public builders share this method. For "chen" with accept true it yields
     * {"t":"STUDENT_ACCEPT","extra":{"userName":"chen"}}. JsonObject.toString gives compact JSON
     * text.
     */
    private static String getStudentJson(String userName, boolean accept) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(TYPE, accept ? "STUDENT_ACCEPT" : "STUDENT_REFUSE");
        JsonObject extraObject = new JsonObject();
        extraObject.addProperty("userName", userName);
        jsonObject.add(EXTRA, extraObject);
        return jsonObject.toString();
    }

    /**
     * Reads the toUid key from the given extra JSON string, in the same way as getKickoutType.
     */
    public static String get2BeKickedoutUid(String extraJsonStr) {

        //踢出的用户id。
        return JsonUtils.getJsonObjectValue(extraJsonStr, "toUid");


    }

    /**
     * 获取kickoutType，即踢出的原因。
     */
    public static String getKickoutType(String extraJsonStr) {
        return JsonUtils.getJsonObjectValue(extraJsonStr, "kickOutReason");

    }

    /**
     * 测试。
     */
    public static void main(String[] args) {

        String acceptUserNameStr = getStudentAcceptJson("chen");
        String refuseStr = getStudentRefuseJson("chen");
        System.out.println(new StringBuilder("STUDENT_ACCEPT").append(acceptUserNameStr).toString());
        System.out.println(new StringBuilder("STUDENT_REFUSE").append(refuseStr).toString());
    }
}
