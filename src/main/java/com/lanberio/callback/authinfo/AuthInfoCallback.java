/*
 * Reports an auth-info result: the bean plus a name on success, or the exception that ended the
 * request.
 */
package com.lanberio.callback.authinfo;

import com.lanberio.bean.AuthInfoBean;

public interface AuthInfoCallback {

    public void getAuthInfoSuccess(AuthInfoBean authInfoBean, String name);

    public void getAuthInfoFailed(Exception e);
}
