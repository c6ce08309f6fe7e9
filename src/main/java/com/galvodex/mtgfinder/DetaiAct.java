/*
 * Shows the full details of one card, picked by a picture serial number passed in the launching
 * Intent. onCreate binds the views, then loadFromIntent opens the card database and calls
 * loadCard. loadCard fills the text views, calls loadRules for rulings and keyword rules, and
 * decodes the card picture into cardBitmap. applyScale then redraws that bitmap at the stored zoom
 * factor. Price lookup runs on a background thread guarded by the loading flag. Views must be
 * bound before loadFromIntent runs, and cardBitmap and cardImage must both be set before
 * applyScale.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.analytics.agent.AnalyticsAgent;
import com.galvodex.mtgfinder.filter.CardInfo;
import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;

import java.io.File;

public class DetaiAct extends Activity {

	private ZoomControls zoomControls;
	TextView priceView;
	private TextView ruleTextView;
	private TextView chineseTypeView;
	private TextView englishTypeView;
	private TextView ruleDescView;
	TextView chineseNameView;
	TextView englishNameView;
	private TextView manaView;
	private TextView rarityView;
	private TextView setView;
	private TextView rulebookView;
	TextView ruleDetailView;
	private ImageView cardImage;
	private ImageView backImage;
	private Bitmap cardBitmap;

	CardDatabase dbHelper;
	/**
	 * Zoom factor for the card picture, read from settings; -1 there means no zoom has been saved
	 * yet.
	 */
	float zoomScale;
	AppSettings settings;
	
	/**
	 * Set true in fetchPrice before the price thread starts; while it stays true, further requests
	 * only show the waiting text.
	 */
	Boolean loading=false;
	public Handler uiHandler = new DetailPriceHandler(this);
	private final Handler mainHandler = new Handler();
	private Runnable scrollToRuleRunnable = new ScrollToRuleRunnable(this);

	/**
	 * cardName and englishSetName come from result columns 1 and 14; ruleBody ends up as lowercase
	 * English rule text with the card name removed, and loadRules scans it for keywords.
	 */
	String cardName = "", englishSetName = "",ruleBody="";

	/**
	 * 根据设置更新显示价格
	 */
	private void updatePriceView() {
		// When checking is off the price line is hidden; auto mode fetches at once, otherwise a
		// prompt waits for a tap on priceView, whose listener is set in onCreate.
		if (settings.getCanCheck()) {
			priceView.setVisibility(View.VISIBLE);
			if (settings.getPriceMode()) {// 自动价格查询
				fetchPrice();
			} else {
				if (settings.getPriceColor()) {
					priceView.setText(Html
							.fromHtml("<font color='#339933'>点击获得价格</font"));
				} else {
					priceView.setText("点击获得价格");
				}

			}
		} else {
			priceView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 执行缩放
	 */
	void applyScale(float scale) {
		// Always scales the unscaled cardBitmap rather than the shown image, so repeated zooms
		// never compound; for example, a 312 px wide source at scale 2.0 becomes 624 px. The scale
		// is also saved for next time.
		int width = cardBitmap.getWidth();
		int height = cardBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(cardBitmap, 0, 0, width,
				height, matrix, true);
		cardImage.setImageBitmap(resizedBitmap);
		settings.setDetailPicZoom(scale);
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, for example
		// a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 加载详细
	 */
	private void loadCard(int position, String sn) {
		Cursor cursor = null;
		try {
			// Result column indexes follow this array order: 0 is cname, 8 is path, 11 is rarity,
			// 14 is setename and 15 is pic.
			cursor = dbHelper.queryTable("magicdata", new String[] { "cname",
					"name", "ctype", "type", "crule", "cdesc", "cpictype",
					"cpic", "path", "rule", "desc", "rarity", "mana",
					"setcname", "setename", "pic" }, "cpic='" + escapeSql(sn) + "'", null,
					null, null, null, null, false);
			// 获取Cursor中的数据
			this.cardName = cursor.getString(1);
			this.englishSetName = cursor.getString(14);

			chineseNameView.setText("名称: " + cursor.getString(0));
			englishNameView.setText("Name: "
					+ cursor.getString(1).replace("，", ","));
			chineseTypeView.setText("类别 ："
					+ cursor.getString(2));
			englishTypeView
					.setText("Type: " + cursor.getString(3));
			ruleDescView.setText(
					"规则描述: "
							+ (cursor.getString(4) + "\r\n\r\n" + cursor
									.getString(5)).trim().trim());
			ruleBody=cursor.getString(9).trim();
			ruleTextView.setText("Rule Text: "
					+ (ruleBody + "\r\n\r\n" + cursor
							.getString(10).trim()).trim());
			//规则描述转为小写并去掉卡名，用于检索相关规则
			ruleBody=cursor.getString(9).trim().toLowerCase().replace(cursor.getString(1).toLowerCase(), "");
			rarityView
					.setText("稀有度: "
							+ AppUtils.translateRarity(cursor.getString(11))
							+ " (" + cursor.getString(11) + ")");
			manaView
					.setText("法力消耗: " + cursor.getString(12));
			setView.setText("系列: " + cursor.getString(13) + " "
					+ cursor.getString(14));

			// 查询规则
			loadRules(cursor.getString(0), cursor.getString(8));

			if (cursor.moveToFirst()) {
				CardInfo card = new CardInfo(cursor.getString(0),
						cursor.getString(1), cursor.getString(2),
						cursor.getString(3));
				// Backslashes are stripped from the stored path, and it is wrapped as
				// /data/<path>/ under the app directory.
				String path = "/data/" + cursor.getString(8).replace("\\", "") + "/";

				String pictureName = cursor.getString(7);
				// When getLanguage is false, the English picture name in column 15 is used,
				// falling back to "nopic" if it is empty.
				if (!settings.getLanguage()) {
					pictureName = cursor.getString(15);
					if (AppUtils.isEmpty(pictureName))
						pictureName = "nopic";
				}
				String cardFilePath = AppUtils.ensureAppDirectories(settings)+ path + pictureName;
				Bitmap bitmap = null;
				File cardFile = new File(cardFilePath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
				// for large card scans.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;

				// If the picture file is absent, the bundled nopic drawable is shown instead.
				if (cardFile.exists()) {
					bitmap = BitmapFactory.decodeFile(
							cardFile.getAbsolutePath(), options);
				} else {
					bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.nopic);
				}

				ImageView cardPic = (ImageView) findViewById(R.id.cCard);
				cardPic.setImageBitmap(bitmap);
				// Kept unscaled as the source that applyScale resizes from.
				cardBitmap = bitmap;
				cardPic.setScaleType(ScaleType.CENTER_INSIDE);
				Log.i("card", card.name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 加载规则
	 */
	private void loadRules(String chineseName, String setName) {
		Cursor cursor = null;
		String ruleDetailStr="";
		try {
			// Rulings come back in seq order, and each adds its Chinese and English text as a
			// pair.
			String sql = "select crule,rule from cardrule where cname='"+escapeSql(chineseName)+"' and setname='"+escapeSql(setName)+"' order by seq";
			cursor = dbHelper.runQuery(sql);
			// 获取Cursor中的数据
			if (cursor.moveToFirst()) {
				do {
					String crule = cursor.getString(0);
					String rule = cursor.getString(1);					
					ruleDetailStr += crule+"\r\n\r\n"+rule+"\r\n\r\n";
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		// With no rulings, two spaces are shown instead of a header.
		if (!AppUtils.isEmpty(ruleDetailStr)  )
			ruleDetailStr="\r\n\r\n\r\n【详细规则】\r\n\r\n"+ruleDetailStr;
		else
			ruleDetailStr = "  ";
		ruleDetailView.setText(ruleDetailStr);
		ruleDetailView.setOnLongClickListener(new DetailCopyLongClickListener(this));
		
		if (!AppUtils.isEmpty(ruleBody)){			
			// Flags come in pairs that share one keyword name and one rule section: i=4 gives
			// index 4/2+2=4, and i=5 gives (5-1)/2+2=4. Both use keywordNames[4] and rule 702.4.
			boolean[] keywords=AppUtils.getKeywordFlags(ruleBody);
			String keywordRules="";
			//分析关键字
			for (int i=0;i<keywords.length;i++)
				if (keywords[i]){
					int index=0;
					if (i%2==1)
						index=(i-1)/2+2;
					else 
						index=i/2+2;
					if (i%2==1)
						keywordRules+= AppConfig.keywordNames[i-1]+"：\r\n\r\n";
					else 
						keywordRules+= AppConfig.keywordNames[i]+"：\r\n\r\n";
					try {
						// The _ wildcard matches exactly one character after "702.<index>", so
						// 702.4a matches. containsLetter then keeps only lettered subrule ids.
						String sql = "select title,data from rule where title like \"702."+index+"_\" and id";
						Log.i("sql", sql);
			    		cursor = dbHelper.runQuery(sql);
			    	// 获取Cursor中的数据
					   if (cursor.moveToFirst()) {
						   do {	    	 
							   String ruleid=cursor.getString(0);
							   String description=cursor.getString(1);
							   if (AppUtils.containsLetter(ruleid)){
								   keywordRules+=ruleid+" "+description+"\r\n\r\n";
							   }						
						  } while (cursor.moveToNext());
						}
						} catch (Exception e) {
							e.printStackTrace();
						}
						 finally {
							 if (cursor!=null)
								 cursor.close();
						  }							
				}
				// The header is added only when at least one keyword produced text.
				if (keywordRules.length()>0)
					keywordRules="\r\n【相关异能解析】\r\n\r\n"+keywordRules+"\r\n";
				// rulebookView is only updated when ruleBody is non-empty.
				rulebookView.setText(keywordRules);
			}
	}
	
	private void setFullscreen(boolean on) {

		// Adds or clears FLAG_FULLSCREEN on the window attributes and applies them again.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (on) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setAttributes(attrs);
	}

	/**
	 * 查询价格
	 */
	 final void fetchPrice() {
		// The waiting text is shown on every call, but a new DetailPriceRunnable thread starts
		// only when none is loading.
		priceView.setVisibility(View.VISIBLE);
		priceView.setText("查询中.....请稍候");
		if (loading){
			priceView.setText("查询中.....请稍候");
		}
		else{
			loading=true;
			new Thread(new DetailPriceRunnable(this)).start();
		}
		
	}
	
	private void loadFromIntent(){
		settings = new AppSettings(this);
		// 获取Intent中的数据
		Intent intent = getIntent();
		String mode = intent.getStringExtra("mode");	
		String picSn="";
		int position=0;
		// Mode "1" supplies position and picSn, and mode "2" supplies the serial as cpic. For any
		// other mode picSn stays empty.
		if (mode.equals("1")) {
			position= intent.getIntExtra("position", 0);
			picSn = intent.getStringExtra("picSn");
		}

		if (mode.equals("2")) {
			picSn = intent.getStringExtra("cpic");
			position=0;
		}
		Boolean scrollToRule=intent.getBooleanExtra("rule", false);		
		
		//创建打开数据库操作类对象
		dbHelper = new CardDatabase(this);
		// Opens the database only if it is not already open.
		if (!dbHelper.isOpen())
			dbHelper.open();		
		// 加载信息
		loadCard(position,picSn);				
		
		zoomControls = (ZoomControls) findViewById(R.id.zoomControls1);
		cardImage = (ImageView) findViewById(R.id.cCard);
		// cardImage is assigned after loadCard, which shows its picture through its own
		// findViewById lookup.
		cardImage.setOnLongClickListener(new DetailCloseLongClickListener(this));
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);
		zoomControls.setOnZoomInClickListener(new DetailZoomInClickListener(this));
		zoomControls.setOnZoomOutClickListener(new DetailZoomOutClickListener(this));
		
		zoomScale = settings.getDetailPicZoom();
				
		// The scroll to the rules is only scheduled when a zoom was already saved, so the
		// first-run path skips it.
		if (scrollToRule && zoomScale!=-1)
			mainHandler.postDelayed(scrollToRuleRunnable, 50);
		
		if (zoomScale == -1) {
			//默认不是过大显示，也不是过小显示
			AppUtils.showToast(this, "您是初次试用，请调整图片大小到合适位置，此次调整会被保存。",true);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The default is screen width divided by 312, times 0.7; for a 720 px wide screen that
			// is 720/312 ≈ 2.31, times 0.7 ≈ 1.62.
			zoomScale = (float) ((dm.widthPixels/312.0f)*0.7);
		}
		// Because applyScale saves the scale, the first-run default becomes the stored value.
		applyScale(zoomScale);			
	}
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// 设置是否全屏
		this.setFullscreen(AppConfig.fullScreen);
		super.onCreate(savedInstanceState);
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_detai);

		try {
			// 加载显示控件
			chineseNameView = (TextView) findViewById(R.id.cnameDetail);
			englishNameView = (TextView) findViewById(R.id.enameDetail);
			ruleDescView = (TextView) findViewById(R.id.cdescDetail);
			ruleTextView = (TextView) findViewById(R.id.edescDetail);
			chineseTypeView = (TextView) findViewById(R.id.ctypeDetail);
			englishTypeView = (TextView) findViewById(R.id.etypeDetail);
			manaView = (TextView) findViewById(R.id.manaDetail);
			rarityView = (TextView) findViewById(R.id.rarityDetail);
			setView = (TextView) findViewById(R.id.groupDetail);
			ruleDetailView = (TextView) findViewById(R.id.ruleDislay);
			
			priceView = (TextView) findViewById(R.id.priceInfoForDetail);
			priceView.setOnClickListener(new DetailRefreshClickListener(this));
			
			rulebookView = (TextView) findViewById(R.id.rulebookDislay);
			backImage = (ImageView) findViewById(R.id.gobackImage);
			// An alpha of 150 out of 255 makes the back button partly transparent.
			backImage.getBackground().setAlpha(150);
			backImage.setOnClickListener(new DetailCloseClickListener(this));
			chineseNameView.setOnLongClickListener(new DetailNameCopyLongClickListener(this));
			englishNameView.setOnLongClickListener(new DetailEnglishNameCopyLongClickListener(this));
			// Runs after all views are bound, because loadCard writes to them. updatePriceView
			// follows because it needs the settings created in loadFromIntent.
			loadFromIntent();
			updatePriceView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detai, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause here pairs with the resume call in onResume.
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
