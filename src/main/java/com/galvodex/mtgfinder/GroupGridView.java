/*
 * A GridView that measures its full content height so it can sit inside a scrolling parent, with
 * public position fields for callers to set.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GroupGridView extends GridView{
	public int selectedPosition = -1;
	public int scrollPosition = 0;
	public int groupIndex = -1; // 所在的分组
	public int listPosition = -1;

	public GroupGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Integer.MAX_VALUE >> 2 still fits in a MeasureSpec's size bits; with AT_MOST the grid
	 * reports the height of all its rows instead of scrolling.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//重写 使该控件自动适应屏幕大小显示
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
