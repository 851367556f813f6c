/*
 * Wraps one shared Gson instance to convert between objects and JSON, returning null or an empty
 * string rather than throwing on empty or malformed input. It also adds org.json helpers for
 * drawing-text arrays and single values. paseurlfromjson parses the configuration into
 * Constants.GlobalConfigure and copies the first sorted playback and slide URLs into Constants.
 * ImageLoader's constructor reads that configuration once, so paseurlfromjson must run before the
 * first ImageLoader.getinstance() for the slide server list to be filled.
 */
package com.lanberio.util;

import android.text.TextUtils;

import com.lanberio.bean.DrawTextBean;
import com.lanberio.configure.Configure;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private JsonUtils(){}
    //gson--解析
    private static Gson gson = null;
    static{
        if(gson==null){
            gson=new Gson();
        }
    }
    //对象转换成json字符串
    public static String  GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return  gsonString;
    }

    /**
     * Returns null for null or empty input and for JSON syntax errors, which are only printed.
     */
    public static <T> T GsonToBean(String gsonString,Class<T> cls){
        T t = null;
        if (gsonString != null && gsonString.length() > 0) {
            if(gson != null) {
                try {
                    t = gson.fromJson(gsonString, cls);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }

    /**
     *  gson 解析特定格式的字符串得到一个得到一个list<T>
     * @param <T> list泛型对象
     */
    public static <T> List<T> GsonToList(String gsonString,Class<T> cls) {
        if (TextUtils.isEmpty(gsonString))
            return  null;

        if (cls ==null){
            return  null;
        }
        List<T> t = null;
        if (gson != null) {
            try {
                // getParameterized builds List<cls> at runtime, so elements become instances of
                // cls rather than generic maps.
                t  = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }

        }
        return t;
    }

    //将特定的Gson字符串转换成一个存储Map的List集合
    public static <T> List<Map<String,T>> GsonToListMaps(String gsonString){
        List<Map<String,T>> list = null;
        if (TextUtils.isEmpty(gsonString))
            return  null;
        if (gson != null) {
            try {
                // T is erased, so Gson reads the values as plain Object: nested objects become
                // maps and numbers become Double.
                list = gson.fromJson(gsonString, new TypeToken<List<Map<String,T>>>() {}.getType());
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }


        }
        return list;
    }

    //将gsonString转换成一个Map
    public static <T> Map<String,T> GsonToMaps(String gsonString){
        Map<String,T> map = null;
        if (TextUtils.isEmpty(gsonString))
            return  null;
        if(gson != null){
            try {
                map = gson.fromJson(gsonString,new TypeToken<Map<String,T>>() {}.getType());
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return map;

    }

    public static DrawTextBean getDrawTextBean(JSONArray array) {
        String text = "";
        double x = 0;
        double y = 0;
        double w = 0;
        double h = 0;
        try {
            if (array != null){
                // Expects [text, x, y, w, h]. getInt cuts fractional numbers, a short or wrongly
                // typed array returns null, and a null array yields a bean with empty text and all
                // zeros.
                text = array.getString(0);
                x = array.getInt(1);
                y = array.getInt(2);
                w = array.getInt(3);
                h = array.getInt(4);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // The second argument is y shifted by h, e.g. y 10 and h 20 give 30.
        return new DrawTextBean(x,y+h,w,h, text);
    }


    public static String getJsonObjectValue(String jsonStr, String key){
        String value = "";
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(key)){
            return  value;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
           // get throws for a missing key, so a missing key or invalid JSON yields an empty
           // string; a nested object or array comes back as its JSON text.
           value = jsonObject.get(key).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  value;
    }

    public static void paseurlfromjson(String jsonStr){
        if (TextUtils.isEmpty(jsonStr))
            return;
        try{
            // GlobalConfigure is assigned before the sorts. If a later step throws, for example
            // because comon is null, the exception is only printed. Updates made before that step
            // stay, and later Constants URLs keep their old values.
            Configure configureBean = gson.fromJson(jsonStr,Configure.class);
            Constants.GlobalConfigure = configureBean;
            SortUtil.sort(Constants.GlobalConfigure.comon.OPEN_CLASS_URL);
            SortUtil.sort(Constants.GlobalConfigure.comon.PLAYBACK_URL);
            // get(0) takes the first entry after sorting; an empty or missing list keeps the current URL.
            if (Constants.GlobalConfigure.comon.PLAYBACK_URL != null && !Constants.GlobalConfigure.comon.PLAYBACK_URL.isEmpty())
                Constants.PLAYBACK_URL = Constants.GlobalConfigure.comon.PLAYBACK_URL.get(0).url;
            SortUtil.sort(Constants.GlobalConfigure.comon.PPT_SLIDE_URL);
            if (Constants.GlobalConfigure.comon.PPT_SLIDE_URL != null && !Constants.GlobalConfigure.comon.PPT_SLIDE_URL.isEmpty())
                Constants.IMAGE_URL_HEADER_1 = Constants.GlobalConfigure.comon.PPT_SLIDE_URL.get(0).url;
            SortUtil.sort(Constants.GlobalConfigure.configureAndroid.ANDROID_1VNOFFLINE_DOWNLOAD_URL);
            SortUtil.sort(Constants.GlobalConfigure.configureAndroid.PLATFORM_LOG_UPLOAD_URL);
        }catch (Exception e){
            e.printStackTrace();
        }

    }



}
