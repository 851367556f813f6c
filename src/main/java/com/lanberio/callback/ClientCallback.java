/*
 * Delivers a list of DrawPointBean points through publicDrawLineMsg.
 */
package com.lanberio.callback;

import com.lanberio.bean.DrawPointBean;

import java.util.ArrayList;

public interface ClientCallback {
    void publicDrawLineMsg(ArrayList<DrawPointBean> Drawmessage);

}
