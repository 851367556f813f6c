/*
 * Drives an avatar-change flow for a host Activity. setShowDialog stores the user guid and a
 * WebView, fills the image list from nine bundled drawables, and shows a full-screen chooser popup
 * whose four views all go to the shared pop listener. The photo option requests the camera
 * permission and then calls PictureSelectorConfig.initMultiConfig. The preset option opens a
 * bottom popup with a grid of the bundled avatars. Picking one posts its 1-based index with the
 * stored guid, and on success reloads the stored WebView. setShowDialog must run first, because it
 * sets pw, guID and webViews, which the later steps read.
 */
package com.misazo.ksbao.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misazo.ksbao.R;
import com.misazo.ksbao.adapter.HeadderAdapter;
import com.misazo.ksbao.repository.Const;
import com.misazo.ksbao.util.PictureSelectorConfig;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadUpdateActivity {

    private  Activity mContext;
    private String guID;
    /**
     * Holds drawable resource ids and is handed to HeadderAdapter. setShowDialog rebuilds it, and
     * its order decides which id is sent to the server.
     */
    public ArrayList imageheaderList = new ArrayList<>();
    /**
     * Entry i of this array is sent as head id i+1, so the third drawable becomes head id 3.
     */
    private int[] images = {R.mipmap.personal_head_yi, R.mipmap.personal_head_er,R.mipmap.personal_head_san,R.mipmap.personal_head_si,R.mipmap.personal_head_wu,R.mipmap.personal_head_liu,R.mipmap.personal_head_qi,R.mipmap.personal_head_ba,R.mipmap.personal_head_jiu};
    private WebView webViews;
    /**
     * The full-screen chooser popup created in setShowDialog. Each option in the pop listener
     * dismisses it.
     */
    private PopupWindow pw;

    public HeadUpdateActivity(Activity mContext){
        this.mContext = mContext;
    }


    /**
     * 权限检测
     */
    private void checkPermission() {
        // The selector opens only in onGranted; if the permission is denied, nothing happens.
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        PictureSelectorConfig.initMultiConfig(mContext, 1);
                    }
                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    }
            }).request();
    }

    /**
     * All four chooser views share one listener, which tells them apart by view id.
     */
    private void popupwindowselectphoto(View view) {
        TextView tv_photo = view.findViewById(R.id.tv_photo);
        TextView tv_photograph = view.findViewById(R.id.tv_photograph);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        LinearLayout ll_back = view.findViewById(R.id.dialog_ll);


        tv_photo.setOnClickListener(pop);
        tv_photograph.setOnClickListener(pop);
        tv_cancle.setOnClickListener(pop);
        ll_back.setOnClickListener(pop);

    }

    private View.OnClickListener pop = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both option cases close the chooser before starting their next step, so the two
            // popups are never shown at once.
            switch (v.getId()) {
                case R.id.tv_photo:
                    pw.dismiss();
                    checkPermission();
                    break;
                case R.id.tv_photograph:
                    pw.dismiss();
                    // The clicked option view is passed on as the anchor for the avatar grid
                    // popup.
                    showUpPop(v);
                    break;
                case R.id.tv_cancle:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    break;

                // Tapping the chooser's container closes it, just like the cancel option.
                case R.id.dialog_ll:
                    if (pw != null) {
                        pw.dismiss();
                    }

                    break;


                default:
                    break;
            }
        }
    };

    /**
     * 头像更改
     * @param headId  头像id
     *
     */

    public void changeUserHead(final int headId){
        HashMap<String, String> header = new HashMap<>();
        // Sends userHeadID and guid as parameters to the account API base taken from Const. The
        // callback runs later, after the request completes.
        OkGo.<String>post(Const.Companion.getG_AjaxApi_account() + "/api/user/changeUserHead")
                .params("userHeadID",headId)
                .params("guid",this.guID)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("头像修改失败，请重试");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                      // Reloads the WebView given to setShowDialog, so it fetches its page again
                      // after the change.
                      webViews.reload();
                        Log.e("JKCBWJBCBCW",response.body() + "----" + headId + "---" + guID);
                    }
                });
    }

    public void setShowDialog(String title,String guid,WebView webView) {

        this.guID = guid;
        this.webViews = webView;
        // Clearing first stops repeated calls from appending the ids again, so the list stays at
        // nine entries.
        imageheaderList.clear();
        for (int image : images) {
            imageheaderList.add(image);
        }

        View view = mContext.getLayoutInflater().inflate(R.layout.popup_window_title_image, null);
        // Sized to the full display width and height and made focusable, so it covers the whole
        // screen.
        pw = new PopupWindow(view, mContext.getWindowManager().getDefaultDisplay().getWidth(),
                mContext.getWindowManager().getDefaultDisplay().getHeight(), true);
        pw.setAnimationStyle(R.style.popupwindow_anim_style);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The listeners are attached after the popup is shown. They read pw, which is assigned
        // above.
        popupwindowselectphoto(view);


    }

    public void showUpPop(View v){
        View decorView = mContext.findViewById(android.R.id.content);
        // The first child of the content view is the anchor used to place the grid at the bottom
        // of the screen.
        View parent =((ViewGroup)decorView).getChildAt(0);
        // 获取自定义布局文件morenimage.xml的视图
        View customView = LayoutInflater.from(mContext).inflate(R.layout.morenimage,
                null, false);

        // 创建PopupWindow实例，宽度撑满，高度自适应
        final PopupWindow popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        customView.setFocusable(true);
        customView.setFocusableInTouchMode(true);

        // 获取按钮的坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        RecyclerView  headImageList = customView.findViewById(R.id.userHeadImage);
        // The adapter shares imageheaderList, so the grid shows what setShowDialog last loaded.
        HeadderAdapter headderAdapter = new HeadderAdapter(imageheaderList,mContext);
        // Three columns lay the nine avatars out as a 3 by 3 grid.
        headImageList.setLayoutManager(new GridLayoutManager(mContext,3));
        headImageList.setAdapter(headderAdapter);
        headderAdapter.buttonSetOnclick(new HeadderAdapter.ButtonInterface() {
            @Override
            public void onclick(View view, int position) {
                // Adapter positions start at 0 while head ids start at 1, so the top-left avatar
                // (position 0) sends 1.
                changeUserHead(position+1);
                popupWindow.dismiss();
            }
        });

        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        // Dims the host window to 0.7 alpha while the grid is open. The dismiss listener below
        // sets it back to 1.
        params.alpha = 0.7f;
        mContext.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1f;
                mContext.getWindow().setAttributes(params);
            }
        });
        // 设置好参数之后再show
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.showAsDropDown(v,-1,-2,Gravity.BOTTOM);
    }
}
