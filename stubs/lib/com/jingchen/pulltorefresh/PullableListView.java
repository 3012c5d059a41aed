// Stands in for jingchen's PullableListView: a ListView that tells whether it stands at its top or at its end.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean canPullDown() {
        return getCount() == 0 || getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /**
     * An empty list gives false here, unlike jingchen's PullableListView, which lets an empty list
     * pull up.
     */
    public boolean canPullUp() {
        int last = getChildCount() - 1;
        return getCount() > 0 && last >= 0 && getLastVisiblePosition() == getCount() - 1
                && getChildAt(last).getBottom() <= getHeight() - getPaddingBottom();
    }
}
