/*
 * Bottom share sheet shown as a popup over an activity. A fresh instance is set up by chained
 * setters with the activity, the anchor view, the share listener and whether the collect and copy
 * rows show. show then inflates the sheet, places it, wires the rows and dims the activity window,
 * and closing the popup restores the window. Each share row calls its listener method and closes
 * the sheet; cancel only closes it and then calls the optional dismiss listener.
 */
package com.data.xxttaz.view;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.data.xxttaz.R;

public class ShareView {
    private PopupWindow popupWindow;
    private ShareListener shareListener;
    private View anchorView;
    private DismissListener mDismissListener;
    private AppCompatActivity activity;
    private boolean isShowCollection = true;
    private boolean isShowCopy = true;

    /**
     * Returns a new instance on every call, so sheets share no state.
     */
    public static ShareView getInstance() {
        return new ShareView();
    }

    public ShareView setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    public ShareView locationView(View locationView) {
        anchorView = locationView;
        return this;
    }

    public ShareView inActivity(AppCompatActivity activity) {
        this.activity = activity;
        return this;
    }

    public ShareView setShowCollection(boolean showCollection) {
        isShowCollection = showCollection;
        return this;
    }

    public ShareView setShowCopy(boolean showCopy) {
        isShowCopy = showCopy;
        return this;
    }

    public void show() {
        // A second call while the sheet is still up does nothing, so sheets do not stack.
        if (null != popupWindow && popupWindow.isShowing()) {
            return;
        }
        // inActivity and locationView must have been called before show, since both are used here
        // without checks.
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.window_popup_share_weixin, null);
        popupWindow = new PopupWindow(layout,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input while it is up.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        // The anchor's on-screen position sets the popup's vertical offset, which is the negative
        // of the anchor's top.
        anchorView.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

        //此处设置按钮监听
        setButtonListeners(layout);
        backgroundAlpha(0.5f);
    }

    /**
     * Sets the activity window's alpha, 0.5 while the sheet shows and 1 when it closes, and marks
     * the window to dim behind.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public ShareView setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
        return this;
    }

    private void setButtonListeners(LinearLayout layout) {
        LinearLayout save = layout.findViewById(R.id.popup_collection);//收藏
        LinearLayout weChat = layout.findViewById(R.id.popup_weichat);
        LinearLayout timeLine = layout.findViewById(R.id.popup_friend);
        LinearLayout wxCollection = layout.findViewById(R.id.popup_wechat_collection);//微信收藏
        LinearLayout copy = layout.findViewById(R.id.popup_copy);//复制
        LinearLayout webLl = layout.findViewById(R.id.popup_web);//浏览器打开
        Button cancel = layout.findViewById(R.id.btn_cancel);//取消
        // Hidden rows keep their listeners but cannot be tapped while gone.
        save.setVisibility(isShowCollection ? View.VISIBLE : View.GONE);
        copy.setVisibility(isShowCopy ? View.VISIBLE : View.GONE);
        weChat.setOnClickListener(view -> {
            //调用分享
            if (null != popupWindow && popupWindow.isShowing()) {
                shareListener.onShareWeChatListener();
                popupWindow.dismiss();
            }
        });
        timeLine.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                shareListener.onShareTimeLineListener();
                popupWindow.dismiss();
            }
        });

        wxCollection.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                shareListener.onShareFavoriteListener();
                popupWindow.dismiss();
            }
        });
        copy.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                shareListener.onCopyListener();
                popupWindow.dismiss();
            }
        });

        webLl.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                shareListener.onWebClickListener();
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
                // Only cancel calls the dismiss listener; closing through a share row or in any
                // other way does not.
                if (mDismissListener != null) {
                    mDismissListener.onDismissListener();
                }
            }
        });

        // Restoring alpha on every dismissal covers closing by a row, by cancel or by the popup
        // itself.
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1));
        save.setOnClickListener(view -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                shareListener.onSaveListener();
                popupWindow.dismiss();
            }
        });
    }

    public interface ShareListener {
        /**
         * 分享朋友圈
         */
        void onShareTimeLineListener();

        /**
         * 收藏至微信
         */
        void onShareFavoriteListener();

        /**
         * 分享微信好友
         */
        void onShareWeChatListener();

        void onSaveListener();

        void onCopyListener();

        void onWebClickListener();
    }

    public interface DismissListener {
        void onDismissListener();
    }
}
