/* Stand-in for the Aliyun player SDK: a video of the vendor's VOD cloud with its STS credentials. */
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

/**
 * Stores values only and drops forceQuality; the player stub reads just vid and region, where the
 * Aliyun SDK uses the credentials to fetch the play address.
 */
public class VidSts {
    private String vid;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;
    private String quality;
    private VidPlayerConfigGen playConfig;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    public void setPlayConfig(VidPlayerConfigGen playConfig) {
        this.playConfig = playConfig;
    }

    public VidPlayerConfigGen getPlayConfig() {
        return playConfig;
    }
}
