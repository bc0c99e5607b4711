/*
 * Builds a horizontal row of two text views in code and fills both from the MyLine styleable
 * attributes. After that, only the right-hand value can be changed or read.
 */
package com.eldaria.pattonutil1_0.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.recoverycenter.R;

/** 一行：左边是标签（app:text1_text），右边是值（app:text2_text / setText2_text） */
public class MyLine extends LinearLayout {
    private TextView text1;
    private TextView text2;

    public MyLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        text1 = new TextView(context);
        text2 = new TextView(context);
        // Width 0 with weight 1 lets the label take all the space the value leaves, which pushes
        // the value to the right edge.
        addView(text1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(text2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyLine);
        text1.setText(a.getString(R.styleable.MyLine_text1_text));
        text2.setText(a.getString(R.styleable.MyLine_text2_text));
        // The TypedArray has to be recycled once both strings are read.
        a.recycle();
    }

    public void setText2_text(String text) {
        text2.setText(text);
    }

    public String getText2_text() {
        // Returns the text currently shown as a String, including text that was set from XML.
        return text2.getText().toString();
    }
}
