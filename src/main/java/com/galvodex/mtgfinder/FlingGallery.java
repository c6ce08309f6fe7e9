/*
 * Gallery that turns each fling into a one-item step by simulating a D-pad key press.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlingGallery extends Gallery {

	public FlingGallery(Context context){
		super(context);   
    }   
   
    private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
		return e2.getX()>e1.getX();  
    }   
   
    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    
		// A rightward drag (e2 to the right of e1) maps to DPAD_LEFT, the previous item;
		// super.onFling is never called, so there is no momentum scroll, and flings with a null
		// event do nothing.
		if(e1!=null && e2!=null){
	        if(isFlingRight(e1, e2)){  
	            onKeyDown(KeyEvent. KEYCODE_DPAD_LEFT, null);  
	        }else{  
	            onKeyDown(KeyEvent. KEYCODE_DPAD_RIGHT, null);  
	        }   
		}   
		return false;   
    }   
}
