/*
 * Converts live-room data between SDK beans and wire formats: drawing points to coordinate arrays,
 * chat maps to ChatBean lists, commands and camera replies to JSON arrays, and vote counts to
 * running totals. Drawing checks the shared room policy map, and the vote helper updates the
 * totals object passed in.
 */
package com.lanberio.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanberio.bean.ChatBean;
import com.lanberio.bean.DrawPointBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerUtils {

    /**
     * 把画线的点转换成坐标数组，禁止画线或list为null时返回null
     *
     * @param list
     * @return
     */
    public static float[] changeLine(ArrayList<DrawPointBean> list) {
        // Only the exact string true blocks drawing; a missing key or any other value allows it.
        String denyDraw = RoomPolicyConfig.configMap.get(RoomPolicyConfig.DENY_DRAW);
        if ((denyDraw == null || !"true".equals(denyDraw)) && list != null) {
            // Points are interleaved as x,y: (1,2) and (3,4) give [1,2,3,4], and an empty list
            // gives an empty array, not null.
            float[] points = new float[list.size() * 2];
            int size = list.size();
            for (int i = 0; i < size; i++) {
                points[i * 2] = list.get(i).drawX;
                points[i * 2 + 1] = list.get(i).drawY;
            }
            return points;
        }
        return null;
    }

    /**
     * 根据消息client返回的map，组装chatBean对象
     *
     * @param mapArray hashMap的arrayList
     * @return arrayList
     */
    public static ArrayList<ChatBean> getChatBeanArray(ArrayList<HashMap<String, byte[]>> mapArray) {
        ArrayList<ChatBean> chatBeans = new ArrayList<>();
        try {
            // Each map needs username, role, msg, timestamp and uid. A missing key or a bad number
            // ends the loop, and the beans built so far are returned.
            for (HashMap<String, byte[]> map : mapArray) {
                String nickname = new String(map.get("username"),"utf-8");
                int role = Integer.parseInt(new String(map.get("role")));
                // msg arrives URL-encoded, so %20 and + both decode to a space.
                String msg = URLDecoder.decode(new String(map.get("msg"),"utf-8"),"UTF-8");
                // The timestamp may have a fraction: 1500.9 is parsed as a double and truncated to
                // 1500.
                long timestamp = Double.valueOf(new String(map.get("timestamp"),"utf-8")).longValue();
                String uid = new String(map.get("uid"),"utf-8");
                ChatBean bean = new ChatBean(nickname, uid, role, msg, timestamp, false);
                chatBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatBeans;
    }

    /**
     * Wraps the uid in a one-element array, e.g. u1 gives ["u1"].
     */
    public static String getDownHandStr(String uid){
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(uid);
        return jsonArray.toString();
    }

    /**
     * 把 "类型,值" 组装成命令
     * [oid, {t: 类型, d: 值}]
     *
     * @return 组装之后的命令，cmdValue为空时返回null
     */
    public static String processCmd(@NonNull String oid, @NonNull String cmdValue) {

        if (TextUtils.isEmpty(cmdValue)) {
            return null;
        }
        // With oid o1, SYT,true gives ["o1",{"t":"SYT","d":true}] and SYT,5 gives "d":"5". Parts
        // after the second are ignored, and input without a comma is returned unchanged.
        String[] arr = cmdValue.split(",");

        // [oid,{t: "SYT", d: value}]
        if (arr.length >= 2 && "true".equals(arr[1])) {
            cmdValue = "[\"" + oid + "\",{\"t\":\"" + arr[0] + "\",\"d\":true}]";
        } else if (arr.length >= 2 && "false".equals(arr[1])) {
            cmdValue = "[\"" + oid + "\",{\"t\":\"" + arr[0] + "\",\"d\":false}]";
        } else if (arr.length >= 2) {
            cmdValue = "[\"" + oid + "\",{\"t\":\"" + arr[0] + "\",\"d\":\"" + arr[1] + "\"}]";
        }

        return cmdValue;
    }

    /**
     * 处理答题卡，累加各选项的结果
     * @param vote_match_info 累计的答题结果，会被更新为新的累计值
     * @return 各选项 A-E 的累计结果
     */
    public static JSONObject processVoteInfo(JSONObject vote_answer_info,JSONObject vote_match_info) {
        // Keys 0 to 4 map to A to E, and a missing key counts as 0. For example, match {0:2} plus
        // answer {0:1,2:4} gives A=3 and C=4, and match becomes {0:3,1:0,2:4,3:0,4:0}. A null
        // answer returns an empty object.
        JSONObject voteObj = new JSONObject();
        try {
            if(vote_answer_info != null) {
                if(vote_match_info == null) {
                    vote_match_info = new JSONObject();
                }
                voteObj.put("A", vote_match_info.optInt("0") + vote_answer_info.optInt("0"));
                voteObj.put("B", vote_match_info.optInt("1") + vote_answer_info.optInt("1"));
                voteObj.put("C", vote_match_info.optInt("2") + vote_answer_info.optInt("2"));
                voteObj.put("D", vote_match_info.optInt("3") + vote_answer_info.optInt("3"));
                voteObj.put("E", vote_match_info.optInt("4") + vote_answer_info.optInt("4"));

                //重置上次投票info
                vote_match_info.put("0",voteObj.optInt("A"));
                vote_match_info.put("1",voteObj.optInt("B"));
                vote_match_info.put("2",voteObj.optInt("C"));
                vote_match_info.put("3",voteObj.optInt("D"));
                vote_match_info.put("4",voteObj.optInt("E"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return voteObj;
    }


    /**
     * Builds [uid,{d:{success,errorCode},t:ACR}], where success is true only when ecode is 0.
     */
    public static String setSendMyCameraJson(String uid, int ecode){
        try {
            JSONArray innerJson = new JSONArray();
            JSONObject objects = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            objects.put("success", ecode == 0);
            objects.put("errorCode", ecode);
            jsonObject.put("d", objects);
            jsonObject.put("t", "ACR");
            innerJson.put(uid);
            innerJson.put(jsonObject);
            return innerJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 控制发送音视频流
     *
     * @param role 身份
     * @return 是否可以发送音视频流
     */
    public static boolean checkSendAV(int role) {
        // Only roles 1 and 2 may send audio and video; any other value gives false.
        return role == 2 || role == 1;
    }
}
