package com.lanberio.configure;

import java.util.ArrayList;

/**
 * Gson model of the config's common section; each field holds weighted URL entries keyed by its
 * own name.
 */
public class ConfigureCommon {
    public ArrayList<URLBean> PPT_SLIDE_URL;
    public ArrayList<URLBean> OPEN_CLASS_URL;
    public ArrayList<URLBean> PLAYBACK_URL;
    public ArrayList<URLBean> API_AUTHINFO;
    public ArrayList<URLBean> INVITECODE_AUTHINFO;
}
