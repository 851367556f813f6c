/* Stand-in for the Aliyun player SDK: the play configuration of a VOD source. */
package com.aliyun.player;

public class VidPlayerConfigGen {
    private String mtsHlsUriToken;

    public void setMtsHlsUriToken(String token) {
        mtsHlsUriToken = token;
    }

    public String getMtsHlsUriToken() {
        return mtsHlsUriToken;
    }
}
