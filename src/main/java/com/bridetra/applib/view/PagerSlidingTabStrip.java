/*
 * Horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one text tab per
 * adapter page inside a single LinearLayout and wires each tab to select its page. It also
 * installs a page listener, so a page change flows back into selectTab. selectTab recolours the
 * tabs, scrolls the chosen one into view and triggers onDraw, which paints the bottom line, the
 * dividers and an indicator under the current page. onDraw reads the pager field, which is set
 * together with the tabs.
 */
package com.bridetra.applib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签，点击标签切换页面，选中的标签随页面变化
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFFFF7742;

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Colours are ARGB. The indicator defaults to the selected-text colour; 0x1A000000 is black at
     * about 10% opacity.
     */
    private int indicatorColor = SELECTED_TEXT_COLOR;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView is a ViewGroup, which skips onDraw by default. Clearing this flag
        // lets the lines and indicator be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // The container wraps its width so it can grow past the screen and scroll. It is the
        // strip's single child, which is all HorizontalScrollView allows.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clearing first lets this be called again, for example with a new pager, without
        // duplicating tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The tab count is read from the adapter only here; later adapter changes need another
        // call to rebuild the tabs.
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each click listener captures its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // setOnPageChangeListener replaces any single listener already on the pager instead of
        // adding one.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the current page immediately, because no page-selected callback fires for it.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Only the matching tab is marked; a position outside the tabs leaves every tab
            // unselected.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
        // The guard keeps an out-of-range position from indexing a missing child. The scroll
        // brings the tab's left edge to the strip's left as far as the scroll range allows.
        if (position < tabsContainer.getChildCount()) {
            smoothScrollTo(tabsContainer.getChildAt(position).getLeft(), 0);
        }
        // Redraws so onDraw moves the indicator.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // There are no tabs when setViewPager has not run or the adapter is empty, so nothing is
        // drawn.
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // A 2px line along the bottom across the full tab row, in the same coordinates as the
        // children's getLeft and getRight.
        canvas.drawRect(0, height - 2, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            int right = tabsContainer.getChildAt(i).getRight();
            // A 1px divider to the right of every tab except the last, spanning the middle half of
            // the height; with height 48 it runs from y=12 to y=36.
            canvas.drawRect(right, height / 4, right + 1, height * 3 / 4, paint);
        }
        // Clamps the current page to the last tab, so a pager index beyond the tabs draws under
        // the last one.
        View selected = tabsContainer.getChildAt(Math.min(pager.getCurrentItem(), count - 1));
        paint.setColor(indicatorColor);
        // A 6px indicator drawn after the underline, so it covers it under the selected tab.
        canvas.drawRect(selected.getLeft(), height - 6, selected.getRight(), height, paint);
    }

    /**
     * Each colour setter stores the value and invalidates, so the next draw uses it.
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }
}
