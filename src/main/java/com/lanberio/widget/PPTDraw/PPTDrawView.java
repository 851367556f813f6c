/*
 * Overlay view that paints remote teacher annotations, the local student's stroke and a periodic
 * watermark over a slide. Remote data arrives through draw, drawLine and drawText, is queued per
 * color in RemoteTeacher.allColorsDatas, and postInvalidate leads onDraw to doReDraw. When the
 * student may draw, touches build a quadratic path plus a list of points normalized to a 640x480
 * space, which ACTION_UP hands to the ClientCallback. Watermark timing runs on a HandlerThread
 * that re-posts its own message every diffTime ms and enqueues timestamped tasks that doReDraw
 * consumes; onDestory stops that thread and releases every helper.
 */
package com.lanberio.widget.PPTDraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ClientCallback;
import com.lanberio.callback.ValsafenNativeViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PPTDrawView extends View implements ValsafenNativeViewCallback.DrawViewCallback {

    private static final String TAG = "PPTDrawView";
    private EventManager eventManager;
    /**
     * Last touch position in view pixels; startx/starty serve as the control point for the next
     * curve segment.
     */
    private float startx, starty, endx, endy;

    /**
     * Gates both rendering of the student path and collection of move points; set by canClientDraw
     * and ACTION_DOWN, cleared by drawclean.
     */
    private boolean collectStudentData;
    private DrawPointBean bean;
    private Random random = new Random();

    public DrawObj mDrawObj;
    public RemoteTeacher remoteTeacher;
    private ClientStudent clienStudent;
    private Watermark watermark;
    private onClickDown onClickDown;
    private ClientCallback cb;

    public PPTDrawView(Context context) {
        this(context, null);
    }

    public PPTDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Building EventManager starts its HandlerThread here, so each view owns one background thread
     * until onDestory.
     */
    private void init() {
        remoteTeacher = new RemoteTeacher();
        eventManager = new EventManager();
        watermark = new Watermark();
    }

    public void setClientCallback(ClientCallback cb) {
        this.cb = cb;
    }

    public void setOnClickDown(onClickDown onClickDown) {
        this.onClickDown = onClickDown;
    }

    @Override
    public void setWatermarkContent(String content, int diffTime) {
        // Empty content is ignored, leaving any earlier watermark and its timer running.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        watermark.waterContent = content;
        watermark.difftime = diffTime;

        // Dropping pending DRAW_WATERMARK messages first keeps a single timer chain; since
        // handleMessage re-posts itself, each extra call would otherwise start another repeating
        // chain.
        eventManager.msgHandler.removeMessages(EventManager.DRAW_WATERMARK);
        sendMessage2DrawOnTime(diffTime);
    }

    @Override
    public void setWatermarkPaint(Paint paint) {
        if (watermark == null) {
            return;
        }
        watermark.weatermarkPaint = paint;
    }

    @Override
    public void canClientDraw(boolean canPublic) {
        // The student helper is created lazily and only when drawing is granted; revoking before
        // any grant leaves it null. collectStudentData turns true in either case.
        if (clienStudent == null && canPublic) {
            clienStudent = new ClientStudent();
        }

        if (clienStudent != null)
            clienStudent.canDraw = canPublic;
        collectStudentData = true;
    }

    @Override
    public void slideChange(int slideNum, String path) {
        // Teacher strokes are dropped on every change, but the student path is reset only while
        // the student may draw; with drawing revoked it survives yet is hidden because canDraw is
        // false.
        remoteTeacher.allColorsDatas.clear();

        if (clienStudent != null && clienStudent.canDraw) {
            clienStudent.pointList.clear();
            clienStudent.clientDrawPath.reset();
        }
        startRedraw();
    }

    @Override
    public void pptChanged(int slideNum, String path) {
        slideChange(slideNum, path);
    }

    @Override
    public void drawText(DrawTextBean textData) {
        // Text always goes into the RED queue whatever the text holds; RemoteTeacher then paints
        // it with that queue's key color.
        mDrawObj = new DrawObj(Color.RED, textData);
        if (!remoteTeacher.allColorsDatas.containsKey(Color.RED)) {
            LinkedBlockingQueue<DrawObj> blockingQueue = new LinkedBlockingQueue<>();
            remoteTeacher.allColorsDatas.put(Color.RED, blockingQueue);
        }
        remoteTeacher.allColorsDatas.get(Color.RED).add(mDrawObj);

        startRedraw();

    }

    @Override
    public void draw(List<DrawObj> drawObjs) {
        // Each object joins the queue for its own color, which is created on first use; one redraw
        // covers the whole batch.
        for (DrawObj drawObj : drawObjs) {
            if (!remoteTeacher.allColorsDatas.containsKey(drawObj.getColor())) {
                remoteTeacher.allColorsDatas.put(drawObj.getColor(), new LinkedBlockingQueue<DrawObj>());
            }
            remoteTeacher.allColorsDatas.get(drawObj.getColor()).add(drawObj);
        }
        startRedraw();
    }

    @Override
    public void drawLine(ArrayList<DrawPointBean> point, int color) {
        drawLine(point, color, true);
    }

    /**
     * Passing redraw=false lets a caller add several lines and invalidate once at the end.
     */
    public void drawLine(ArrayList<DrawPointBean> point, int color, boolean redraw) {
        mDrawObj = new DrawObj(color, point);
        if (!remoteTeacher.allColorsDatas.containsKey(color)) {
            LinkedBlockingQueue<DrawObj> blockingQueue = new LinkedBlockingQueue<>();
            remoteTeacher.allColorsDatas.put(color, blockingQueue);
        }
        remoteTeacher.allColorsDatas.get(color).add(mDrawObj);
        if (redraw)
            startRedraw();
    }

    @Override
    public void playFinish(String url) {
        slideChange(0, url);
    }


    @Override
    public void drawclean() {
        remoteTeacher.allColorsDatas.clear();
        if (clienStudent != null && clienStudent.canDraw) {
            clienStudent.pointList.clear();
            clienStudent.clientDrawPath.reset();
        }
        startRedraw();
        // Unlike slideChange this also clears collectStudentData, so the student path is hidden
        // and move points are ignored until the next ACTION_DOWN or canClientDraw.
        collectStudentData = false;
    }

    public void doReDraw(Canvas g) {
        if (g == null)
            return;
        // Order is teacher layer, then student stroke, then watermark, so the watermark lands on
        // top.
        if (remoteTeacher != null)
            remoteTeacher.draw(g, getMeasuredWidth(), getMeasuredHeight());

        if (clienStudent != null && clienStudent.canDraw && collectStudentData) {
            clienStudent.drawPath(g);
        }

        // The watermark is painted only while a timer task sits at the head of the queue.
        if (eventManager != null && !eventManager.blockingQueue.isEmpty()) {
            EventManager.Task task = eventManager.blockingQueue.element();
            if (canWaterMark(task)) {
                g.drawText(watermark.waterContent, watermark.CurrentWaterX, watermark.CurrentWaterY, watermark.weatermarkPaint);
            }
        }
    }

    /**
     * Returns true whenever content is set, so the text is drawn on every frame while a task is
     * queued. Once the head task is older than difftime, a new random position is picked and that
     * task is removed; e.g. a 1080-wide view and 200-wide text give X in [0, 880). Math.abs keeps
     * the bound non-negative when the text is wider than the view.
     */
    private boolean canWaterMark(EventManager.Task task) {
        if (TextUtils.isEmpty(watermark.waterContent)) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        long timeCount = now - task.timestmp;
        if (timeCount > watermark.difftime) {
            watermark.CurrentWaterX = random.nextInt(Math.abs(getMeasuredWidth() - watermark.getContentWidth()));
            watermark.CurrentWaterY = random.nextInt(Math.abs(getMeasuredHeight() - watermark.getContentHeight()));
            eventManager.blockingQueue.remove(task);
            return true;
        } else {
            return true;
        }
    }

    /**
     * postInvalidate is needed because the watermark HandlerThread calls this off the UI thread.
     */
    public void startRedraw() {
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doReDraw(canvas);
    }


    @Override
    public Paint getWatermarkPaint() {
        return watermark.weatermarkPaint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without drawing rights every event only fires onClickDown and returns false, so the rest
        // of the gesture is not delivered here.
        if (clienStudent == null || !clienStudent.canDraw) {
            if (onClickDown != null) {
                onClickDown.onClickDown();
            }
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onClickDown != null) {
                    onClickDown.onClickDown();
                }
                // Each gesture replaces the point set but keeps adding to the same Path, so
                // earlier strokes stay visible.
                clienStudent.pointList.clear();
                startx = event.getX();
                starty = event.getY();
                clienStudent.clientDrawPath.moveTo(startx, starty);
                // Points map to 640x480 with the height taken as width*3/4: on a 1280-wide view,
                // touch (640, 480) becomes (320, 240).
                bean = new DrawPointBean((startx * 640.0F / getMeasuredWidth()), (starty * 480.0F / (getMeasuredWidth() * 3 / 4)));
                clienStudent.pointList.add(bean);
                collectStudentData = true;
                break;
            case MotionEvent.ACTION_MOVE:
                endx = event.getX();
                endy = event.getY();
                bean = new DrawPointBean((endx * 640.0F / getMeasuredWidth()), (endy * 480.0F / (getMeasuredWidth() * 3 / 4)));

                // A segment is added only when the set accepts the point; the curve runs to the
                // midpoint using the previous touch as control point, which smooths the stroke.
                if (collectStudentData && clienStudent.pointList.add(bean)) {
                    clienStudent.clientDrawPath.quadTo(startx, starty, (endx + startx) * 0.5f, (endy + starty) * 0.5f);
                    startRedraw();
                }
                startx = endx;
                starty = endy;
                break;

            case MotionEvent.ACTION_UP:
                if (cb != null) {
                    ArrayList<DrawPointBean> rePoint = new ArrayList<>();
                    rePoint.addAll(clienStudent.pointList);
                    // Only gestures with at least two points are published, so a plain tap sends
                    // nothing.
                    if (rePoint.size() > 1) {
                        cb.publicDrawLineMsg(rePoint);
                        startRedraw();
                    }
                }
                break;
        }

        return true;
    }

    /**
     * arg1 carries the interval so handleMessage can re-post with the same delay, forming a
     * repeating timer; nothing is sent once the handler is gone.
     */
    private void sendMessage2DrawOnTime(int arg1) {
        Message message = Message.obtain();
        message.what = EventManager.DRAW_WATERMARK;
        message.arg1 = arg1;
        EventManager manager = eventManager;
        Handler handler = manager == null ? null : manager.msgHandler;
        if (handler != null) handler.sendMessageDelayed(message, arg1);
    }

    @Override
    public void onDestory() {
        // Quitting the HandlerThread ends the watermark timer; doReDraw's null checks let a frame
        // that still arrives skip the released helpers.
        if (mDrawObj != null) {
            mDrawObj = null;
        }

        if (clienStudent != null) {
            clienStudent.destory();
            clienStudent = null;
        }

        if (remoteTeacher != null) {
            remoteTeacher.destory();
            remoteTeacher = null;
        }

        if (eventManager != null) {
            eventManager.destory();
            eventManager = null;
        }

        if (watermark != null) {
            watermark = null;
        }
    }

    public interface onClickDown {
        void onClickDown();
    }

    /**
     * Owns the watermark timer thread and a bounded queue of timestamped tasks: handler messages
     * add tasks on the background thread while doReDraw reads and removes them on the UI thread.
     */
    public class EventManager {
        private static final String TAG = "EventManager";
        private static final int DRAW_WATERMARK = 0x03;
        private final int TASK_SIZE = 50;
        private HandlerThread eventQuecuThread = null;
        private BlockingQueue<Task> blockingQueue;
        private Handler msgHandler = null;
        private Handler.Callback callback = null;

        public EventManager() {
            eventQuecuThread = new HandlerThread("EventManager");
            eventQuecuThread.start();
            callback = new HandlerCallback();
            msgHandler = new Handler(eventQuecuThread.getLooper(), callback);
            blockingQueue = new ArrayBlockingQueue<>(TASK_SIZE);
        }

        public void sendMessage(Message message) {
            msgHandler.sendMessage(message);
        }

        public void destory() {
            blockingQueue.clear();
            if (eventQuecuThread != null) {
                eventQuecuThread.quit();
                eventQuecuThread = null;
            }
            if (msgHandler != null) {
                msgHandler.removeCallbacksAndMessages(null);
                msgHandler = null;
            }
        }

        /**
         * offer returns false without blocking when the queue is full, and that result is not
         * passed on; the method reports true in every case.
         */
        private boolean addTask(Task task) {
            if (TASK_SIZE < blockingQueue.size() - 1) {
                blockingQueue = new ArrayBlockingQueue<>(TASK_SIZE * 2, true, blockingQueue);
            }
            blockingQueue.offer(task);
            return true;
        }

        /**
         * timestmp uses the monotonic elapsed clock so canWaterMark can measure the task's age
         * unaffected by wall-clock changes.
         */
        public class Task {
            public int task = -1;
            //时间戳
            public long timestmp;

            public Task(int task) {
                this.task = task;
                timestmp = SystemClock.elapsedRealtime();
            }
        }

        public class HandlerCallback implements Handler.Callback {
            private HandlerCallback() {
            }

            /**
             * Runs on the HandlerThread: enqueue a task, request a redraw, then schedule the next
             * tick with the same interval taken from arg1.
             */
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == EventManager.DRAW_WATERMARK) {
                    addTask(new Task(EventManager.DRAW_WATERMARK));
                    startRedraw();
                    sendMessage2DrawOnTime(msg.arg1);
                }
                return true;
            }
        }

    }
}
