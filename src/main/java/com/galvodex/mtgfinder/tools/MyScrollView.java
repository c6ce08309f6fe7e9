/*
 * ScrollView whose onInterceptTouchEvent always returns false, so it never takes a touch gesture
 * away from its children.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截触摸事件，交给子视图处理
        return false;
    }


}
