/*
 * Supplies one ImageView per magicdata row to a Gallery. filter is a SQL condition without the
 * where keyword, and sortOrder is appended to the query as it stands. getCount counts the matching
 * rows, and getView fetches the row at its position with limit position,1. getView then builds a
 * file path from that row's folder and picture name and decodes the image through a map of soft
 * references. A missing file or picture name falls back to the bundled nopic image.
 */
package com.galvodex.mtgfinder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CardImageAdapter extends BaseAdapter {
    private Context context;
    private TextView nameView;


	public Boolean loaded = false;
	public String filter = null;
	public String sortOrder = "";

	private CardDatabase db = null;
	
	/**
	 * Keys are picture names or nopic, and values are SoftReferences to decoded Bitmaps, so the
	 * runtime may clear them under memory pressure.
	 */
	Map bitmapCache= new HashMap();
	
	
    private AppSettings settings;

    public CardImageAdapter(Context c, CardDatabase db,TextView nameView) {
        context = c;
        this.db = db;
        this.nameView = nameView;
        settings = new AppSettings(context);
    }

    public int getCount() {
    	int count=0;
    	try {
	    	if (AppUtils.isEmpty(this.filter)) {
				// Any query error is logged and leaves the count at zero, which shows an empty
				// gallery.
				count = this.db.queryCount("select count(*) from magicdata;");
			} else {
				count = this.db.queryCount("select count(*) from magicdata where " + this.filter + ";");
			}
			Log.i("count",count+"");
			
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
	    return count;
	}

    public Object getItem(int position) {
        // Items are identified only by position; getView looks the row up again.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	
       // A new ImageView is built on every call; convertView is not reused.
       ImageView imageView = new ImageView(context);
       
       // 3D mode uses a fixed 140x95 cell. 2D mode scales a 312x445 base by the size setting, so
       // 0.5 gives 156x222 after truncation.
       if (settings.getGalleryIs3d()) {
    	   imageView.setLayoutParams(new Gallery.LayoutParams(140, 95));
       } else {
	       
    	   float width=(312 * settings.getSizeFor2d());
	       float height=(445 * settings.getSizeFor2d());
	
	

	       imageView.setLayoutParams(new Gallery.LayoutParams((int)width, (int)height));
       }
       imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

	   Cursor c = null;
		try {
			String whereClause="";
			if (AppUtils.isEmpty(filter))
				whereClause = "";
			else
				whereClause = "where " +filter;
			// Offset paging returns only the row at position, under the same filter that getCount
			// used, so both calls must see the same filter value.
			c = this.db.runQuery("select path,cpic,pic from magicdata " + whereClause + " " + this.sortOrder + " limit " +
					Integer.toString(position) +	",1;");
				if (c.moveToFirst()) {
					// Backslashes are removed from the stored folder before it is wrapped as
					// /data/<folder>/.
					String path = "/data/" + c.getString(0).replace("\\", "") + "/";
					String pic = c.getString(1);
					// When the language setting is false, the pic column replaces cpic, and an
					// empty value becomes nopic.
					if (!settings.getLanguage()) {
						pic = c.getString(2);
						if (AppUtils.isEmpty(pic)) {
							pic = "nopic";
						}
					}

					String imagePath = AppUtils.ensureAppDirectories(settings) + path + pic;

					File imageFile = new File(imagePath);
					if (!imageFile.exists() || pic.equals("nopic")) {
						imageView.setImageBitmap(loadBitmap("nopic", imageFile));
					} else {
						imageView.setImageBitmap(loadBitmap(pic, imageFile));
						
					}
					
				}
			} catch (Exception ex) {
				// Any failure during lookup or decoding shows the bundled placeholder instead.
				try {
					imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic));
				} catch (Exception ex2) {
					ex.printStackTrace();
				}
				ex.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
					
				}
			}

		((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);
       return imageView;
    }
    
	/**
	 * Decodes at full size in RGB_565 (two bytes per pixel) and stores the result under key. When
	 * the file is absent, the placeholder resource is stored under nopic instead of key.
	 */
	private void cacheBitmap(String key, File fileImage) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize=1;
		options.inPreferredConfig = Bitmap.Config.RGB_565; 
		options.inPurgeable = true;
		options.inInputShareable = true;

		if (fileImage != null && fileImage.exists()) {
			Bitmap bimg = BitmapFactory.decodeFile(fileImage.getAbsolutePath(), options);
			SoftReference softReference = new SoftReference<Bitmap>(bimg);
			bitmapCache.put(key, softReference);
		} else {
			Bitmap bimg = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.nopic);
			SoftReference softReference = new SoftReference<Bitmap>(bimg);
			bitmapCache.put("nopic", softReference);
		}
	}

	/**
	 * Looks up key in the cache, then decodes through cacheBitmap and returns the bitmap that the
	 * entry under key now holds.
	 */
	private Bitmap loadBitmap(String key, File fileImage) {
		SoftReference softRef = (SoftReference) bitmapCache.get(key);
		if (softRef == null) {
			cacheBitmap(key, fileImage);
			softRef = (SoftReference) bitmapCache.get(key);
		}
		Bitmap bitmap=null;
		
		if(bitmap == null) {
		    cacheBitmap(key, fileImage);
		    bitmap = (Bitmap)((SoftReference) bitmapCache.get(key)).get();
		}
		return bitmap;
	}

	

}
