/*
 * Feeds the background picker list with one BackgroundItemView per resource id in
 * AppConfig.backgroundIds; each item is the resource id and each item id is its position.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galvodex.mtgfinder.tools.AppConfig;

class BackgroundAdapter extends BaseAdapter {
	final BackgroundActivity activity;
	public BackgroundAdapter(BackgroundActivity activity, Context ctx) {
		this.activity=activity;
		context = ctx;
		
	}

	public Integer getImageResId(int pos) {
		return AppConfig.backgroundIds[pos];
	}

	private Context context;
 
	@Override
	public int getCount() {
		return AppConfig.backgroundIds.length;
	}

	@Override
	public Object getItem(int position) {
		return getImageResId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when the list passes one back, so any recycled view must be a
	 * BackgroundItemView; any exception while inflating or decoding makes this return null instead
	 * of a view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BackgroundItemView itemView;
		try {
			if (convertView == null)
			{
				itemView = new BackgroundItemView(this.context);
				itemView
						.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			} else {
				itemView = (BackgroundItemView) convertView;
			}
			// Both branches set the same image for the position, so the busy flag set by
			// BackgroundScrollListener only shows up in the log line.
			if (!activity.busy) {
				itemView.setImgResId(this.getImageResId(position));
			} else {
				itemView.setImgResId(this.getImageResId(position));
			}
			Log.i("busy", activity.busy + "");
		} catch (Exception ex) {
			return null;
		}
		return itemView;
	}
}
