/*
 * Backs a list of photo folders, and each row shows a cover thumbnail, the folder name and a
 * formatted photo count. Rows are recycled through a FolderViewHolder kept in the view's tag.
 * Covers load asynchronously through ImageLoader2 at 75dp square, and the key stored in the
 * cover's tag lets a late result for a recycled row be dropped.
 */
package com.qiyukf.nim.uikit.common.media.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qiyukf.basesdk.common.utils.ScreenUtils;
import com.qiyukf.nim.uikit.ImageLoader2;
import com.qiyukf.nim.uikit.common.media.picker.util.BitmapUtils;
import com.qiyukf.nim.uikit.common.media.picker.util.ImageKeys;
import com.qiyukf.nim.uikit.common.media.picker.model.PhotoFolder;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.util.List;

/**
 * 图片文件夹适配器
 */
public final class FolderAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
     */
    private List<PhotoFolder> folders;
    private LayoutInflater inflater;
    private Context         context;

    public FolderAdapter(Context context, List<PhotoFolder> folders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.folders = folders;
    }

    @Override
    public final int getCount() {
        return folders.size();
    }

    @Override
    public final Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a folder when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.ysf_picker_photofolder_item, null);

            holder.cover = convertView.findViewById(R.id.picker_photofolder_cover);
            holder.info = convertView.findViewById(R.id.picker_photofolder_info);
            holder.count = convertView.findViewById(R.id.picker_photofolder_num);

            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        final PhotoFolder folder = folders.get(position);
        final String key = ImageKeys.makeKey(folder.getCoverImageId(), folder.getCoverFilePath());
        // The tag records which key this row last requested, and the load callback compares
        // against it.
        holder.cover.setTag(key);
        // The placeholder goes in first so a recycled row does not keep showing the previous
        // folder's cover while loading.
        holder.cover.setImageResource(R.drawable.ysf_image_placeholder_loading);
        ImageLoader2.loadImage(key, ScreenUtils.dip2px(75.0F), ScreenUtils.dip2px(75.0F), new ImageLoaderListener() {

            @Override
            public final void onLoadComplete(@NonNull Bitmap bitmap) {
                // If the row was rebound to another folder meanwhile, its tag holds a different
                // key and this bitmap is discarded.
                if (key.equals(holder.cover.getTag())) {
                    bitmap = BitmapUtils.rotateBitmap(bitmap, folder.getCoverAbsolutePath());
                    holder.cover.setImageBitmap(bitmap);
                }
            }

            @Override
            public final void onLoadFailed(Throwable e) {
            }
        });
        holder.info.setText(folder.getName());
        // The count is the size of the folder's photo list, formatted into the string resource.
        holder.count.setText(String.format(context.getResources().getString(R.string.ysf_picker_image_folder_info), folders.get(position).getPhotos().size()));
        return convertView;
    }

    public final class FolderViewHolder {
        public ImageView cover;
        public TextView  info;
        public TextView  count;
    }
}
