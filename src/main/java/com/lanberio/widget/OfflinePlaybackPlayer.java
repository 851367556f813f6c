/*
 * Plays a recorded lesson offline. dispatchEvent turns each recorded JSON event into a typed
 * message through handleEvent. handleMessageOnUIThread applies those messages to the PPT and
 * drawing presenter and reports time, errors and loading state to the
 * OfflinePlaybackMessageCallback. Seeking works on a 500-step bar: setProgress and scrollProgress
 * map a time onto it, and playback-time messages map back. Every callback call is skipped while cb
 * is null.
 */
package com.lanberio.widget;

import android.content.Context;
import android.os.Message;
import android.widget.SeekBar;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.bean.PlayInfoBean;
import com.lanberio.bean.VideoBean;
import com.lanberio.callback.OfflinePlaybackMessageCallback;
import com.lanberio.presenter.OfflinePlaybackPresenter;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.util.CommonUtils;
import com.lanberio.util.FileUtil;
import com.lanberio.util.JsonUtils;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflinePlaybackPlayer extends OfflinePlayerBase {

    public OfflinePlaybackPlayer(Context context, OfflinePlayerView offlineView) {
        super(context, offlineView);
    }

    @Override
    public void courseFinish() {
        super.courseFinish();
    }

    @Override
    public void destroy() {
        // Base-class teardown runs first, then the presenter is destroyed if one is set.
        super.destroy();
        if (playbackPresenter != null) {
            playbackPresenter.destroy();
        }
    }


    /**
     * Routes one recorded event by its "type" string; "arguments" holds its argument array. A null
     * json does nothing and unknown types are ignored. Each handled type has a matching case in
     * handleMessageOnUIThread. getLong, getJSONObject and getString throw JSONException when their
     * key is absent.
     */
    @Override
    public void dispatchEvent(JSONObject json) throws JSONException {
        if (json == null) return;
        String eventType = json.optString("type");
        JSONArray eventArgument = json.optJSONArray("arguments");
        switch (eventType) {
            /*清除画笔*/
            case "presentationDrawClean":
                // optLong gives 0 when recordTime is missing, whereas the PPT cases below use
                // getLong and throw instead.
                LAST_SCREENT_TIME = json.optLong("recordTime");
                handleEvent(null, PlaybackMessage.TYPE_DRAW_CLEAN);
                break;
            /*画直线*/
            case "presentationDrawLine":
                handleEvent(super.getDrawPointList(eventArgument), PlaybackMessage.TYPE_DRAW_LINE);
                break;
            /*切换PPT*/
            case "presentationChanged":
                LAST_SCREENT_TIME = json.getLong("recordTime");
                if (eventArgument != null)
                    if (eventArgument.getJSONObject(0) != null) {
                        // Only the first argument object is read. Its page number selects the
                        // slide file through getPPTPath, and its uuid is stored on the PPT bean
                        // before that lookup.
                        int page = eventArgument.getJSONObject(0).optInt("currentSlidePageNumber");
                        String uuid = eventArgument.getJSONObject(0).getString("uuid");
                        playInfoBean.getPPTBean().setUuid(uuid);
                        handleEvent(getPPTPath(page), PlaybackMessage.TYPE_PPT_CHANGE);
                    }
                break;
            /*ppt翻页*/
            case "presentationSlideChanged":
                LAST_SCREENT_TIME = json.getLong("recordTime");
                // The new page number sits at index 1 of the arguments; optInt yields 0 if it is
                // absent.
                String path = getPPTPath(eventArgument.optInt(1));
                handleEvent(path, PlaybackMessage.TYPE_SLIDE_CHANGE);
                break;
            /*ppt滚动*/
            case "presentationSlideScroll":
                // The scroll position is argument 0. It is boxed here and unboxed by the (int)
                // cast in the TYPE_SCROLL case.
                handleEvent(eventArgument.optInt(0), PlaybackMessage.TYPE_SCROLL);
                break;
            /*写文字*/
            case "presentationDrawText":
                // JsonUtils builds the text bean from the whole argument array.
                DrawTextBean bean = JsonUtils.getDrawTextBean(eventArgument);
                handleEvent(bean, PlaybackMessage.TYPE_DRAW_TEXT);
                break;
            case "clientPublicChat":
                /*刷新聊天*/
                if (eventArgument != null)
                    if (eventArgument.getJSONObject(0) != null) {
                        // Only the first argument object of a chat event is forwarded, as its JSON
                        // text.
                        sendChatMessage(eventArgument.getJSONObject(0).toString());
                    }
                break;
        }


    }

    /**
     * 恢复播放
     */
    @Override
    public void play() {
        super.play();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        super.pause();
    }


    /**
     * 设置播放速率
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        super.setPlaybackSpeed(speed);
    }



    /**
     * @return 返回当前播放时间
     */
    public long getCurrentPosition() {
        // Returns the inherited baseTime field unchanged.
        return baseTime;
    }


    /**
     * @return 获取当前倍速
     */
    public float getSpeed() {
        return speed;
    }


    /**
     * 设置外部进度条
     */
    public void setSeekBar(SeekBar seekBar) {
        // A null bar is ignored; otherwise the bar is handed to the presenter. setLanSeekBar below
        // follows the same rule.
        if (seekBar != null) playbackPresenter.setmOutSeekbar(seekBar);
    }

    public void setLanSeekBar(SeekBar seekBar) {
        if (seekBar != null) playbackPresenter.setmOutLanSeekbar(seekBar);
    }


    /**
     * Parses the time with CommonUtils.stringTime2long and rejects anything outside 0..duration,
     * both ends included, with a plain Exception. The bar position is progress*500/duration; the
     * *1000/1000 cancels out, and the long division happens before + 0.5 is added. Example:
     * duration 2000, progress 500 gives 250000/2000 = 125, then 125.5, cast to 125. The bar is set
     * before seekTo. A duration of 0 makes the division throw ArithmeticException.
     */
    public void setProgress(String time) throws Exception {
        long progress = CommonUtils.stringTime2long(time);
        if (progress < 0 || progress > playInfoBean.getDuration()) {
            throw new Exception("你传入的时间超出了播放时间");
        }
        // 进度条最大值为 500
        double barProgress = (500L * progress * 1000L / 1000L) / playInfoBean.getDuration() + 0.5;
        int seekProgress = (int) barProgress;
        playbackPresenter.setSeekProgress(seekProgress);
        seekTo(progress);
    }

    /**
     * Uses the same mapping as setProgress, but does nothing until allisOk is set. Out-of-range
     * values are clamped rather than rejected: -5 becomes 0 (bar 0), and anything above the
     * duration becomes the duration (bar 500).
     */
    public void scrollProgress(long progress) {
        if (!allisOk) return;
        if (progress < 0) {
            progress = 0;
        } else if (progress > playInfoBean.getDuration()) {
            progress = playInfoBean.getDuration();
        }
        double barProgress = (500L * progress * 1000L / 1000L) / playInfoBean.getDuration() + 0.5;
        int seekProgress = (int) barProgress;
        playbackPresenter.setSeekProgress(seekProgress);
        seekTo(progress);
    }


    /**
     * 初始化链接
     */
    public void init(String des_key) {
        this.des_key = des_key;
    }

    /**
     * Stores the room id and callback. A null callback is allowed, because every handler checks cb
     * before using it.
     */
    public void setCallback(String roomId, OfflinePlaybackMessageCallback callback) {
        this.roomId = roomId;
        this.cb = callback;
    }


    /**
     * 屏幕方向发生了改变
     */

    public void onConfigChanged() {
        // Any orientation change pauses playback; nothing else is adjusted.
        pause();
    }

    /**
     * Applies one typed message. msg.obj carries the payload, and its type depends on msg.what: a
     * path String, a boxed scroll int, a boxed long time, draw lists, beans or an Exception. Each
     * cast must match what the sender put in.
     */
    @Override
    public void handleMessageOnUIThread(Message msg) {
        switch (msg.what) {
            //ppt变化
            case PlaybackMessage.TYPE_PPT_CHANGE: {
                //切换ppt
                String path = (String) msg.obj;
                // A missing slide file is reported to the callback, but refreshPPt still runs with
                // that path.
                if (!FileUtil.isExists(path) && cb != null) {
                    cb.handleErrorMessage(new Exception("课程资源丢失了，重新下载试一试"));
                }
                playbackPresenter.refreshPPt(true, path);
            }
            break;
            //初始状态ppt 显示第一页
            case PlaybackMessage.TYPE_PLAY_FINISH: {
                if (cb != null)
                    cb.playFinish();
                // When playback ends, the callback is notified first and then the display goes
                // back to slide page 1.
                String firstPath = getPPTPath(1);
                playbackPresenter.refreshPPt(true, firstPath);
            }
            break;
            //ppt 滚动
            case PlaybackMessage.TYPE_SCROLL:
                int schedule = (int) msg.obj;
                playbackPresenter.pptScroll(schedule);
                break;
            //ppt翻页
            case PlaybackMessage.TYPE_SLIDE_CHANGE: {
                String path = (String) msg.obj;
                if (!FileUtil.isExists(path) && cb != null) {
                    cb.handleErrorMessage(new Exception("课程资源丢失了，重新下载试一试"));
                }
                playbackPresenter.refreshPPt(true, path);
            }
            break;
            //播放进度
            case PlaybackMessage.TYPE_PLAY_TIME:
                long temptime = (long) msg.obj;
                String realTime = CommonUtils.long2TimeString(temptime);
                int progress = 0;
                if(playInfoBean!=null) {
                    // Maps elapsed time onto the 500-step bar: duration 2000 and time 500 give
                    // 500*500/2000 = 125. If playInfoBean is null, progress stays 0.
                    progress = (int) (temptime * 500L / playInfoBean.getDuration());
                }
                // When arg2 is 0 the presenter's bar moves; any other value skips that step, but
                // the callback still gets the time string and progress.
                if (msg.arg2 == 0) {
                    playbackPresenter.currentTime(progress);
                }
                if (cb != null) {
                    cb.currentTime(realTime, progress);
                }
                break;
            //清屏
            case PlaybackMessage.TYPE_DRAW_CLEAN:
                playbackPresenter.drawclean();
                break;
            case PlaybackMessage.TYPE_DRAW:
                playbackPresenter.draw((List<DrawObj>) msg.obj);
                break;
            //画笔
            case PlaybackMessage.TYPE_DRAW_LINE:
                playbackPresenter.drawLine((ArrayList<DrawPointBean>) msg.obj);
                break;
            case PlaybackMessage.TYPE_DRAW_TEXT:
                playbackPresenter.drawText((DrawTextBean) msg.obj);
                break;
            //数据解析成功
            case PlaybackMessage.PARSE_EVENT_OK:
                String filePath = (String) msg.obj;
                try {
                    // A failure while loading the parsed file is reported as lost resources and
                    // ends handling of this message.
                    onParseEventOk(filePath);
                } catch (Exception e) {
                    if (cb != null)
                        cb.handleErrorMessage(new Exception("资源文件丢失了，重新下载试一试"));
                    e.printStackTrace();
                    return;
                }
                break;

            case PlaybackMessage.STUDENT_VIDEO_SHOW:
                showStudentVideoVideo();
                break;
            case PlaybackMessage.STUDENT_VIDEO_HIDE:
                hideStudentVideoView();
                break;
            case PlaybackMessage.START_STUDENT_VIDEO:
                final VideoBean bean = (VideoBean) msg.obj;
                realRlayStudentVideo(bean);
                break;

            //数据解析失败
            case PlaybackMessage.TYPE_EVENT_ERROR:
                if (cb != null)
                    cb.handleErrorMessage((Exception) msg.obj);
                break;

            case PlaybackMessage.PARSE_EVENT_FAIL:
                // A failed parse still calls loadFinish, so the caller's loading state ends; no
                // error is passed along.
                if (cb != null)
                    cb.loadFinish();
                break;
            case PlaybackMessage.TYPE_LOADING:
                // Drawings are cleared before loadStart is reported.
                playbackPresenter.drawclean();
                if (cb != null)
                    cb.loadStart();
                break;
            case PlaybackMessage.TYPE_LOAD_FINISH:
                // shouldSeek is reset before the callback hears that loading is done.
                shouldSeek = false;
                if (cb != null)
                    cb.loadFinish();
                break;

        }
    }


    /**
     * 设置水印
     *
     * @param watermark_content
     */
    public void setWeaterMarkText(String watermark_content,final int diffTime) {
        //设置水印的包含的内容字段Content。
        if(playbackPresenter!=null) {
            // The watermark content and diffTime are passed unchanged to the presenter's draw
            // view; nothing happens while playbackPresenter is null.
            playbackPresenter.getValsafenDrawView().setWatermarkContent(watermark_content, diffTime);
        }
    }

}
