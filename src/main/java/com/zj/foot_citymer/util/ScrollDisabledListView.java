/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, which fits the size bits of
 * MeasureSpec. This lets ListView size itself to all its rows, so an enclosing scroll view does
 * the scrolling.
 */
package com.zj.foot_citymer.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView，自身不滚动，显示全部行
 */
public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
