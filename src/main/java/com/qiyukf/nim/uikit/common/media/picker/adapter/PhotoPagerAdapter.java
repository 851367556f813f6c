/*
 * Supplies pages for a photo preview pager, and each page is a multi-touch zoomable image decoded
 * from the photo's absolute path. Non-initial pages decode on TaskExecutor's handler and hand the
 * bitmap back through handler, which belongs to the thread that built the adapter. A file that
 * fails to decode shows a default bitmap and a toast. destroyItem clears the image view before
 * removing the page.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.qiyukf.basesdk.common.TaskExecutor;
import com.qiyukf.basesdk.common.utils.ToastUtils;
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoInfo;
import com.qiyukf.nim.uikit.common.ui.imageview.BaseZoomableImageView;
import com.qiyukf.nim.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import com.qiyukf.nimlib.util.image.BitmapDecoder;
import com.qiyukf.nimlib.util.image.ThumbnailBuilder;
import com.qiyukf.unicorn.R;

import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {

    private List<PhotoInfo> photos;
    private LayoutInflater inflater;
    private int initialPosition = 0;
    private Handler taskHandler;
    /**
     * Bound to the constructing thread's Looper; bitmaps decoded off that thread are set on the
     * image view through it.
     */
    private Handler handler;

    public PhotoPagerAdapter(int initialPosition, List<PhotoInfo> allPhotos, LayoutInflater inflater) {
        this.initialPosition = initialPosition;
        this.photos = allPhotos;
        this.inflater = inflater;
        taskHandler = TaskExecutor.getInstance().getHandler();
        handler = new Handler();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
        // keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        BaseZoomableImageView imageView = view.findViewById(R.id.imageView);
        // The image is cleared before the page view is detached from the container.
        imageView.clear();

        container.removeView(view);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        final View view = inflater.inflate(R.layout.ysf_preview_image_layout_multi_touch, null);

        final MultiTouchZoomableImageView imageView =  view.findViewById(R.id.imageView);
        // The initial page decodes synchronously so it shows at once. Other pages defer decoding
        // to taskHandler.
        if (position == initialPosition) {
            loadImage(imageView, position, true);
        } else {
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadImage(imageView, position, false);
                }
            });
        }

        container.addView(view);
        // The page view is tagged with its position.
        view.setTag(position);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 加载图片
    public final void loadImage(final MultiTouchZoomableImageView imageView, int position, boolean first) {
        PhotoInfo photoInfo = photos.get(position);
        if (photoInfo == null) {
            return;
        }

        final String filePath = photoInfo.getAbsolutePath();
        if (filePath == null) {
            return;
        }

        // Decodes on whichever thread called, which for non-initial pages is the task thread.
        Bitmap cachedBmp = BitmapDecoder.decode(filePath);
        if (cachedBmp == null) {
            cachedBmp = ThumbnailBuilder.createDefaultBitmap();
            ToastUtils.showToast(R.string.ysf_picker_image_error);
        } else {
            // Only a decoded bitmap goes through rotateBitmap with the file path; the default
            // bitmap is used as is.
            cachedBmp = ThumbnailBuilder.rotateBitmap(filePath, cachedBmp);
        }

        // The first page runs on the calling thread, so the bitmap is set directly.
        if (first) {
            imageView.setBitmap(cachedBmp);
            return;
        }

        final Bitmap finalBmp = cachedBmp;
        // Posted back so the image view is touched on handler's thread, not on the task thread
        // that decoded it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageView.setBitmap(finalBmp);
            }
        });
    }
}
