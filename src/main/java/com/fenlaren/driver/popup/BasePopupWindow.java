/*
 * Base for full-screen popups. The constructor takes the subclass's view from getPopupView(),
 * wraps it in a focusable match-parent PopupWindow, and makes the view from
 * getClickToDismissView() close it. showPopupWindow() centres the window over the activity's decor
 * view and plays the show animation on the view from getAnimaView(). Closing runs through an
 * overridden PopupWindow.dismiss(). When back-press closing is turned off, that override lets only
 * this class's own dismiss() through.
 */
package com.fenlaren.driver.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 全屏弹窗基类：子类在getPopupView()中提供布局，构造时调用
 */
public abstract class BasePopupWindow implements BasePopup {

    protected Activity mContext;
    protected View mPopupView;
    private PopupWindow mPopupWindow;
    private boolean backPressEnable = true;
    private boolean dismissing;

    public BasePopupWindow(Activity context) {
        mContext = context;
        // These abstract calls run inside the superclass constructor, before the subclass's own
        // field initializers. They must therefore not depend on subclass fields.
        mPopupView = getPopupView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                // 不允许返回键关闭时，只有调用BasePopupWindow.dismiss()才关闭
                if (backPressEnable || dismissing) {
                    super.dismiss();
                }
            }
        };
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract Animation getShowAnimation();

    /**
     * 点击该View关闭弹窗，返回null则不处理
     */
    protected abstract View getClickToDismissView();

    protected View getPopupViewById(int resId) {
        // Inflating with a null parent drops the layout params on the layout's root.
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    protected Animation getDefaultAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        // Fades from transparent to opaque over 300 ms; the scale helper uses the same duration.
        animation.setDuration(300);
        return animation;
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(300);
        return animation;
    }

    protected void setViewClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * 是否允许返回键关闭弹窗
     */
    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View animaView = getAnimaView();
        Animation animation = getShowAnimation();
        // No animation runs if either the animated view or the animation is null.
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public void dismiss() {
        // The flag is set only for the duration of this call, so later dismiss calls from the
        // framework are again filtered by backPressEnable.
        dismissing = true;
        mPopupWindow.dismiss();
        dismissing = false;
    }
}
