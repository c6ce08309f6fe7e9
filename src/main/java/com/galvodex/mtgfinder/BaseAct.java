/*
 * Hosts the app's main screen: five tabs in a TabHost, for home, info, library, hall and
 * group-making activities, switched through a RadioGroup via TabCheckListener. onCreate also
 * publishes the activity in the static instance and starts InitializationTask on a background
 * thread. It then records display metrics in AppConfig and seeds the stored 2D size. The options
 * menu opens the settings, announcement, advice, tools, about and rules screens. The back key
 * opens ExitAct, and onPause applies a pending transition kept in SharedRange.
 */
package com.galvodex.mtgfinder;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class BaseAct extends TabActivity {

    /**
     * Set in onCreate before the views are built and not cleared here, so it holds the most
     * recently created instance even if later setup throws.
     */
    public static BaseAct instance = null;
    public TabHost tabHost;
    public RadioGroup tabRadioGroup;
    public Intent searchIntent;
    public Intent libraryIntent;
    public Intent homeIntent;
    public Intent hallIntent;
    Intent abountIntent;
    TabHost.TabSpec infoTab;
    TabHost.TabSpec libraryTab;
    TabHost.TabSpec homeTab;
    TabHost.TabSpec hallTab;
    int selectedTab = -1;
    TabHost.TabSpec groupTab;
    static String lastMessage = "";
    static String imei = "";
    /**
     * Each handler is built with this activity when the object is constructed, before onCreate
     * runs.
     */
    public Handler updateHandler = new BaseActHandler(this);
    public Handler searchHandler = new SearchResultHandler(this);
    public Handler loadHandler = new AnnouncementHandler(this);

    Boolean firstLaunch = false;
    private com.galvodex.mtgfinder.tools.AppSettings settings;

    private void setFullscreen(boolean fullscreen) {
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        if (fullscreen)
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | lp.flags;
        else
            lp.flags = ~WindowManager.LayoutParams.FLAG_FULLSCREEN & lp.flags;
        getWindow().setAttributes(lp);
    }

    private void initDisplay() {
        try {
            // InitializationTask runs on a plain new thread, alongside the rest of onCreate on the
            // UI thread.
            InitializationTask initializationTask = new InitializationTask(
                    this);
            new Thread(initializationTask).start();
            // A new DisplayMetrics is stored in AppConfig and filled in place by getMetrics.
            com.galvodex.mtgfinder.tools.AppConfig.displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(
                    com.galvodex.mtgfinder.tools.AppConfig.displayMetrics);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void downloadApk() {
        // The URL is the server base plus "apk/" and the file name, with no separator added, so
        // the base must end in a slash.
        com.galvodex.mtgfinder.tools.UpdateDownloader dialog = new com.galvodex.mtgfinder.tools.UpdateDownloader(
                this, com.galvodex.mtgfinder.tools.AppUtils.getServerBaseUrl()
                + "apk/" + "MtgFinder.apk");
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // The request code is only logged; results are not passed on to
            // super.onActivityResult.
            Log.e("return", String.valueOf(requestCode));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // enter fullscreen if needed
        setFullscreen(com.galvodex.mtgfinder.tools.AppConfig.fullScreen);
        super.onCreate(savedInstanceState);
        try {

            settings = new com.galvodex.mtgfinder.tools.AppSettings(this);
            com.galvodex.mtgfinder.tools.AppUtils.getDirectoryPath(settings);
            instance = this;
            // requestWindowFeature has to come before the setContentView below, or Android throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_base);

            tabHost = getTabHost();

            abountIntent = new Intent(this, AbountAct.class);
            homeIntent = new Intent(this, PicsAct.class);

            // Tabs get indices in the order they are added: home 0, info 1, library 2, hall 3,
            // group 4. Each tab's tag equals its indicator text.
            homeTab = tabHost.newTabSpec("首页").setIndicator("首页");
            homeTab.setContent(homeIntent);
            tabHost.addTab(homeTab);

            infoTab = tabHost.newTabSpec("信息").setIndicator("信息");
            searchIntent = new Intent(this, SearchAct.class);
            infoTab.setContent(searchIntent);
            tabHost.addTab(infoTab);

            libraryTab = tabHost.newTabSpec("库").setIndicator("库");

            libraryIntent = new Intent(this, DownloadGroup.class);
            libraryTab.setContent(libraryIntent);

            tabHost.addTab(libraryTab);

            hallTab = tabHost.newTabSpec("大厅").setIndicator("大厅");
            hallIntent = new Intent(this, HallAct.class);
            hallTab.setContent(hallIntent);
            tabHost.addTab(hallTab);

            groupTab = tabHost.newTabSpec("组牌").setIndicator("组牌");
            // hallIntent is reused here, so after this line the field holds the GroupmakeAct
            // intent, while the hall tab keeps the HallAct intent it was given.
            hallIntent = new Intent(this, GroupmakeAct.class);
            groupTab.setContent(hallIntent);
            tabHost.addTab(groupTab);

            tabRadioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
            RadioButton menuRadioButton = (RadioButton) (this
                    .findViewById(R.id.radio_button4));
            // radio_button4 opens the menu through its click listener instead of switching tabs.
            menuRadioButton.setOnClickListener(new MenuOpenListener(this));
            tabRadioGroup.setOnCheckedChangeListener(new TabCheckListener(this));

            initDisplay();
            // The check listener is set before this call, so checking the first button runs
            // TabCheckListener once at startup.
            tabRadioGroup.check(R.id.radio_button0);
            if (!settings.getFirstBackground()) {
                com.galvodex.mtgfinder.tools.AppUtils.showToast(this, "摇一摇可以切换随机卡牌哦",
                        false);
            }

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Float division, then scaling: a screen 1080 pixels wide gives 1080 / 312 ≈ 3.4615,
            // times 0.7 ≈ 2.423.
            double scale = (dm.widthPixels / 312f) * 0.7;

            double storedSize = settings.getSizeFor2d();
            // The stored size is replaced by scale only when it lies within 0.0001 of 1.10203, a
            // tolerance test rather than exact equality on a floating value.
            if (Math.abs(storedSize - 1.10203) < 0.0001) {
                Log.i("init2d", "init2d");
                settings.setSizeFor2d((float) scale);
            }
        } catch (Exception e) {
            // Any failure in setup is printed and reported with a toast; the activity stays open
            // with whatever was built so far.
            e.printStackTrace();
            com.galvodex.mtgfinder.tools.AppUtils.showToast(this, "发生错误，请检查");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.base, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("keycode", String.valueOf(keyCode));
        // Only the first back press of a hold, with repeat count 0, opens ExitAct; every key
        // returns false, so none is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent in = new Intent();
            in.setClass(BaseAct.this, ExitAct.class);
            startActivity(in);
        }
        return false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids fall through, yet true is returned for every item.
        switch (item.getItemId()) {
            case R.id.set:
                Intent setintent = new Intent(BaseAct.this, SetActivity.class);
                startActivity(setintent);
                break;
            case R.id.anno:
                Intent annointent = new Intent(BaseAct.this,
                        AnnouncementActivity.class);
                startActivity(annointent);
                break;
            case R.id.advice:
                Intent adviceIntent = new Intent(BaseAct.this,
                        AdviceAct.class);
                startActivity(adviceIntent);
                break;
            case R.id.tools:
                Intent toolsIntent = new Intent(BaseAct.this,
                        ToolsActivity.class);
                startActivity(toolsIntent);
                break;
            case R.id.abount:
                Intent aboutIntent = new Intent(BaseAct.this, AbountAct.class);
                startActivity(aboutIntent);
                break;
            case R.id.ruleItem:
                Intent ruleItemIntent = new Intent(BaseAct.this, RuleActivity.class);
                startActivity(ruleItemIntent);
                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        Log.e("Onpause", "1");
        // The transition runs only when both SharedRange values are non-zero, and
        // SharedRange.clear is called right after applying it.
        if (SharedRange.minValue != 0 && SharedRange.maxValue != 0) {

            super.overridePendingTransition(SharedRange.minValue,
                    SharedRange.maxValue);
            SharedRange.clear();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("onResume", "base");
        super.onResume();
    }

}
