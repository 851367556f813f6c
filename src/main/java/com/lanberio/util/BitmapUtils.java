/*
 * Builds RGB_565 bitmaps from raw pixel buffers, and shrinks bitmaps by JPEG re-encoding followed
 * by a subsampled decode. createTeacherBitmap chains the two steps: it fills a bitmap from the
 * buffer, passes it through compressImageFromBitmap, then recycles the raw bitmap. The sample size
 * comes from computeInitialSampleSize and is then rounded by computeSampleSize. The two static
 * fields hold the last bitmap made by each create method until cleanBitmap clears them.
 */
package com.lanberio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BitmapUtils {
    private static Bitmap headerBitmap;
    private static Bitmap headerBitmap1;

    /**
     * Only drops the references; the bitmaps are not recycled here.
     */
    public static void cleanBitmap(){
        if(headerBitmap!=null){
            headerBitmap=null;
        }
        if(headerBitmap1!=null){
            headerBitmap1=null;
        }
    }
    public static Bitmap compressImageFromBitmap(Bitmap image, int pixelW, int pixelH) {
        if(image==null){
            return null;
        }
        Bitmap bitmap = null;
        //质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Integer division, so the quality-70 re-encode starts at 525,312 bytes (513 KB) or more.
        if (baos.toByteArray().length / 1024 > 512) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 70, baos);//这里以质量70压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;

        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        // Bounds-only pass: it returns no pixels and just fills outWidth and outHeight for the
        // sample-size math.
        bitmap = BitmapFactory.decodeStream(bais, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        // Passes the smaller requested side and the requested pixel count. For a 640x480 source
        // with pixelW=640 and pixelH=480, both bounds give 1, so the image decodes at full size.
        int be = computeSampleSize(newOpts, pixelW > pixelH ? pixelH : pixelW, pixelW * pixelH);
        //设置采样率
        newOpts.inSampleSize = be;
        bais = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(bais, null, newOpts);

        return bitmap;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength,
                                                int maxNumOfPixels) {

        int initialSize;

        double w = options.outWidth;
        double h = options.outHeight;


        //获取到缩小获得的初始大小
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }

        int lowerBound;
        //计算缩小到不小于最小边长可缩小的大小
        if (minSideLength == -1) {
            lowerBound = 128;
        } else {
            lowerBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }

        // Unless a bound is disabled with -1, the larger of the two estimates wins. Example:
        // 1280x960 against 480 and 307200 gives initialSize ceil(sqrt(4))=2 and lowerBound 2, so
        // the result is 2.
        if (lowerBound < initialSize) {

            return initialSize;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        }
        if (minSideLength == -1) {
            return initialSize;
        }
        return lowerBound;
    }

    //将采样率取整为2的幂或8的倍数
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

        int inSampleSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;

        // Values up to 8 round up to a power of two (3 becomes 4, 5 becomes 8). Values above 8
        // round up to a multiple of 8 (9 becomes 16).
        if (inSampleSize <= 8) {
            roundedSize = 1;
            while (roundedSize < inSampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (inSampleSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public static Bitmap createMyBitmap(ByteBuffer byteBuffer,int width, int height){
        // The buffer needs at least width*height*2 bytes for RGB_565, or copyPixelsFromBuffer
        // throws. Each call replaces the bitmap held in headerBitmap.
        headerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if(headerBitmap!=null){
            headerBitmap.copyPixelsFromBuffer(byteBuffer);
        }
        return headerBitmap;
    }
    public static Bitmap createTeacherBitmap(ByteBuffer byteBuffer,int width, int height){
        headerBitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if(headerBitmap1!=null){
            headerBitmap1.copyPixelsFromBuffer(byteBuffer);
        }
          Bitmap bitmap= compressImageFromBitmap(headerBitmap1,width,height);
          headerBitmap1.recycle();
        return bitmap;
    }
}
