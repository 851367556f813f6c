/*
 * Opens a camera, configures an NV21 preview near 320×240 at about 15 fps into an offscreen
 * SurfaceTexture, and forwards each preview frame with a rotation value to a FrameCallback.
 * startPublishVideo probes camera access, picks size and fps range, sets display orientation and
 * registers this object as the buffered preview callback; onPreviewFrame passes the frame on and
 * re-queues the single buffer. Rotation comes from setCameraDisplayOrientation, which refreshes
 * the CameraInfo field that getDisplayOrientation combines with display rotation and isLand.
 * Switching camera or preview reruns the full stop/start sequence.
 */
package com.lanberio.media.publisher;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

public class VideoPublisher implements Camera.PreviewCallback {

    /**
     * Camera fps ranges are in thousandths of a frame per second, so 15000 is 15 fps.
     */
    private static final int PREVIEWFPS = 15000;
    private static final String TAG = "VideoPublisher";

    /**
     * Static, so a size chosen by one start replaces the default for every later start and every
     * instance.
     */
    public  static  int CURRENT_HEIGHT = 240;  //currentheight
    public  static  int CURRENT_WIDTH   = 320;

    private int minWidth = 176;
    private int minHeight = 144;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean  isLand   = true;
    private boolean  ischange = false;

    private Camera          mCamera;
    private byte[]          buffer;
    private FrameCallback   cb;
    private SurfaceTexture  mCameraView;

    private boolean          isPushing       = false;
    private   Context          mcontext;
    private  WindowManager windowManager;

    public interface  FrameCallback{
        void onPreviewFrame(byte[] data,int size,int rotateDegree);
        void cameraOpenFail();
    }

    private Camera.CameraInfo info;

