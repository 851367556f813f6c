/*
 * Holds the current user's info as one process-wide instance, loaded lazily from the ACache entry
 * "userInfo", which stores the bean as Gson JSON. getAppID and getUserName parse that entry on
 * first use; the other getters go through loadUserInfo, which reuses that parse and falls back to
 * a blank bean. The setters change the in-memory bean only when the value differs, then persist it
 * through setUserInfo.
 */
package com.misazo.ksbao.repository;

import android.content.Intent;
import android.text.TextUtils;

import com.misazo.ksbao.entity.UserInfoBean;
import com.misazo.ksbao.service.DownloadService;
import com.misazo.ksbao.util.ACache;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UserInfoCache {
    private ACache mACache;
    private UserInfoBean mUserInfoBean;

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        return SingletonClassInstance.instance;
    }


    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily under the JVM's class-initialisation locking.
     */
    public static class SingletonClassInstance {
        private static final UserInfoCache instance = new UserInfoCache();

        private SingletonClassInstance() {
        }
    }

    public int getAppID() {
        if (mUserInfoBean == null) {
            //未登录或者自动登录
            mACache = ACache.get(Utils.getApp());
            String info = mACache.getAsString("userInfo");
            if (TextUtils.isEmpty(info)) {
                // With no stored entry the bean stays null, so the next call reads the cache
                // again.
                return 0;
            } else {
                Gson gson = new GsonBuilder().create();
                mUserInfoBean = gson.fromJson(info, UserInfoBean.class);
                return mUserInfoBean.getAppID();
            }
        } else {
            return mUserInfoBean.getAppID();
        }
    }

    //未加载时从缓存读取，没有缓存则为空用户
    private UserInfoBean loadUserInfo() {
        // Called only for its side effect of parsing the cached JSON into mUserInfoBean.
        getUserName();
        if (mUserInfoBean == null) {
            // The blank bean is kept in memory but is written to the cache only when a setter or
            // setUserInfo stores it.
            mUserInfoBean = new UserInfoBean();
        }
        return mUserInfoBean;
    }

    public String getGuid() {
        return loadUserInfo().getGuid();
    }

    public String getPassword() {
        return loadUserInfo().getPassword();
    }

    public String getPlant() {
        return loadUserInfo().getPlant();
    }

    public String getUserName() {
        if (mUserInfoBean == null) {
            //未登录或者自动登录
            mACache = ACache.get(Utils.getApp());
            String info = mACache.getAsString("userInfo");
            if (TextUtils.isEmpty(info)) {
                return "";
            } else {
                Gson gson = new GsonBuilder().create();
                mUserInfoBean = gson.fromJson(info, UserInfoBean.class);
                return mUserInfoBean.getUserName();
            }
        } else {
            return mUserInfoBean.getUserName();
        }
    }


    public void setAppID(int appID) {
        // Skips the cache write and the service start when nothing changed, for example when
        // setAppID(5) is called while 5 is already stored.
        if (loadUserInfo().getAppID() != appID) {
            mUserInfoBean.setAppID(appID);
            setUserInfo(mUserInfoBean);
        }
    }

    public void setGuid(String guid) {
        if (!loadUserInfo().getGuid().equals(guid)) {
            mUserInfoBean.setGuid(guid);
            setUserInfo(mUserInfoBean);
        }
    }

    public void setUserInfo(UserInfoBean userInfo) {
        // The in-memory bean is replaced before the write, so later getters return it without
        // reading the cache.
        mUserInfoBean = userInfo;
        if (mACache == null) {
            mACache = ACache.get(Utils.getApp());
        }
        Gson gson = new GsonBuilder().create();
        String userJson = gson.toJson(userInfo);
        mACache.put("userInfo", userJson);
        //下载服务按当前用户和题库查询待下载的视频，用户信息变了就让它重新查询
        Utils.getApp().startService(new Intent(Utils.getApp(), DownloadService.class));
    }

}
