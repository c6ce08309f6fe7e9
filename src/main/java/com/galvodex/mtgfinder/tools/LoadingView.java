/*
 * Animates through the drawable ids given to setImageIds. startAnimation starts a background
 * thread whose run advances frame modulo frameCount every 350 ms and calls postInvalidate, and
 * onDraw then shows imageIds[frame]. The thread returns after seven sleeps, when total reaches
 * 2450 ms, the first multiple of 350 at or above 2200.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView implements Runnable {
    private boolean stopped = false;
    private int frame = 0;
    private int frameCount = 1;
    private int[] imageIds;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        new Thread(this).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if( imageIds != null && imageIds.length > 0){
            setImageResource(imageIds[frame]);
        }
    }

    @Override
    public void run() {

        int total = 0;
        while (true) {
            // frameCount stays 1 until setImageIds receives a non-empty array, which keeps frame
            // at 0. With four images the frames run 1, 2, 3, 0, 1, 2, 3.
            frame  = ++frame % frameCount;
            postInvalidate();

            try {
                Thread.sleep(350);
                total += 350;
                if (total >= 2200)
                    return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
        if( this.imageIds != null && this.imageIds.length > 0){
            frameCount = this.imageIds.length;
        }
    }
}
