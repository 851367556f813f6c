/*
 * Backs a photo grid where each cell shows a thumbnail and, when showSelect is set, a tappable
 * corner that toggles the photo's chosen flag. selectedCount is kept here and capped at maxSelect.
 * Each toggle refreshes only the tapped cell's checkbox and reports the photo to the
 * PhotoSelectListener, which is the context passed in. Cells are a quarter of the screen width in
 * portrait and a sixth in landscape, and onConfigurationChanged recomputes them. Thumbnails load
 * asynchronously with a tag check that drops late results for recycled cells.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.qiyukf.basesdk.log.Logger;
import com.qiyukf.basesdk.common.utils.ScreenUtils;
import com.qiyukf.basesdk.common.utils.ToastUtils;
import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nim.uikit.common.media.picker.activity.CheckboxImageView;
import com.qiyukf.nim.uikit.common.media.picker.util.BitmapUtils;
import com.qiyukf.nim.uikit.common.media.picker.util.ImageKeys;
import com.qiyukf.nim.uikit.common.media.picker.fragment.PickerImageFragment;
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoInfo;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.util.List;

/**
 * 预览图片适配器
 */
public final class PhotoGridAdapter extends BaseAdapter {

    private int selectedCount = 0;
    /**
     * Default only; the constructor replaces it according to orientation.
     */
    private int itemSize = ScreenUtils.getScreenWidth() / 4;

    private PickerImageFragment.PhotoSelectListener listener;

    private boolean showSelect;
    private List<PhotoInfo> photos;
    private LayoutInflater inflater;
    private Context context;
    private GridView gridView;
    private int maxSelect;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public PhotoGridAdapter(Context context, List<PhotoInfo> photos, GridView gridView, boolean showSelect,
                            int selectedCount, int maxSelect, int orientation) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.gridView = gridView;
        this.showSelect = showSelect;
        this.selectedCount = selectedCount;
        this.maxSelect = maxSelect;
        this.orientation = orientation;
        // listener is still null here, so the context must implement PhotoSelectListener, and any
        // other context throws ClassCastException.
        if (listener == null) {
            listener = (PickerImageFragment.PhotoSelectListener) context;
        }
        // Example: on a screen 1080 pixels wide, cells are 270 in portrait and 180 in landscape.
        itemSize = orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenUtils.getScreenWidth() / 6 : ScreenUtils.getScreenWidth() / 4;
    }

    /**
     * Lets the owner resync the count after selections change outside this adapter; the cap check
     * in the click handler reads this value.
     */
    public final void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Only itemSize changes here; cells take the new size the next time getView binds them. With
     * no gridView, orientation updates but itemSize keeps its old value.
     */
    public final void onConfigurationChanged(Configuration newConfig) {
        this.orientation = newConfig.orientation;
        if (gridView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                itemSize = ScreenUtils.getScreenWidth() / 6;
            } else {
                itemSize = ScreenUtils.getScreenWidth() / 4;
            }
        }
    }

    @Override
    public final int getCount() {
        return photos.size();
    }

    @Override
    public final Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.ysf_picker_photo_grid_item, null);

            holder.image = convertView.findViewById(R.id.picker_photo_grid_item_img);
            holder.checkbox = convertView.findViewById(R.id.picker_photo_grid_item_select);
            holder.selectContainer = convertView.findViewById(R.id.picker_photo_grid_item_select_hotpot);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        if (showSelect) {
            holder.selectContainer.setVisibility(View.VISIBLE);
        } else {
            holder.selectContainer.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams toplp = holder.selectContainer.getLayoutParams();
        // The select hotspot is half a cell square, for example 135 when cells are 270.
        toplp.width = itemSize / 2;
        toplp.height = itemSize / 2;
        holder.selectContainer.setLayoutParams(toplp);

        // A new listener on each bind captures the current position, so a recycled cell acts on
        // the photo it now shows.
        holder.selectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoInfo photoInfo = photos.get(position);
                if (photoInfo.isChoose()) {
                    // 从选择变成不选
                    photoInfo.setChoose(false);
                    selectedCount--;
                } else {
                    // 从未选择变成选择
                    if (selectedCount >= maxSelect) {
                        String tip = String.format(context.getResources().getString(R.string.ysf_picker_image_exceed_max_image_select),
                                maxSelect);
                        ToastUtils.showToast(tip);
                        return;
                    }
                    photoInfo.setChoose(true);
                    selectedCount++;
                }
                // Only the tapped cell is redrawn, not the whole grid.
                refreshCheckbox(position); // 刷新指定条目
                listener.onPhotoSelectClick(photoInfo);
            }
        });

        // Set on every bind, since a recycled cell still carries the previous photo's checkbox
        // state.
        holder.checkbox.setChecked(photos.get(position).isChoose());

        //配置GridView每个item的高度
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        holder.image.setLayoutParams(lp);

        final PhotoInfo photo = photos.get(position);
        if (photo != null) {
            final String key = ImageKeys.makeKey(photo.getImageId(), photo.getFilePath());
            // The tag records this cell's requested key for the check in onLoadComplete.
            holder.image.setTag(key);
            holder.image.setImageResource(R.drawable.ysf_image_placeholder_loading);
            ImageLoader2.loadImage(key, itemSize, itemSize, new ImageLoaderListener() {
                @Override
                public final void onLoadComplete(@NonNull Bitmap bitmap) {
                    // A cell rebound to another photo holds a different key, so the stale bitmap
                    // is skipped.
                    if (key.equals(holder.image.getTag())) {
                        bitmap = BitmapUtils.rotateBitmap(bitmap, photo.getAbsolutePath());
                        holder.image.setImageBitmap(bitmap);
                    }
                }

                @Override
                public final void onLoadFailed(Throwable e) {
                    // The placeholder stays on failure, and the message is logged only when a
                    // throwable is given.
                    if (e != null) {
                        Logger.log("ImageEngineImpl loadImage is error", e.getMessage());
                    }
                }
            });
        }
        return convertView;
    }

    private void refreshCheckbox(int position) {
        // GridView children are only the visible cells, so the child index is the position minus
        // the first visible one; for example, position 14 with first visible 12 is child 2. The
        // caller is a tap on that cell, so it is on screen.
        int firstView = gridView.getFirstVisiblePosition();
        int toIndex = position - firstView;
        PhotoViewHolder holder = (PhotoViewHolder) gridView.getChildAt(toIndex).getTag();
        holder.checkbox.setChecked(photos.get(position).isChoose());
    }

    public final class PhotoViewHolder {
        public ImageView image;
        public CheckboxImageView checkbox;
        public RelativeLayout selectContainer;
    }
}
