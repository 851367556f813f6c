/*
 * Carries the parameters for opening a playback session, given either as a direct jurl or as user,
 * nickname and room identifiers, and checkParam decides which set is usable. The fields are
 * public, so callers may fill them directly after using either constructor.
 */
package com.lanberio.bean;

import com.lanberio.type.RoleType;

import java.io.Serializable;

public class PlaybackBean implements Serializable{
	public String	juid;
	public String	jnickname;
	public String	jroomId;
	public String	path;
	public int		jrole;
	public String	jurl;
	public String	code;
	public int		playMod;
	public String authInfo ;
	/**
	 * checkParam rejects any value below 0 or above this 30 * 1000 default.
	 */
	public int		timeOut	= 30 * 1000;

	public PlaybackBean() {
	}

	public String getAuthInfo() {
		return authInfo;
	}
	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}
	public PlaybackBean(String juid, String jnickname, String jroomId, String path,int playMod, int role, int timeOut) {
		this.juid = juid;
		this.jnickname = jnickname;
		this.jroomId = jroomId;
		this.path = path;
		this.playMod = playMod;
		this.jrole = RoleType.ROLE_TYPE_STUDENT;
		this.timeOut = timeOut;
	}

	public PlaybackBean(String jurl,String path,int playMod, int timeOut,String jroomId) {
		this.jurl = jurl;
		this.path = path;
		this.playMod = playMod;
		this.timeOut = timeOut;
		this.jroomId=jroomId;
	}

	/**
	 * Returns -1 when path is null or empty, playMod is -1, or timeOut is outside 0 to 30000.
	 * After that, a non-null jurl gives 1. If any of juid, jnickname or jroomId is null or empty,
	 * a non-empty code gives 1, otherwise a non-empty authInfo gives 0, otherwise -1. When all
	 * three identifiers are filled it returns 0. For example, path "p", playMod 0, timeOut 30000,
	 * jurl null, juid empty, code null and authInfo "x" returns 0.
	 */
	public int checkParam() {
		if ((path == null) || (path.equals("")) || playMod==-1 ||timeOut<0||timeOut>30*1000) {
			return -1;
		}
		
		//观看1已转码数据
		if (this.jurl != null) {
			return 1;
		}
		//观看2转码中数据
		if ((juid == null || jnickname == null || jroomId == null)||(juid.equals("") || jnickname.equals("") || jroomId.equals(""))) {
			if (this.code == null || code.equals("")) {
				if (!(this.authInfo == null || authInfo.equals(""))) {
					return 0;
				}
				return -1;
			}
			return 1;
		}
		return 0;
	}

}
