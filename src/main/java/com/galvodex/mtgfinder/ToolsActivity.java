/*
 * Full-screen game helper that tracks two players' life totals and rolls a coin, a six-image die,
 * a twenty-sided die and one more two-image tool. onCreate binds the views, creates a dim-screen
 * wake lock and settings, then restores both life totals from AppSettings. Every
 * refreshLifeDisplay writes the totals back, so they survive restarts. Each tool button calls
 * rollTool, which stores the rolled image in currentToolImage and starts a spin animation that
 * carries the shared ImageAnimationListener. The wake lock is taken in onResume and dropped in
 * onPause, depending on keepScreenOn.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;

/**
 * 计分工具主Activity 负责：骰子、硬币、生命统计、动画交互
 */
public class ToolsActivity extends Activity {

	/**
	 * Twenty drawables indexed 0 to 19. rollTool indexes the array with randomUpTo(19), so its
	 * length must stay at 20.
	 */
	private static int[] d20Images = new int[] { R.drawable.d20_1x, R.drawable.d20_2x, R.drawable.d20_3x,
			R.drawable.d20_4x, R.drawable.d20_5x, R.drawable.d20_6x, R.drawable.d20_7x, R.drawable.d20_8x,
			R.drawable.d20_9x, R.drawable.d20_10x, R.drawable.d20_11x, R.drawable.d20_12x, R.drawable.d20_13x,
			R.drawable.d20_14x, R.drawable.d20_15x, R.drawable.d20_16x, R.drawable.d20_17x, R.drawable.d20_18x,
			R.drawable.d20_19x, R.drawable.d20_20x };

	/**
	 * Six drawables indexed 0 to 5, matching randomUpTo(5) in rollTool.
	 */
	private static int[] redwoodImages = new int[] { R.drawable.df_redwood1, R.drawable.df_redwood2,
			R.drawable.df_redwood3, R.drawable.df_redwood4, R.drawable.df_redwood5, R.drawable.df_redwood6 };

	RelativeLayout toolsBase;

	RelativeLayout firstLayout;

	FrameLayout toolLayout;
	ImageView toolView;
	LinearLayout hpDisplay;

	TextView player1AddButton, player1DecButton, player2AddButton, player2DecButton;

	TextView player1HpText, player2HpText;

	ImageButton player1Tool1, player1Tool2, player1Tool3, player1Tool4;

	ImageButton player2Tool1, player2Tool2, player2Tool3, player2Tool4;

	/**
	 * lastPlayer1Life holds player 1's previous total, so refreshLifeDisplay can tell when the
	 * number of digits changes.
	 */
	int player1Life = 20, player2Life = 20, lastPlayer1Life = player1Life;

	/**
	 * Reset to 0 by every rollTool.
	 */
	int spinCount = 0;

	/**
	 * keepScreenOn starts true, so the first onResume takes the wake lock until the options dialog
	 * turns it off.
	 */
	Boolean rolledByPlayer1 = false, keepScreenOn = true;

	Animation rotate180Anim, rotate3600Anim, rotate3780Anim, rotate3600ReverseAnim, rotate3780ReverseAnim;

	/**
	 * The wake lock is created in onCreate as non-reference-counted. A single release therefore
	 * undoes any number of acquires.
	 */
	private PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Created in onCreate before the first refreshLifeDisplay, which writes to it. Any earlier
	 * refresh would hit a null field.
	 */
	private AppSettings settings;

	/**
	 * Image chosen by the last roll. The spinning view shows a fixed image instead, so the result
	 * is kept here rather than displayed in rollTool.
	 */
	int currentToolImage = R.drawable.d20_10x;

	/**
	 * Puts both players back to 20 and, through refreshLifeDisplay, saves that to the settings.
	 */
	final void resetLife() {
		player1Life = 20;
		player2Life = 20;
		refreshLifeDisplay();
	}

