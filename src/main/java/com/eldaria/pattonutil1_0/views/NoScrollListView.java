/*
 * Makes a ListView measure to the full height of all its rows, so an enclosing scroll container
 * does the scrolling.
 */
package com.eldaria.pattonutil1_0.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 在 ScrollView 中显示全部行的 ListView */
public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted down to a value
        // that fits. AT_MOST then lets the list take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
