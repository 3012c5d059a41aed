/*
 * A TextView that counts down by one each second on the main thread: setTime sets the range,
 * startCountDown restarts from startTime and calls onTimeStart, and the tick runnable decrements,
 * redraws, and either reposts itself or calls onTimeEnd.
 */
package com.fenlaren.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 倒计时显示，每秒减一，到终点时回调 onTimeEnd
 */
public class CountDownView extends TextView {

    private int startTime;
    private int endTime;
    private int current;
    private String animationStyle;
    private OnTimeListener onTimeListener;
    /**
     * Bound to the main looper, so each tick runs on the thread that may change the view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            current--;
            showTime();
            // With setTime(60, 0) the text goes 59, 58 and so on, and onTimeEnd fires on the
            // sixtieth tick when 0 shows; if startTime is not above endTime, the first tick ends
            // the countdown.
            if (current <= endTime) {
                if (onTimeListener != null) {
                    onTimeListener.onTimeEnd();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param startTime 开始的秒数
     * @param endTime   结束的秒数
     */
    public void setTime(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        current = startTime;
        setText(String.valueOf(startTime));
    }

    /**
     * "from_right"：数字从右侧滑入
     */
    public void setAnimationStyle(String animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    public void startCountDown() {
        // Removing a pending tick first keeps repeated calls from running two countdowns at double
        // speed.
        handler.removeCallbacks(tick);
        current = startTime;
        showTime();
        if (onTimeListener != null) {
            onTimeListener.onTimeStart();
        }
        handler.postDelayed(tick, 1000);
    }

    private void showTime() {
        setText(String.valueOf(current));
        if ("from_right".equals(animationStyle)) {
            // Slides the new number in from one view width to the right over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(300);
            startAnimation(animation);
        }
    }

    public interface OnTimeListener {
        void onTimeStart();

        void onTimeEnd();
    }
}
