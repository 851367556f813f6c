/*
 * Fetches authentication info and hands it to an AuthInfoCallback, either by posting a code and
 * nickname to a configured endpoint or by a GET on a caller-supplied URL. Both paths parse the
 * JSON reply with Gson into an AuthInfoBean and pass the bean and the raw text to the callback, or
 * pass the request's exception on failure.
 */
package com.lanberio.util;

import androidx.annotation.NonNull;

import com.lanberio.analysis.AuthInfoUtils;
import com.lanberio.bean.AuthInfoBean;
import com.lanberio.callback.authinfo.AuthInfoCallback;
import com.lanberio.configure.ConfigureCommon;
import com.lanberio.configure.URLBean;
import com.lanberio.player.RoomInfoBean;

import java.util.ArrayList;

import okhttp3.Response;

public class GetAuthInfoHelper {

    /**
     * The role type is turned into its decimal string, so 2 becomes "2", before being passed with
     * the other room fields.
     */
    public static String generateUrl(RoomInfoBean bean) {
        return AuthInfoUtils.generateUrl(bean.getAppkey(), bean.getPartnerId(), bean.getRoomId(), bean.getUid(), bean.getNickname(), String.valueOf(bean.getRoleType()));
    }

    // Prefers the first configured auth-info endpoint, falling back to the built-in default.
    private static String getBaseURL() {
        String baseURL = Constants.AUTHINFOBASEURL;
        ConfigureCommon common = Constants.GlobalConfigure.comon;
        if (common != null) {
            ArrayList<URLBean> urlBeans = common.API_AUTHINFO;
            if (urlBeans != null && !urlBeans.isEmpty()) {
                // A null or empty list falls back to the default; entries after the first are never used.
                baseURL = urlBeans.get(0).url;
            }
        }
        return baseURL;
    }

    /**
     * The base URL is looked up again on each call, so a configure change takes effect on the next
     * request.
     */
    public static void getAuthInfoByCode(@NonNull String code, @NonNull String nickname, @NonNull final AuthInfoCallback callback) {
        // The code and nickname are posted as a form body to the auth endpoint.
        OkhttpUtils.getInstance().postSyn(getBaseURL(), AuthInfoUtils.getCodeFormBody(code, nickname), new OkhttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The same raw string is parsed here and then passed on unchanged, so the callback
                // gets both forms.
                AuthInfoBean bean = JsonUtils.GsonToBean(response, AuthInfoBean.class);
                callback.getAuthInfoSuccess(bean, response);
            }

            @Override
            public void onFail(Exception e) {
                callback.getAuthInfoFailed(e);
            }
        });
    }


    public static void getAuthInfoByURl(@NonNull String url, @NonNull final AuthInfoCallback callback) {
        // This request yields the raw OkHttp Response, so the body must be read here, unlike the
        // post path, which receives a String.
        OkhttpUtils.getInstance().getSyn(url, new OkhttpUtils.ResultCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                // Reading the body and parsing both sit in this try, so an error in either is
                // reported through getAuthInfoFailed rather than escaping the callback.
                try {
                    String result = response.body().string();
                    AuthInfoBean bean = JsonUtils.GsonToBean(result, AuthInfoBean.class);
                    callback.getAuthInfoSuccess(bean, result);
                } catch (Exception e) {
                    callback.getAuthInfoFailed(e);
                }
            }

            @Override
            public void onFail(Exception e) {
                callback.getAuthInfoFailed(e);
            }
        });
    }


}
