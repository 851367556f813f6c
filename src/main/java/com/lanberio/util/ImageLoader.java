/*
 * Loads PPT slide images into an ImageView through Picasso and retries failed network loads
 * against other base URLs. One lazily created instance holds the current view, relative url,
 * callback and retry counters. Callers bind with setImageAndUrl, can set the callback and
 * analytics helper, then call load or a local variant. Every request goes into the shared
 * ImageTarget. On success it shows the bitmap, notifies ImageLoadCallback and reports the load
 * time. On failure it picks a new baseUrl and calls load again.
 */
package com.lanberio.util;


import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valsafen.dbysdk.R;
import com.lanberio.analysis.AnalysisCollectUtils;
import com.lanberio.common.DBYHelper;
import com.lanberio.configure.URLBean;
import com.lanberio.util.log.LogUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
    private ImageView image;
    private int placeholdreRid;
    private int errId;
    private String url;
    /**
     * Kept in a field because Picasso holds a Target only weakly; without this strong reference
     * the target could be collected before a callback arrives.
     */
    private Target target;
    private String baseUrl = Constants.IMAGE_URL_HEADER_1;
    private Picasso picasso;
    /**
     * Doubles as the index passed to CommonUtils.switchServer and the count of server switches. It
     * starts at 1 and is reset to 0 only after a final failure. setImageAndUrl does not reset it,
     * so it carries over between images.
     */
    private int imageLoadCount = 1;
    private List<String> urllist;
    private String docId ;//ppt文档id
    private String pageNumber ="1";//ppt页数
    private long startLoadTime =0;//记录开始加载ppt时间
    private long  endLoadTime =0;//记录加载结束时间
    /**
     * Counts retries made on Constants.RESOUCE_PPT_URL once urllist is used up; a value above 3
     * ends the retries.
     */
    private int sourceurlCount =0;
    private AnalysisCollectUtils mAnalysisCollectUtils ;

    /**
     * 是否加载成功回调
     */
    public  ImageLoadCallback mImageLoadCallback ;

    /**
     * 用于控制PPT加载的状态。加载成功 或 加载失败
     */
    public interface  ImageLoadCallback{
        void success();
        void fail();
    }

    /**
     * Holder idiom: the instance is built thread-safely when ImageLoaderHolder is first loaded, so
     * every caller shares its view, url and counters.
     */
    public static ImageLoader getinstance()
    {
        return ImageLoaderHolder.mImageLoader;
    }

    public static class ImageLoaderHolder
    {
        private static ImageLoader  mImageLoader = new ImageLoader();

        private ImageLoaderHolder() {}
    }

    /**
     * 从PPT url 中截取 ppt 文档id、PPT页面序号
     * @param url PPT图片url
     */
    private void spliturl( String url){
        // For "abc/slide-5.jpg" the split gives ["abc","5.jpg"], so docId is "abc" and pageNumber
        // "5". A url without "/slide-" leaves both at the previous image's values.
        String[] split = url.split("/slide-");
        if (split!= null && split.length >1) {
            docId = split[0];
            // split takes a regex, so the dot is escaped to split on a literal period.
            String[] split1 = split[1].split("\\.");
            if (split1 != null){
                pageNumber = split1[0];
            }
        }

    }

    /**
     * Runs once, on the first getinstance(), so urllist reflects the configuration at that moment
     * and is not refreshed later; each new image starts from the configured IMAGE_URL_HEADER_1.
     */
    private ImageLoader( ) {
        urllist = new ArrayList<>();
        if (urllist == null || urllist.size() ==0)
        {
            urllist = new ArrayList<>();
            // Null checks at each level leave urllist empty if the configuration is not parsed
            // yet; with size 0, the first failure goes straight to the RESOUCE_PPT_URL retries.
            if (Constants.GlobalConfigure != null){
                if (Constants.GlobalConfigure.comon != null){
                    if (Constants.GlobalConfigure.comon.PPT_SLIDE_URL != null){
                        for (URLBean bean : Constants.GlobalConfigure.comon.PPT_SLIDE_URL){
                            urllist.add(bean.url);
                        }
                    }
                }
            }
        }

        if (target == null) {
            target = new ImageTarget();
        }
    }
    public class ImageTarget implements com.squareup.picasso.Target{

        private ImageTarget() {}

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (ImageLoader.this.image != null) {
                ImageLoader.this.image.setImageBitmap(bitmap);
            }
            if (ImageLoader.this.mImageLoadCallback != null)
            {
                ImageLoader.this.mImageLoadCallback.success();
            }
            // Measured from the last load() call, which resets startLoadTime, so a retried image
            // reports only the attempt that succeeded.
            endLoadTime = System.currentTimeMillis();
            if (ImageLoader.this.mAnalysisCollectUtils != null)
            {
                int loadResult = (int) (endLoadTime - startLoadTime);
                mAnalysisCollectUtils.sendPPTLoadTime(docId,pageNumber,loadResult);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Worked case with three urls: failures at counts 1 and 2 switch servers, raising the
            // count to 3. Later failures retry RESOUCE_PPT_URL while sourceurlCount is 0 to 3,
            // four attempts, and the next failure gives up.
            if (imageLoadCount >= urllist.size()) {
                if (sourceurlCount > 3){
                    // Resetting both to 0 lets the next image start switching servers again from the
                    // first entry and try RESOUCE_PPT_URL again, while baseUrl stays on the last server tried.
                    imageLoadCount = 0;
                    sourceurlCount = 0;
                    if (ImageLoader.this.image != null) {
                        // The error resource is set only when Picasso supplies no error drawable;
                        // an errId of 0 or less falls back to R.drawable.load_ppt_fail.
                        if (errorDrawable == null)
                        ImageLoader.this.image.setImageResource(ImageLoader.this.errId <= 0 ? R.drawable.load_ppt_fail : ImageLoader.this.errId);
                    }
                    if (mImageLoadCallback != null) {
                        mImageLoadCallback.fail();
                    }
                    return;
                }else {
                    baseUrl = Constants.RESOUCE_PPT_URL;
                    sourceurlCount ++;
                    load();
                }

            } else {
                LogUtils.d("ppt加载失败 baseUrl:" + baseUrl);
                baseUrl = CommonUtils.switchServer(baseUrl, urllist, imageLoadCount);
                imageLoadCount ++;
                load();
            }
            // Reached after either retry branch and reports the already incremented count; the
            // give-up branch returns earlier and sends nothing.
            if (mAnalysisCollectUtils != null)
            {
                mAnalysisCollectUtils.sendPPTFail(docId,pageNumber,imageLoadCount);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    }

    /**
     * 销毁加载实例
     */
    public void destoryImageLoader(){
        // Drops references held by the shared instance. The next load builds a new ImageTarget,
        // while url, baseUrl, counters and the Picasso instance stay.
        if (target != null) {
            target = null;
        }
        if (image != null) {
            image.setImageBitmap(null);
            image = null;
        }
        if (mAnalysisCollectUtils != null)
        {
            mAnalysisCollectUtils = null;
        }
        if (mImageLoadCallback != null)
        {
            mImageLoadCallback = null;
        }

    }

    /***
     * 设置统计数据收集工具
     * @param mAnalysisCollectUtils
     */
    public void setAnalysisCollectUtils(AnalysisCollectUtils mAnalysisCollectUtils) {
        this.mAnalysisCollectUtils = mAnalysisCollectUtils;
    }
    /**
     * 绑定显示图片的控件和图片的url
     * @param image  用于显示图片的控件
     * @param url 图片url
     */
    public ImageLoader setImageAndUrl(ImageView image, String url) {
        spliturl(url);
        // Read on every call, so each image starts from the currently configured first server.
        this.baseUrl = Constants.IMAGE_URL_HEADER_1;
        this.image = image;
        this.url = url;
        return this;
    }

    public void setImageShowSuccessCallback(ImageLoadCallback imageShowSuccess) {
        this.mImageLoadCallback = imageShowSuccess;
    }

    /**
     * 绑定显示图片的控件、占位图和失败图
     * @param image  用于显示图片的控件
     */
    public ImageLoader setImageAndUrl(ImageView image, int placeholdreRid, int errId) {
        // Leaves url unchanged, so loadPlaceHolderImage uses the url from the last
        // setImageAndUrl(ImageView, String) call.
        this.image = image;
        this.placeholdreRid = placeholdreRid;
        this.errId = errId;
        return this;
    }

    /**
     * 加载本地图片
     * 对于本地图片，需要在 uri 前加上  "file://"
     */
    public void loadLocalImage(){
        if (target == null) {
            target = new ImageTarget();
        }
        // Uses Picasso's default shared instance, not the one built in load(). NO_CACHE and
        // NO_STORE skip the memory cache on read and write, and RGB_565 stores 2 bytes per pixel
        // without alpha.
        Picasso.with(DBYHelper.getInstance().context)
                .load(new StringBuilder("file://").append(url).toString())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }

    /**
     * 加载本地图片
     */
    public void loadLocalImage(Target target){
        // A null argument falls back to the shared ImageTarget, so a failed local load also enters
        // its server-switching path, which calls the network load().
        if (target == null){
            if (this.target == null) {
                this.target = new ImageTarget();
            }
            target = this.target;
        }
        Picasso.with(DBYHelper.getInstance().context)
                .load(new StringBuilder("file://").append(url).toString())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }

    public void  loadPlaceHolderImage(){
        if (target == null) {
            target = new ImageTarget();
        }
        Picasso.with(DBYHelper.getInstance().context)
                .load(new StringBuilder("file://").append(url).toString())
                .placeholder(placeholdreRid)           //设置占位图
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }


    /**
     * 加载网络图片
     */
    public void  load(){
        startLoadTime = System.currentTimeMillis();
        if (target == null) {
            target = new ImageTarget();
        }
        StringBuilder uri = new StringBuilder();
        if (picasso == null) {
            // Built once and reused, so all network requests go through CusOkhttpDownloader.
            picasso = new Picasso.Builder(DBYHelper.getInstance().context).downloader(new CusOkhttpDownloader()).build();
        }
        // The full address is baseUrl followed by the relative url set in setImageAndUrl.
        picasso.load(uri.append(baseUrl).append(url).toString())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }
}