	/**
	 * toolId 1 and 4 pick one of two images, 2 one of six and 3 one of twenty. Any other id still
	 * shows the layout and spins, with the image and currentToolImage unchanged. byPlayer1 picks
	 * the 3780 spin over the 3600 spin and is stored in rolledByPlayer1.
	 */
	final void rollTool(int toolId, Boolean byPlayer1) {
		// Any exception during a roll shows an error toast instead of ending the activity.
		try {
			int rn = 0;
			spinCount = 0;
			// The tool layout starts hidden in bindViews and is shown only when a roll begins.
			toolLayout.setVisibility(View.VISIBLE);
			switch (toolId) {
			case 1:
				rn = AppUtils.randomUpTo(1);
				if (rn == 0) {
					currentToolImage = R.drawable.coina;
					toolView.setImageResource(R.drawable.coina);
				} else {
					currentToolImage = R.drawable.coinb;
					toolView.setImageResource(R.drawable.coinb);
				}
				break;
			case 2:
				rn = AppUtils.randomUpTo(5);
				currentToolImage = redwoodImages[rn];
				// While spinning, the view shows the image at index 5, not the rolled one.
				toolView.setImageResource(redwoodImages[5]);
				break;
			case 3:
				rn = AppUtils.randomUpTo(19);
				currentToolImage = d20Images[rn];
				// The view shows index 10 during the spin; the rolled face is only in
				// currentToolImage.
				toolView.setImageResource(d20Images[10]);
				break;
			case 4:
				rn = AppUtils.randomUpTo(1);
				if (rn == 0) {
					currentToolImage = R.drawable.ar;
					toolView.setImageResource(R.drawable.ar);
				} else {
					currentToolImage = R.drawable.ar_f;
					toolView.setImageResource(R.drawable.ar_f);
				}
				break;
			}
			rolledByPlayer1 = byPlayer1;
			if (!byPlayer1)
				toolView.startAnimation(rotate3600Anim);
			else
				toolView.startAnimation(rotate3780Anim);
			// Logs the raw random index, which stays 0 for an unknown toolId.
			Log.i("tools", "" + rn);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "发生错误，请重试。");
		}
	}

	/**
	 * Shows both totals, spins the life panel when player 1's digit count changes, saves both
	 * totals, and colours each total by its value.
	 */
	final void refreshLifeDisplay() {
		player1HpText.setText(String.valueOf(player1Life));
		player2HpText.setText(String.valueOf(player2Life));
		// Length is compared as text. For example, 10 to 9 goes from 2 to 1 characters and spins
		// the panel, 20 to 19 does not, and 0 to -1 does because the minus sign counts.
		if (String.valueOf(player1Life).length() != String.valueOf(lastPlayer1Life).length())
			hpDisplay.startAnimation(rotate180Anim);
		lastPlayer1Life = player1Life;
		// Saving on every refresh is what lets onCreate restore the totals later.
		settings.setPlayer1Hp(player1Life);
		settings.setPlayer2Hp(player2Life);
		// Later checks override earlier ones: above 5 is white, 1 to 5 amber, and 0 or below red.
		// For example, 3 ends amber, while -2 is set amber and then red.
		if (player1Life > 5)
			player1HpText.setTextColor(Color.WHITE);
		if (player1Life <= 5)
			player1HpText.setTextColor(Color.rgb(255, 204, 51));
		if (player1Life <= 0)
			player1HpText.setTextColor(Color.rgb(204, 0, 0));
		if (player2Life > 5)
			player2HpText.setTextColor(Color.WHITE);
		if (player2Life <= 5)
			player2HpText.setTextColor(Color.rgb(255, 204, 51));
		if (player2Life <= 0)
			player2HpText.setTextColor(Color.rgb(204, 0, 0));
	}

	/**
	 * Loads the five rotations, gives the forward spins an accelerating curve and the reverse
	 * spins a decelerating one, and keeps the end pose for four of them.
	 */
	private void loadAnimations() {
		rotate180Anim = AnimationUtils.loadAnimation(this, R.anim.roate180);
		rotate3600Anim = AnimationUtils.loadAnimation(this, R.anim.roate3600);
		rotate3780Anim = AnimationUtils.loadAnimation(this, R.anim.roate3780);

		rotate3600ReverseAnim = AnimationUtils.loadAnimation(this, R.anim.roate3600d);
		rotate3780ReverseAnim = AnimationUtils.loadAnimation(this, R.anim.roate3780d);

		AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		rotate3600Anim.setInterpolator(accelerateInterpolator);
		rotate3780Anim.setInterpolator(accelerateInterpolator);

		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		rotate3600ReverseAnim.setInterpolator(decelerateInterpolator);
		rotate3780ReverseAnim.setInterpolator(decelerateInterpolator);

		// fillAfter keeps the view at its final angle after the animation ends instead of snapping
		// back.
		rotate180Anim.setFillAfter(true);
		rotate3600Anim.setFillAfter(true);
		rotate3780Anim.setFillAfter(true);
		rotate3780ReverseAnim.setFillAfter(true);

		// One listener instance is shared by the two forward spins that rollTool starts, so each
		// roll reports to the same object.
		ImageAnimationListener animationListener = new ImageAnimationListener(this);
		rotate3600Anim.setAnimationListener(animationListener);
		rotate3780Anim.setAnimationListener(animationListener);
	}

	/**
	 * Must run after setContentView, because every findViewById here reads the inflated
	 * activity_tools layout.
	 */
	private void bindViews() {
		// Loaded first because hpDisplay.setAnimation below needs rotate180Anim to exist.
		loadAnimations();

		hpDisplay = (LinearLayout) findViewById(R.id.firstHPdisplay);
		hpDisplay.setAnimation(rotate180Anim);

		toolsBase = (RelativeLayout) findViewById(R.id.toolsBase);
		// Touches on the empty background go to HideViewTouchListener, and a long press there goes
		// to ToolsLongClickListener.
		toolsBase.setOnTouchListener(new HideViewTouchListener(this));
		toolsBase.setOnLongClickListener(new ToolsLongClickListener(this));

		toolLayout = (FrameLayout) findViewById(R.id.toolLayount);
		toolLayout.setVisibility(View.GONE);
		toolView = (ImageView) findViewById(R.id.toolView);

		firstLayout = (RelativeLayout) findViewById(R.id.firstLayout);

		player1AddButton = (TextView) findViewById(R.id.player1Add);
		player1DecButton = (TextView) findViewById(R.id.player1Dec);
		player1HpText = (TextView) findViewById(R.id.player1Hp);

		player2AddButton = (TextView) findViewById(R.id.player2Add);
		player2DecButton = (TextView) findViewById(R.id.player2Dec);
		player2HpText = (TextView) findViewById(R.id.player2Hp);

		player1Tool1 = (ImageButton) findViewById(R.id.player1tool1);
		player1Tool2 = (ImageButton) findViewById(R.id.player1tool2);
		player1Tool3 = (ImageButton) findViewById(R.id.player1tool3);
		player1Tool4 = (ImageButton) findViewById(R.id.player1tool4);

		player2Tool1 = (ImageButton) findViewById(R.id.player2tool1);
		player2Tool2 = (ImageButton) findViewById(R.id.player2tool2);
		player2Tool3 = (ImageButton) findViewById(R.id.player2tool3);
		player2Tool4 = (ImageButton) findViewById(R.id.player2tool4);

		// Each button gets its own listener class built with this activity, so the listeners act
		// on this activity's fields.
		player1AddButton.setOnClickListener(new ToolsPlayer1IncrementListener(this));
		player1DecButton.setOnClickListener(new ToolsPlayer1DecrementListener(this));
		player2AddButton.setOnClickListener(new ToolsPlayer2IncrementListener(this));
		player2DecButton.setOnClickListener(new ToolsPlayer2DecrementListener(this));

		player1Tool1.setOnClickListener(new ToolsPlayer1Tool1Listener(this));
		player2Tool1.setOnClickListener(new ToolsPlayer2Tool1Listener(this));

		player1Tool2.setOnClickListener(new ToolsPlayer1Tool2Listener(this));
		player2Tool2.setOnClickListener(new ToolsPlayer2Tool2Listener(this));

		player1Tool3.setOnClickListener(new ToolsPlayer1Tool3Listener(this));
		player2Tool3.setOnClickListener(new ToolsPlayer2Tool3Listener(this));

		player1Tool4.setOnClickListener(new ToolsPlayer1Tool4Listener(this));
		player2Tool4.setOnClickListener(new ToolsPlayer2Tool4Listener(this));
	}

	/**
	 * Builds a two-item dialog. The second label reflects keepScreenOn, and ToolsDialogListener
	 * receives the chosen position, 0 or 1, so the item order matters.
	 */
	final void showOptionsDialog() {
		String[] items = { "重新计数", keepScreenOn ? "关闭常亮" : "打开常亮" };

		ToolsDialogListener listener = new ToolsDialogListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.UserDialog));

		// A null listener on the positive button just dismisses the dialog.
		builder.setIcon(android.R.drawable.btn_star).setTitle("请选择功能").setItems(items, listener)
				.setPositiveButton("取消", null).create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so these two
		// calls must stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_tools);

		AppUtils.showToast(this, "长按空白处，可以弹出操作菜单进行重置。", true);

		// If binding fails, a toast is shown and creation continues, though later view access may
		// then fail.
		try {
			bindViews();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this, "发生错误，请重试");
		}

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on but dimmed while held.
		wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
		wakeLock.setReferenceCounted(false);

		settings = new AppSettings(this);

		// Totals saved by refreshLifeDisplay are read back here, replacing the default of 20.
		player1Life = settings.getPlayer1Hp();
		player2Life = settings.getPlayer2Hp();

		refreshLifeDisplay();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_tools, menu);
		return true;
	}

	/**
	 * Opening the options menu shows the custom dialog instead; returning false keeps the system
	 * menu from appearing.
	 */
	@Override
	public boolean onMenuOpened(int featureId, android.view.Menu menu) {
		showOptionsDialog();
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
		// The lock is let go while the screen is away; onResume takes it again when keepScreenOn
		// is true.
		if (wakeLock.isHeld())
			wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
		if (keepScreenOn)
			wakeLock.acquire();
	}

}
