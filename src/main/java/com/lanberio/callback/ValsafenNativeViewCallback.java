/*
 * Base callback for native views, with two sub-interfaces. PPTPageCallback serves the slide image
 * view and its PPTDrawView. DrawViewCallback draws lines, objects, text and a watermark, and
 * switches client drawing on or off. Any implementer of either sub-interface must also provide
 * pptChanged, slideChange and playFinish.
 */
package com.lanberio.callback;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.widget.PPTDraw.PPTDrawView;

import java.util.ArrayList;
import java.util.List;

public interface ValsafenNativeViewCallback {
    /**
     * Nested interfaces are implicitly public and static, so implementers refer to them as
     * ValsafenNativeViewCallback.PPTPageCallback.
     */
    interface PPTPageCallback extends ValsafenNativeViewCallback {

        void initPlayer(String roomId, String nickname, String appId, String ppturl);

        ImageView getPPTView();

        void setImageBitmap(Bitmap dataBitmap);

        void setImageURI(Uri fileUri);

        void setInitImageURI(String imgPath);
        PPTDrawView getmPPTDrawView();
    }

    interface DrawViewCallback extends ValsafenNativeViewCallback {

        void drawclean();
        void onDestory();

        /**
         * Draws a list of points in a single int color.
         */
        void drawLine(ArrayList<DrawPointBean> pointBeans,int color);

        void draw(List<DrawObj> drawObjs);

        void drawText(DrawTextBean textBean);

        /**
         * Sets the watermark text together with an int diffTime.
         */
        void setWatermarkContent(String content, int diffTime);

        Paint getWatermarkPaint();

        void setWatermarkPaint(Paint pen);

        void canClientDraw(boolean canDraw);


    }

    void pptChanged(int page, String pptImgUrl);

    void slideChange(int slide, String slideUrl);

    void playFinish(String path);
}
