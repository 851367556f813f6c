/*
 * Web-side calls: load slide URLs, then send messages, status sets, broadcast events and status
 * retrievals, all as strings.
 */
package com.lanberio.callback;

public interface WebCallback {
    void loadslideurl(String ppt, String video, String pptImg);

    void sendWebMessage(String type, String val);

    void sendclientStatusSet(String val);

    void sendclientBroadcastEvent(String val);

    void sendclientRetrieveStatus(String val);

}
