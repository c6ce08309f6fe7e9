/*
 * Grid cell view that inflates grid_item into itself, shows a card bitmap, and overlays an
 * optional number badge. It implements Checkable so a choice-mode grid can mark it. The checked
 * state swaps in a background drawable, and toggle flips it through setChecked.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppUtils;

public class GridItemView extends RelativeLayout implements Checkable {
	private ImageView image = null;
	private TextView numberText = null;
	private FrameLayout numberFrame = null;
	private boolean checked;
	private Context context;

	/**
	 * Delegates with null attributes and default style 0.
	 */
	public GridItemView(Context c) {
		this(c, null, 0);
	}

	/**
	 * The child views are looked up once here. setNumber expects numbertext and numberimg to exist
	 * in grid_item, and setImgResId skips the bitmap if img_view was not found.
	 */
	public GridItemView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		this.context = c;
		LayoutInflater.from(context).inflate(R.layout.grid_item, this);
		this.image = ((ImageView) findViewById(R.id.img_view));
		this.numberText = (TextView) findViewById(R.id.numbertext);
		this.numberFrame = ((FrameLayout) findViewById(R.id.numberimg));
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (this.checked)
			setBackgroundDrawable(getResources().getDrawable(
					R.drawable.background));
		else
			setBackgroundDrawable(null);
	}

	public void setImgResId(Bitmap bitmap) {
		if (this.image != null) {
			try {
				this.image.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setNumber(String cardNumber) {
		// An empty number hides the whole badge frame. The previous text stays set but is not
		// shown.
		if (AppUtils.isEmpty(cardNumber))
			this.numberFrame.setVisibility(View.GONE);
		else {
			this.numberText.setText(cardNumber);
			this.numberFrame.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);
	}
}
