/*
 * Shows a popup whose CountDownView starts from setTime(15, 0) and uses a right-side entry style
 * and its own background. Counting begins 500 ms after construction. When the view reports the
 * end, the popup closes itself and then calls the caller's CounrDownBack. There are no buttons,
 * and the click handler has no cases.
 */
package com.fenlaren.driver.popup.countdownpopup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.fenlaren.driver.R;
import com.fenlaren.driver.popup.BasePopupWindow;
import com.fenlaren.driver.widget.CountDownView;

public class CountDownPopup extends BasePopupWindow implements View.OnClickListener{

    private CountDownView count_down_time;
    CounrDownBack back;

    public CountDownPopup(Activity context,CounrDownBack back) {
        super(context);
        this.back = back;
        count_down_time = (CountDownView) findViewById(R.id.count_down_time);
        count_down_time.setTime(15, 0);
        count_down_time.setAnimationStyle("from_right");
        count_down_time.setBackgroundResource(R.drawable.count_down_bg);
        count_down_time.setOnTimeListener(new CountDownView.OnTimeListener() {
            @Override
            public void onTimeStart() {

            }

            @Override
            public void onTimeEnd() {
                // Dismiss first, so countBack runs with the popup already closed.
                dismiss();
                back.countBack();
            }
        });
        // Counting is started later on the view's message queue, not inside the constructor.
        count_down_time.postDelayed(new Runnable() {
            @Override
            public void run() {
                count_down_time.startCountDown();
            }
        },500);

    }


    @Override
	protected Animation getShowAnimation() {
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(this.getDefaultAlphaAnimation());
		return set;
	}

	@Override
	protected View getClickToDismissView() {
		return null;
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(R.layout.popup_count_down);
	}

	@Override
	public View getAnimaView() {
		return findViewById(R.id.popup_anima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

    /**
     * Fired once per finished countdown, after the popup has been dismissed.
     */
    public interface CounrDownBack{

        void countBack();
    }

}
