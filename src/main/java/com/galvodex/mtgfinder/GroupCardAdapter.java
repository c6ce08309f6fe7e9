/*
 * Supplies the card images for one grid, in one of two modes. In list mode, items come from the
 * activity's randomCards and server links and are numbered by position. Otherwise they are
 * groupcard rows of one group and category, selected through findLabel and the main or side state
 * filter. Image files are resolved under the settings directory, and the language setting picks
 * the file name. Decoded bitmaps are cached by path in soft references, and a shared placeholder
 * sits under "nopic".
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.galvodex.mtgfinder.filter.ServerLink;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class GroupCardAdapter extends BaseAdapter {
	final GroupmakeAct activity;
	/**
	 * Group id joined into SQL; used only when useList is false.
	 */
	public String groupId = "";
	/**
	 * -1 means the count is queried from the database; any other value indexes activity.counts and
	 * selects the category passed to findLabel.
	 */
	public Integer groupIndex = -1;
	/**
	 * True switches items to activity.randomCards and server links instead of groupcard rows.
	 */
	public Boolean useList = false;
	private Context context;
	// List cache table
	Map bitmapCache = new HashMap();

	// cache 1 picture
	private void cacheBitmap(String sfilepath, File file) {
		// Decodes at full size (sample 1) in RGB_565, which uses two bytes per pixel.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// put into cache
		if (sfilepath.equals("nopic") || !file.exists() || file.isDirectory()) {
			Bitmap bitmap = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.nopic);
			SoftReference reference = new SoftReference(bitmap);
			this.bitmapCache.put("nopic", reference);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(
					file.getAbsolutePath(), options);
			SoftReference reference = new SoftReference(bitmap);
			this.bitmapCache.put(sfilepath, reference);
		}
	}

	// get bitmap from cache
	private Bitmap loadBitmap(String sfilepath, File file) {
		// On a cache miss the bitmap is decoded and stored, then read back from the map.
		SoftReference reference = (SoftReference) this.bitmapCache
				.get(sfilepath);
		if (reference == null) {
			cacheBitmap(sfilepath, file);
			reference = (SoftReference) this.bitmapCache
					.get(sfilepath);
		}

		Bitmap bitmap = (Bitmap) reference.get();

		// A cleared soft reference means the bitmap was reclaimed, so it is decoded again.
		if (bitmap == null) {
			cacheBitmap(sfilepath, file);
			reference = (SoftReference) this.bitmapCache
					.get(sfilepath);
			bitmap = (Bitmap) reference.get();
		}

		return bitmap;
	}

	public GroupCardAdapter(GroupmakeAct act, Context context) {
		this.activity = act;
		this.context = context;
		// Creates and opens the activity's shared database if needed, because getCount and getView
		// query it.
		initDatabase();
	}

	private void initDatabase() {
		if (activity.db == null)
			activity.db = new CardDatabase(context);
		if (!activity.db.isOpen()) {
			activity.db.open();
		}
	}

	public Integer boxPosition(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public int getCount() {
		try {
			if (!useList.booleanValue()) {
				// Category counts come precomputed; for example, groupIndex 3 returns counts[3]
				// without a query.
				if (groupIndex.intValue() > -1)
					return activity.counts[groupIndex.intValue()];
				else
					return activity.db
							.queryCount("select count(*) from groupcard where groupid="
									+ groupId);
			} else {
				return activity.randomCards.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure reports zero items.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return boxPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemView itemview = null;
		Cursor c = null;
		if (convertView == null) {
			itemview = new GridItemView(context);
			itemview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		} else {
			itemview = (GridItemView) convertView;
		}
		if (useList) {
			Bitmap bitmap = null;
			try {
				File picFile;
				String gpath = "";
				// Random mode builds the path as settings directory + the link's baseUrl + title
				// or author, chosen by the language setting.
				ServerLink lk = activity.getServerLink(position);
				gpath = AppUtils.getDirectoryPath(activity.settings) + lk.baseUrl;
				String sfilepath = "";
				if (activity.settings.getLanguage()) {
					sfilepath = gpath + lk.title;
				} else {
					sfilepath = gpath + lk.author;
				}
				picFile = new File(sfilepath);
				Log.i("picpath", sfilepath);
				// If the file is missing, the cached placeholder is used.
				if (picFile.exists()) {
					bitmap = loadBitmap(sfilepath, picFile);
				} else {
					bitmap = loadBitmap("nopic", null);

				}

			} catch (Exception e) {
				// On any error the placeholder is decoded directly, bypassing the cache.
				try {
					bitmap = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.nopic);
				} catch (Exception e1) {
					e.printStackTrace();
				}
				e.printStackTrace();
			}

			itemview.setImgResId(bitmap);
			// Random items are numbered from 1 by position.
			itemview.setNumber(String.valueOf(position + 1));
		} else {
			// Defaults shown when no row matches: quantity "1" and no image.
			String number = "1";
			Bitmap bitmap = null;
			try {
				String selection = "groupid=" + groupId;
				// findLabel gives the card at this position within the category. The state filter
				// keeps main rows (state >= 0) apart from the other rows of the same card.
				String cpic = activity.findLabel(groupIndex, position);
				Boolean mainBoard = activity.isMainCategory(groupIndex);
				selection += " and cpic='" + cpic + "' and state"
						+ (mainBoard ? ">=0" : "<0");
				// Only the first matching row is read (limit 0,1); columns 0 to 3 are path,
				// number, cpic and epic.
				c = activity.db.queryTable("groupcard", new String[] { "path",
						"number", "cpic", "epic" }, selection, null, null,
						null, null, String.valueOf(0) + ",1", false);
				if (c.moveToFirst()) {
					number = String.valueOf(c.getInt(1));
					String gpath = c.getString(0);
					// Every "/mtgfinder" in the stored path is removed before the settings
					// directory is prefixed; for example, "/mtgfinder/m10/" becomes "/m10/".
					if (gpath.indexOf("/mtgfinder") >= 0) {
						gpath = gpath.replace("/mtgfinder", "");
					}
					String sfilepath = AppUtils.getDirectoryPath(activity.settings)
							+ gpath;
					if (activity.settings.getLanguage()) {
						sfilepath += c.getString(2);
					} else {
						sfilepath += c.getString(3);
					}
					File picFile = new File(sfilepath);
					if (picFile.exists()) {
						bitmap = loadBitmap(sfilepath, picFile);
					} else {
						bitmap = loadBitmap("nopic", null);

					}
				}
			} catch (Exception e) {
				try {
					bitmap = BitmapFactory.decodeResource(context
							.getResources(), R.drawable.nopic);
				} catch (Exception e1) {
					e.printStackTrace();
				}
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including after an error.
				if (c != null) {
					c.close();
				}
			}

			itemview.setImgResId(bitmap);
			itemview.setNumber(number);
		}

		return itemview;
	}
}
