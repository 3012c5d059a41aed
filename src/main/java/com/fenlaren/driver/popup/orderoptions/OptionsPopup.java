/*
 * Menu popup with three text options. When kind is 4, a tap on an option reports 1, 2 or 3 through
 * OptionsClickBack. Every tap on a registered view then dismisses the popup. The view lookups
 * depend on popupView, which getPopupView stores. The entry animation combines a scale-up with a
 * fade.
 */
package com.fenlaren.driver.popup.orderoptions;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.popup.BasePopupWindow;

public class OptionsPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Option label texts, padded with spaces around and inside the characters.
     */
    public static final String INCOME = "  收    入  ";
    public static final String DEDUCTION = "  扣    款  ";
    public static final String WITHDRAW = "  提    现  ";

    private TextView first;
    private TextView second;
    private TextView third;

    private OptionsClickBack optionsClick;
    /**
     * Selects behaviour in onClick: only 4 forwards the choice, and any other value just
     * dismisses.
     */
    private int kind;
    private TextView line1;
    private TextView line2;
    private View popupView;
    private boolean hasDianLine;

    public OptionsPopup(Activity context, int kind, OptionsClickBack optionsClick,boolean hasDianLine) {
        super(context);
        this.kind = kind;
        this.optionsClick = optionsClick;
        this.hasDianLine = hasDianLine;
        bindEvent(kind);
    }

    private void bindEvent(int kind) {
        // popupView must already have been set by getPopupView. Otherwise no views are found and
        // no click listeners are registered.
        if (null !=popupView) {
            first = (TextView) popupView.findViewById(R.id.first);
            first.setOnClickListener(this);
            second = (TextView) popupView.findViewById(R.id.second);
            second.setOnClickListener(this);
            third = (TextView) popupView.findViewById(R.id.third);
            third.setOnClickListener(this);
            line1 = (TextView) popupView.findViewById(R.id.line1);
            line2 = (TextView) popupView.findViewById(R.id.line2);
        }
    }


    @Override
    protected Animation getShowAnimation() {
        // true makes the set's DecelerateInterpolator apply to both children. The scale goes from
        // 0 to 1 on both axes, with the pivot at (1f, 0f) relative to the view itself, together
        // with the default fade.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(this.getScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(this.getDefaultAlphaAnimation());
        return set;
    }

    @Override
    protected View getClickToDismissView() {
        // Like getAnimaView, this throws if popupView is still null, so it relies on getPopupView
        // having run first.
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View getPopupView() {
         // Inflated without a parent and cached for bindEvent and the two lookup methods.
         popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_order_options, null);
        return popupView;
    }

    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View v) {
        // Maps first/second/third to 1/2/3. With kind 3, for example, a tap on second reports
        // nothing and only dismisses.
        if (kind == 4) {
            switch (v.getId()) {
                case R.id.first:
                    optionsClick.optionsClick(1);
                    break;
                case R.id.second:
                    optionsClick.optionsClick(2);
                    break;
                case R.id.third:
                    optionsClick.optionsClick(3);
                    break;
            }
        }
        dismiss();
    }

    /**
     * Receives the 1-based index of the tapped option; it is only called when kind is 4.
     */
    public interface OptionsClickBack {

        public void optionsClick(int click);
    }
}
