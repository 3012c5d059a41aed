/*
 * Contract for a view that follows a ViewPager. It is itself a page change listener, and
 * setOnPageChangeListener lets other code still receive those page events.
 */
package com.fenlaren.driver.widget.pagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    public void setViewPager(ViewPager view);
    
    public void setViewPager(ViewPager view, int initialPosition);
    
    public void notifyDataSetChanged();
    
    public void setCurrentItem(int item);
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);    
	
}
