/*
 * A list cell for the background picker that shows one drawable resource as a downsampled RGB_565
 * bitmap and shows selection through Checkable. setImgResId drives getBitmap, which calls
 * loadBitmap to decode the resource and store it under its id as a SoftReference in this view's
 * own map, then reads the bitmap back out. The decode size comes from the screen metrics in
 * AppConfig when they are set, otherwise from fixed per-resource sample sizes.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BackgroundItemView extends RelativeLayout implements Checkable {
	private boolean checked;
	private ImageView backgroundImage = null;
	private ImageView selectIndicator = null;
	private Context context;
	/**
	 * Keyed by Integer resource id with SoftReference values holding Bitmaps; each cell has its
	 * own map, so cells never share decoded bitmaps.
	 */
	Map bitmapCache = new HashMap();
	public BackgroundItemView(Context context) {
		this(context, null, 0);
	}

	public BackgroundItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.activity_background_item, this);
		this.backgroundImage = ((ImageView) findViewById(R.id.backgoundview));
		this.selectIndicator = ((ImageView) findViewById(R.id.backgroundselect));
	}

	/**
	 * The returned bitmap is read from the reference that loadBitmap just stored; it is null if
	 * decoding produced nothing or the reference has been cleared.
	 */
	private Bitmap getBitmap(int id) {
		SoftReference bitmapReference = (SoftReference) this.bitmapCache
				.get(Integer.valueOf(id));
		if (bitmapReference == null) {
			this.loadBitmap(id);
			bitmapReference = (SoftReference) this.bitmapCache.get(Integer
					.valueOf(id));
		}
		Bitmap bitmap = null;
		if (bitmap == null) {
			loadBitmap(id);
			bitmap = ((Bitmap) ((SoftReference) this.bitmapCache.get(Integer
					.valueOf(id))).get());
		}
		return bitmap;
	}

	private void loadBitmap(int id) {
	
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// Without screen metrics, the listed resources decode at full size and every other one at
		// sample size 4, a quarter of each dimension and a sixteenth of the pixels.
		if (AppConfig.displayMetrics == null) {
			if (id == R.drawable.back2 || id == R.drawable.backs2
					|| id == R.drawable.backs1)
				options.inSampleSize = 1;
			else if (id == R.drawable.backmm1 || id == R.drawable.backmm2
					|| id == R.drawable.backmm3 || id == R.drawable.backmm4)
				options.inSampleSize = 1;
			else
				options.inSampleSize = 4;
		} else {		
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(), id, options2);
			// Half the screen width times half the height in integer math, e.g. 1080x1920 gives
			// 540*1920/2 = 518400 pixels; the bounds-only pass above lets calculateInSampleSize
			// compare the image size to this budget.
			int maxPixels = AppConfig.displayMetrics.widthPixels/2 * AppConfig.displayMetrics.heightPixels/2;
			options.inSampleSize = AppUtils.calculateInSampleSize(options2, -1, maxPixels);
		}
		Log.i("samplesize", options.inSampleSize + "");
		// RGB_565 uses two bytes per pixel, half of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id,
				options);
		SoftReference reference = new SoftReference(bitmap);
		this.bitmapCache.put(Integer.valueOf(id), reference);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Checked cells get the background drawable and a visible indicator; unchecked cells drop the
	 * drawable and hide the indicator with GONE so it takes no space.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		setBackgroundDrawable(checked ? this.getResources().getDrawable(
				R.drawable.background) : null);
		this.selectIndicator.setVisibility(checked ? VISIBLE : GONE);
	}

	public void setImgResId(int resId) {
		if (this.backgroundImage != null)
			this.backgroundImage.setImageBitmap(getBitmap(resId));
	}

	public void toggle() {
		setChecked(!checked);
	}
}
