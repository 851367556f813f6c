/*
 * String names for presentation events (initial load, erase, draw line, draw text, slide change,
 * slide scroll) and for public chat messages. They are compile-time constants, so they can serve
 * as switch labels, and matching them is exact and case-sensitive.
 */
package com.lanberio.type;

public class EventType {

    /**
     * 初始化presentation
     */
    public static final String TYPE_PRESENTATION_CHANGED = "presentationChanged";
    /**
     * 橡皮
     */
    public static final String TYPE_PRESENTATION_DRAW_CLEAN = "presentationDrawClean";
    /**
     * 画线
     */
    public static final String TYPE_PRESENTATION_DRAW_LINE = "presentationDrawLine";
    /**
     * 换PPT
     */
    public static final String TYPE_PRESENTATION_SLIDE_CHANGED = "presentationSlideChanged";
    /**
     * ppt scroll
     */
    public static final String TYPE_PRESENTATION_SLIDESCROLL = "presentationSlideScroll";
    /**
     * 画文字
     */
    public static final String TYPE_PRESENTATION_DRAW_TEXT = "presentationDrawText";
    /**
     * 聊天信息
     */
    public static final String TYPE_CLIENT_PUBLIC_CHAT = "clientPublicChat";
}