    public VideoPublisher(Context context){
        this.mcontext = context;
        windowManager =  (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Offscreen texture that gives the preview a target without any visible view.
        mCameraView =  new SurfaceTexture(1);
    }

    //校正摄像头采集的数据
    private int getDisplayOrientation() {
        if (windowManager==null){
            return 0;
        }
        int rotation = windowManager.getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int result;
        // Landscape, front camera with orientation 270 at ROTATION_90: (270+90)%360 = 0, then
        // (360-0)%360 = 0; back camera with orientation 90 at ROTATION_0: 90, then 270.
        if (isLand){
            // Camera direction
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Compensate the mirror
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (info.orientation - degrees + 360) % 360;
                result = (360 - result) % 360;
            }

        }else {
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                // The difference can go negative, e.g. orientation 90 at 180 degrees gives -90,
                // and (360+90)%360 = 90 brings it back into 0..359.
                result = (info.orientation - degrees) % 360;
                result = (360 - result) % 360;
            } else {
                // Portrait front camera with orientation 270 at ROTATION_0: (270+180)%360 = 90.
                result = (info.orientation - degrees + 180) % 360;
            }
        }
        return result;
    }

    /**
     * 切换预览
     */
    public void changePreview() {
        // The flag is only toggled; the visible effect is a full camera restart.
        this.ischange = !ischange;
        stopPublishVideo();
        startPublishVideo();

    }
    /**
     * 检查打开摄像头的权限
     */
    public boolean checkPermission() {
        Camera camera = null;
        boolean  permissionGrant = true;
        try {
            // Camera.open() without an id opens the first back-facing camera and returns null when
            // there is none, which then throws on getParameters and is reported as a failure.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            permissionGrant = false;
            if (cb != null){
                cb.cameraOpenFail();
            }
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    return permissionGrant;
                }
            }
        }
        return permissionGrant;
    }

    /**
     * 点击切换摄像头
     *           前置摄像头Camera.CameraInfo.CAMERA_FACING_FRONT
     *           后置摄像头Camera.CameraInfo.CAMERA_FACING_BACK
     * @param cameraType
     */
    public void exchangeCamera(int cameraType) {
        this.cameraId = cameraType;
        stopPublishVideo();
        startPublishVideo();
    }

    public int getPreViewHeight(){
        return CURRENT_HEIGHT;
    }
    public int getPreViewWidth(){
        return  CURRENT_WIDTH;
    }

    /**
     * 设置横竖屏的摄像头采集数据
     */
    public void isLand(boolean isLand) {
        this.isLand = isLand;
        try {

            if (mCamera != null){
                int degree = setCameraDisplayOrientation(cameraId);
                // Angles strictly between 0 and 180 map to 90, 0 stays 0, and others become 360
                // minus the angle: 180 stays 180, 270 becomes 90.
                if (degree > 0 && degree < 180){
                    mCamera.setDisplayOrientation(90);
                }else {
                    mCamera.setDisplayOrientation(degree == 0?0:360 - degree);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 是否已经开始推流
     */
    public boolean isPushing(){
        return isPushing;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (cb != null) {
            int degree = setCameraDisplayOrientation(cameraId);
            // The rotation sent is 360 minus the angle with a digit 1 appended and parsed as an
            // int, e.g. an angle of 90 gives "2701" = 2701; an angle of 0 gives 1.
            cb.onPreviewFrame(data,data.length,Integer.valueOf(degree != 0?360 - degree + "1" :"1"));
        }
        // With setPreviewCallbackWithBuffer and one buffer, no further frame arrives until it is
        // re-queued here, and data is that same array, overwritten by the next frame.
        mCamera.addCallbackBuffer(buffer);
    }

    /**
     * 摄像头校正 90 270 校正   0  180 倒
     */
    public int setCameraDisplayOrientation(int cameraId) {
        // Stores a fresh CameraInfo in the field getDisplayOrientation reads, so this must run
        // before that method.
        info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return getDisplayOrientation();
    }

    public void setFrameCallback(FrameCallback callback) {
        this.cb = callback;
    }


    /**
     * 开始推流
     */
    public synchronized void startPublishVideo(){
        // An open camera means publishing is already on; restarts go through stopPublishVideo
        // first, as exchangeCamera and changePreview do.
        if (mCamera != null) {
            return;
        }
        boolean hasCamPermission = checkPermission();
        if (!hasCamPermission) {
            return;
        }

        if (Camera.getNumberOfCameras() < 1) {
            return;
        }

        // Any exception during opening or configuration ends in stopPublishVideo, which releases
        // the camera and clears isPushing, followed by cameraOpenFail.
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters params = mCamera.getParameters();
            //设置预览大小
            Camera.Size preferredSize = mCamera.new Size(CURRENT_WIDTH,CURRENT_HEIGHT);
            // Camera.Size equality compares width and height, so this checks for an exact match
            // before falling back to the nearest supported size.
            if (!params.getSupportedPreviewSizes().contains(preferredSize)){
                Camera.Size bestVideoSize = getExceptVideoSize();
                if (bestVideoSize != null){
                    CURRENT_HEIGHT = bestVideoSize.height;
                    CURRENT_WIDTH = bestVideoSize.width;
                }
            }
            Log.e(TAG, "startPublishVideo: width="+ CURRENT_WIDTH + ",height=" + CURRENT_HEIGHT );
            params.setPreviewSize(CURRENT_WIDTH,CURRENT_HEIGHT);

            // NV21 uses 12 bits per pixel: 320 × 240 × 3 / 2 = 115200 bytes.
            buffer = new byte[CURRENT_WIDTH * CURRENT_HEIGHT * 3 / 2];

            //设置预览数据格式

            params.setPreviewFormat(ImageFormat.NV21);
            int[] fpsRange = getSuperPreFpsRange(params);
            Log.e(TAG, "preFpsRange: " + fpsRange[0] + " " + fpsRange[1]);
            //设置预览帧率范围
            params.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            mCamera.addCallbackBuffer(buffer);
            int degree = setCameraDisplayOrientation(cameraId);
            if (degree > 0 && degree < 180){
                mCamera.setDisplayOrientation(90);
            }else {
                mCamera.setDisplayOrientation(degree == 0?0:360 - degree);
            }

            //给 相机设置参数
            mCamera.setParameters(params);
        } catch (Exception e) {
            // 摄像头启动失败回调
            stopPublishVideo();
            e.printStackTrace();
            if (cb != null){
                cb.cameraOpenFail();
            }
            return;
        }
        //设置相机回调
        mCamera.setPreviewCallbackWithBuffer(this);
        //设置预览纹理
        try {
            // A failure to attach the texture is only logged; preview still starts.
            mCamera.setPreviewTexture(mCameraView);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        isPushing = true;
    }

    /**
     * 停止推送
     */
    public synchronized void stopPublishVideo(){

        try {
            if (mCamera != null){
                // Removing the callback before release stops frames from reaching onPreviewFrame.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        isPushing = false;

    }

    //获取设置手机的预览宽高
    private Camera.Size getExceptVideoSize(){
        // Among sizes within 0.1 of 4:3, picks the height closest to CURRENT_HEIGHT, e.g. with
        // 640×480 and 352×288 supported, 352/288 ≈ 1.22 is too far from 1.33, so 640×480 is
        // chosen; with no near-4:3 size it falls back to the closest height. Ties keep the earlier
        // entry, and the result is null only for a null or empty list.
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> videoSizeList = parameters.getSupportedPreviewSizes();

        if (null == videoSizeList){
            return null;
        }
        Camera.Size aspectSize = null;
        Camera.Size minLengthSize = null;
        double aspectMinLength = Double.MAX_VALUE;
        double minLength = Double.MAX_VALUE;
        double targetRatio = (double) 4 / 3;

        for (Camera.Size size : videoSizeList) {
            final double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1) continue;

            if (Math.abs(size.height - CURRENT_HEIGHT) < aspectMinLength) {
                aspectSize = size;
                aspectMinLength = Math.abs(size.height - CURRENT_HEIGHT);
            }
        }
        if (null != aspectSize){
            return aspectSize;
        }
        // 找不到的情况下，找高度最接近的分辨率
        for (Camera.Size size : videoSizeList) {
            if (Math.abs(size.height - CURRENT_HEIGHT) < minLength) {
                minLengthSize = size;
                minLength = Math.abs(size.height - CURRENT_HEIGHT);
            }
        }
        return minLengthSize;
    }
    //摄像头设置预览参数FPS
    private int[] getSuperPreFpsRange(Camera.Parameters parameters) {
        // Returns the exact 15–15 fps range if supported, otherwise the range whose maximum is
        // nearest 15000, e.g. [15000,20000] (distance 5000) beats [7500,30000] (distance 15000).
        // An empty list makes get(0) throw, which startPublishVideo reports as cameraOpenFail.
        int[] preFpsRange = new int[2];

        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int dist = Integer.MAX_VALUE;
        int position = 0;

        for (int i = 0; i < ranges.size(); i++) {
            int[] range = ranges.get(i);
            if (range[0] == PREVIEWFPS && range[1] == PREVIEWFPS) {
                preFpsRange[0] = range[0];
                preFpsRange[1] = range[1];

                return preFpsRange;
            }
            int tmp = Math.abs(range[1] - PREVIEWFPS);
            if (tmp < dist) {
                dist = tmp;
                position = i;
            }
        }
        return ranges.get(position);
    }
}
