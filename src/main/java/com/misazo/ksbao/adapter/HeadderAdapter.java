/*
 * Shows avatar drawables in a RecyclerView and passes a tapped item's view and position to the one
 * callback registered with buttonSetOnclick. The list is kept by reference, not copied, so the
 * caller's later changes appear on the next bind.
 */
package com.misazo.ksbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misazo.ksbao.R;

import java.util.ArrayList;

public class HeadderAdapter extends RecyclerView.Adapter<HeadderAdapter.ViewHolder> {

    /**
     * Each entry is a drawable resource id passed to setImageResource, and the list size is the
     * item count.
     */
    private ArrayList<Integer> imageList;
    private Context context;
    /**
     * Stays null until buttonSetOnclick is called, and taps before that are ignored.
     */
    private ButtonInterface buttonInterface;

    public  HeadderAdapter(ArrayList<Integer> imageList, Context context){

        this.imageList = imageList;
        this.context = context;
    }

    /**
     * 回调接口
     */
    public interface ButtonInterface {

        void onclick(View view, int position);

    }


    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }


    // 创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        public ViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.headPicture);
        }
    }

    // 创建holder的时候
    @NonNull
    @Override
    public HeadderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 填充视图
        View view = LinearLayout.inflate(context, R.layout.headerimage_iteam,null);
        // 获取ViewHolder对象
        return new HeadderAdapter.ViewHolder(view);

    }

    // 绑定数据的时候
    @Override
    public void onBindViewHolder(@NonNull HeadderAdapter.ViewHolder viewHolder, int position) {
        //通过holder对象获取要填充的控件，设置控件显示的内容

        viewHolder.imageView.setImageResource(imageList.get(position));
        // Each bind sets a new listener, replacing the one left from the view's earlier position,
        // so the captured position always matches the shown image.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onclick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list gives zero items, so the grid shows nothing.
        return imageList.size();
    }


}
