// Stands in for jingchen's PullToRefreshLayout: around one PullableListView, a drag down at its top refreshes, a drag up at its end loads more.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends LinearLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0, REFRESHING = 1, LOADING = 2;

    private int state = INIT;
    private final TextView header;
    private final TextView footer;
    private PullableListView list;
    private OnPullListener listener;
    private boolean pullUpEnable = true;
    private final float threshold;
    private final int touchSlop;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = 60 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        footer = label(context);
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setTextColor(Color.GRAY);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This stub takes its only child as the list and makes its own text header and footer,
        // while jingchen's layout expects the header, the pullable view and the footer as its
        // three children in that order.
        list = (PullableListView) getChildAt(0);
        list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(header, 0);
        addView(footer);
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (state == INIT) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    pull(ev.getY() - downY, false);
                    break;
                case MotionEvent.ACTION_UP:
                    pull(ev.getY() - downY, true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pull(0, true);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pull(float dy, boolean released) {
        boolean down = dy > touchSlop && list.canPullDown();
        boolean up = dy < -touchSlop && pullUpEnable && list.canPullUp();
        boolean far = Math.abs(dy) >= threshold;
        header.setVisibility(down && (far || !released) ? VISIBLE : GONE);
        footer.setVisibility(up && (far || !released) ? VISIBLE : GONE);
        if (down) {
            header.setText(!far ? "下拉刷新" : released ? "正在刷新..." : "释放立即刷新");
            if (far && released) {
                state = REFRESHING;
                if (listener != null) listener.onRefresh(this);
            }
        } else if (up) {
            footer.setText(!far ? "上拉加载更多" : released ? "正在加载..." : "释放立即加载");
            if (far && released) {
                state = LOADING;
                if (listener != null) listener.onLoadMore(this);
            }
        }
    }

    public void refreshFinish(int refreshResult) {
        if (state == REFRESHING) {
            finish(header, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        }
    }

    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            finish(footer, refreshResult == SUCCEED ? "加载成功" : "加载失败");
        }
    }

    private void finish(final TextView view, String text) {
        state = INIT;
        view.setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == INIT) view.setVisibility(GONE);
            }
        }, 800);
    }
}
