/*
 * Button that counts down once a second after startTimer, showing "<n>S" and staying disabled
 * until it returns to its idle label. A java.util.Timer thread posts an empty message each tick to
 * a Handler, which updates countTime and the text on the view's thread and reports each tick and
 * the end to CountBtnClickListener. Clicks only reach that listener, and callers decide when to
 * start. The last tick, stopCount and detaching from the window all end in stopTimer.
 */
package com.fenlaren.driver.widget.countdown;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @类名 CountdownButton
 * @功能描述 计时按钮
 */
public class CountdownButton extends Button {
    public static final int DEFAULT_TIME = 120;
    /**
     * Seconds left. stopTimer resets it, so every run starts at 120.
     */
    private int countTime = DEFAULT_TIME;
    private boolean isEnable = true;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private CountBtnClickListener countBtnClickListener;

    public CountBtnClickListener getCountBtnClickListener() {
        return countBtnClickListener;
    }

    public void setCountBtnClickListener(CountBtnClickListener countBtnClickListener) {
        this.countBtnClickListener = countBtnClickListener;
    }

    public CountdownButton(Context context) {
        super(context);
        init(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Handler() binds to the Looper of the thread that builds the view, so the text changes run
     * there rather than on the Timer's own thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first tick fires without delay, so "119S" shows at once. After 120 ticks
            // countTime is 0: onCounting(0) runs, then stopTimer replaces "0S" with the idle label
            // before onCountComplete is called.
            countTime--;
            setText(countTime + "S");
            if (countBtnClickListener != null) {
                countBtnClickListener.onCounting(countTime);
            }
            if (countTime == 0) {
                stopTimer();
                if (countBtnClickListener != null) {
                    countBtnClickListener.onCountComplete();
                }
            }
        }
    };

    /**
     * 功能描述：开始倒数
     */
    public void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 0, 1000);
            isEnable = false;
            setEnabled(false);
        }


    }

    /**
     * 功能描述：停止倒计时
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing both lets the next startTimer build fresh objects, because a cancelled
            // Timer or TimerTask cannot be scheduled again.
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        countTime = DEFAULT_TIME;
        setText("获取验证码");
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the timer thread from posting ticks once the view has left its window.
        stopTimer();
    }

    /**
     * 功能描述：结束该按钮计时
     */
    public void stopCount() {
        stopTimer();
    }

    private void init(Context context) {
        setText("获取验证码");
        setTextColor(Color.parseColor("#ffffff"));
        // A View holds one OnClickListener, so setting another from outside drops this forwarding
        // to countBtnClickListener.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (countBtnClickListener != null) {
                    countBtnClickListener.onClick(v);
                }
            }
        });
    }

    public interface CountBtnClickListener {
        void onCountComplete();

        void onCounting(int countTime);

        void onClick(View v);
    }
}
