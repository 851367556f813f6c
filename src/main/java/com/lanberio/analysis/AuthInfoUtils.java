/*
 * Builds authorization request data: a query URL signed with an MD5 over the parameters plus the
 * access token, and a form body carrying a code and nickname.
 */
package com.lanberio.analysis;

import com.lanberio.configure.ConfigureCommon;
import com.lanberio.configure.URLBean;
import com.lanberio.util.Constants;
import com.lanberio.util.EncryptUtils;

import java.util.ArrayList;

import okhttp3.FormBody;

public class AuthInfoUtils {

    public static String generateUrl(String accessToken, String partner, String roomId,
                                     String uid, String nickname, String userRole) {
    	
        // Parameters are appended in alphabetical key order with a fresh millisecond timestamp;
        // the sign is the MD5 of this exact string followed by accessToken, so changing any value,
        // order or separator changes the signature.
        StringBuilder builder = new StringBuilder();
        builder.append("nickname=");
        builder.append(nickname);
        builder.append("&");
        builder.append("partner=");
        builder.append(partner);
        builder.append("&");
        builder.append("roomId=");
        builder.append(roomId);
        builder.append("&");
        builder.append("timestamp=");
        builder.append(String.valueOf(System.currentTimeMillis()));
        builder.append("&");
        builder.append("uid=");
        builder.append(uid);
        builder.append("&");
        builder.append("userRole=");
        builder.append(userRole);

        String sign = EncryptUtils.MD5(builder.toString() + accessToken);

        String baseUrl;
        // Uses the first configured auth URL when the global configuration has one, and the
        // built-in default otherwise.
        ConfigureCommon comon = Constants.GlobalConfigure.comon;
        if (comon != null) {
        	ArrayList<URLBean> array = comon.API_AUTHINFO;
        	if (array != null && !array.isEmpty()) {
				baseUrl = array.get(0).url;
        	}else {
        		baseUrl = Constants.AUTHINFOBASEURL_V4;
        	}
		}else {
			baseUrl = Constants.AUTHINFOBASEURL_V4;
		}
        return baseUrl + "?" + builder.append("&").append("sign=").append(sign).toString();
    }

    public static FormBody getCodeFormBody(String code,String nickname){
        return new FormBody.Builder().add("code",code).add("nickname",nickname).build();
    }
}
