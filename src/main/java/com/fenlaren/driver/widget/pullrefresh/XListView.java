/*
 * A ListView with a pull-down header and a load-more footer. onTouchEvent grows the header while
 * the list is at its top and, on release, starts a refresh when the header passed the threshold.
 * The footer starts a load when tapped or, with auto-load on, when scrolling stops at the end. The
 * refreshing and loading flags block repeated starts until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.fenlaren.driver.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表。头部占第一个位置，所以条目的position要减一
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private TextView headerText;
    private TextView footerText;
    private IXListViewListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoad;
    private boolean enableAutoLoad;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    private float lastY = -1;
    private int threshold;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Sixty dp in pixels: the pull height that triggers a refresh and the height the header
        // holds while refreshing; the footer is two thirds of it.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xff999999);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable; because it comes first, it shifts every item's position by one.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(0xff999999);
        footerText.setText("查看更多");
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, threshold * 2 / 3));
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // Registers for scroll state changes, which drive auto-load.
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        enableRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enableLoad = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
        // A load in progress keeps its 正在加载... text.
        if (!loading) {
            footerText.setText("查看更多");
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        // During a refresh the 正在刷新... text stays until the refresh stops.
        if (!refreshing) {
            setHeaderText("下拉刷新");
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerText.setText("查看更多");
        }
    }

    private void setHeaderText(String state) {
        headerText.setText(refreshTime == null ? state : state + "\n最近更新：" + refreshTime);
    }

    private int getHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // A negative height from an upward drag is clamped to zero.
        params.height = Math.max(height, 0);
        headerText.setLayoutParams(params);
        // Outside a refresh, the label tells whether releasing now would refresh.
        if (!refreshing) {
            setHeaderText(params.height > threshold ? "松开刷新" : "下拉刷新");
        }
    }

    private void startRefresh() {
        refreshing = true;
        // refreshing is already true, so setHeaderHeight leaves the text for the next line to set.
        setHeaderHeight(threshold);
        setHeaderText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards footer taps and scroll stops alike, so only one load runs at a time and none runs
        // while loading is disabled.
        if (enableLoad && !loading) {
            loading = true;
            footerText.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 means no DOWN was recorded since the last release, so this MOVE becomes the
                // starting point.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enableRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Movement is divided by 1.8 as resistance, so a 90 px drag opens the header
                    // by 50 px; setSelection keeps the header in view, and returning true stops
                    // the list from scrolling during the pull.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / 1.8f));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > threshold) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // Turned into a cancel so that the release after a pull does not reach super
                    // as a tap on an item.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this holds when the footer is the last
        // visible row.
        if (scrollState == SCROLL_STATE_IDLE && enableAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
