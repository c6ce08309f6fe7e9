/*
 * Lets the user pick card sets from a list, downloads a set's zip from the mirror, unzips it under
 * the data folder and imports its info.csv into the card database; it can also import set folders
 * already on disk. startUpdate records the first checked item in static fields and starts an
 * UpdateThread. downloadAndUnzip reports to progressHandler with message codes 0 (length known), 1
 * (bytes added), 2 (download done), 3 (import done, arg1 = item index) and -1 (failure).
 * importGroups fills the shared importList from disk and asks the user to confirm in a dialog.
 * initViews must run first, since it sets storage, tempDir, dbHelper and both lists.
 */
package com.galvodex.mtgfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvodex.mtgfinder.tools.AppConfig;
import com.galvodex.mtgfinder.tools.AppSettings;
import com.galvodex.mtgfinder.tools.AppUtils;
import com.galvodex.mtgfinder.tools.CardDatabase;
import com.galvodex.mtgfinder.tools.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DownloadGroup extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SelectionListener{	

	List<CardItem> groupList;
	CardListAdapter groupAdapter;
	ListView groupListView;
	ProgressBar progressBar;
	AppSettings storage;
	TextView finishText;
	int downloadedBytes = 0;
	int contentLength;
	Button updateButton;
	
	private URLConnection connection;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * These statics hold the state of one update at a time so code outside this instance can read
	 * it: the number of checked items, plus the list position, target path, set code and state of
	 * the first checked item.
	 */
	static int selectedCount = 0; 
	static int updateIndex = 0;
	static int selectedIndex = 0;
	static String dataDir = "";
	static String updatePath = "";
	static String selectedName = "";
	static String selectedInfo = "";
	static ArrayList<SetInfo> importList = null;

	public Handler updateHandler = new DownloadGroupHandler(this);
	Handler progressHandler = new DownloadHandler(this);
	static CardDatabase dbHelper = null;
	private static String tempDir;
	
	/**
	 * The file name is appended to the server base with no separator added, so the base must
	 * already end with one.
	 */
	static String getGroupListUrl()
	{
		return AppUtils.getServerBaseUrl()+"base11.txt";
	} 
	
	private static String getAppRoot()
	{
		return AppUtils.getMirrorUrl();
	}
	
	
	/**
	 * Only the first checked item sets updatePath (mirror root plus its name), dataDir,
	 * selectedIndex, selectedName and selectedInfo, because after that path no longer equals the
	 * root, given a non-empty name; selectedCount counts every checked item. For example, with
	 * items 2 and 5 checked, selectedIndex is 2 and selectedCount is 2. refresh only picks which
	 * toast appears when nothing is checked.
	 */
	final void startUpdate(Boolean refresh)
	{
		String path = getAppRoot();
		selectedCount = 0;
	    int i = 0;
		for(CardItem cardItem : groupList)
		{
			if(cardItem.getChecked())
			{
				if(path.equals(getAppRoot()))
				{
					path += cardItem.getName();
					
					dataDir = AppUtils.getDirectoryPath(storage)+"/data/" + cardItem.getImageUrl()+"/";
					selectedIndex = i;
					selectedName = cardItem.getSetCode();
					selectedInfo = cardItem.getState();
				}
				selectedCount++;
			}
			i++;
		}
		
		// With nothing checked no thread starts, so the button is re-enabled here to let the user
		// try again.
		if(selectedCount == 0)
		{
			if(!refresh)
			{
				AppUtils.showToast(this, "没有选择更新~~~");
				
			}
			else
			{
				AppUtils.showToast(this, "更新完成。如牌库未刷新您可以尝试重启万智牌助手。",true);
			}
			
			updateButton.setEnabled(true);
		}
		else
		{
			Log.i("path111",path);
			updatePath = path;
			// downloadAndUnzip adds to downloadedBytes, so the counters are reset before each new
			// thread.
			downloadedBytes = 0;
			updateIndex = 0;
	
			Thread thread = new UpdateThread(this);
			AppUtils.showToast(this, "开始更新，请不要退出和切换到其他页面，请耐心等候...");

			thread.start();
		}

	}

	
	/**
	 * Downloads urlstr, unzips it into path and imports path + "info.csv" with setCode and state.
	 * path must end with a separator because the file name is appended directly.
	 */
	final void downloadAndUnzip(String urlstr,String path,int index, String setCode, String state)
	{
		try {
			URL url = new URL(urlstr);
			connection = url.openConnection();
			if(connection.getReadTimeout() == 5)
			{
				Log.i("---------->", "当前网络有问题");
				return;
			}
			inputStream = connection.getInputStream();
		}catch(MalformedURLException e) {
			e.printStackTrace();
		}catch(IOException e) {
			e.printStackTrace();
		}

		File tempFolder = new File(DownloadGroup.tempDir);
		if (!tempFolder.exists()) {
			tempFolder.mkdir();
		} 
		
		// The zip always goes to the same name, and FileOutputStream truncates it, so one download
		// at a time can use tempDir.
		String zipPath = DownloadGroup.tempDir + "temp.zip";
		File zipFile = new File(zipPath);
		if (!zipFile.exists()) {
			try {
				zipFile.createNewFile();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		Message message = new Message();

		try {
			outputStream = new FileOutputStream(zipFile);
			int n = 0;
			byte[] buffer = new byte[1024 * 4];

			// getContentLength gives -1 when the server sends no length; message 0 tells the
			// handler that contentLength now holds the total.
			contentLength = connection.getContentLength();
			message.what = 0;
			progressHandler.sendMessage(message);

			// read returns -1 at end of stream, which ends the loop; one message goes out per
			// chunk of up to 4 KB, and the running total lives in downloadedBytes, not in the
			// message.
			while ((n = inputStream.read(buffer)) >= 0) {
				outputStream.write(buffer, 0, n);
				downloadedBytes += n;
				Message message1 = new Message();
				message1.what = 1;

				progressHandler.sendMessage(message1);
			}
			inputStream.close();
			outputStream.flush();
			outputStream.close();
			Message message2 = new Message();
			message2.what = 2;
			progressHandler.sendMessage(message2);

			Log.i("unzip",path);
			AppUtils.unzip(zipFile.getAbsolutePath(), path);
			String csvFileName = path + "info.csv";
			CsvImporter importer = new CsvImporter();
			// This local CardDatabase hides the static dbHelper, so the import uses its own
			// instance.
			CardDatabase dbHelper = new CardDatabase(this);
			importer.importCsv(csvFileName, dbHelper,setCode,state);
			Message message3 = new Message();
			message3.what = 3;
			// arg1 carries the list index so the handler knows which item finished.
			message3.arg1=index;
			progressHandler.sendMessage(message3);

		}catch(Exception e) {
			// Any exception after the connection step, including unzip and CSV import, ends up as
			// message -1.
			e.printStackTrace();
			Message message2 = new Message();
			message2.what = -1;
			progressHandler.sendMessage(message2);
		}

	}
	
	/**
	 * Lists subfolders of the data directory, except tmp and any folder lacking info.csv or
	 * version.dat, whose version.dat number is greater than the value queryCount returns for that
	 * name's state in groupinfo. force turns the version into Integer.MAX_VALUE, so a readable
	 * folder is then listed unless the stored value is itself MAX_VALUE. For example, version 7
	 * against a stored 5 is listed, and 7 against 7 is skipped. importList must already exist,
	 * which initListView ensures.
	 */
	private void importGroups(Boolean force)
	{
		int pos = 0;
		int index = 0;
		
		String dataDir = AppUtils.getDirectoryPath(storage)+"/data/" ;
		File file = new File(dataDir);  
		File[] subFile = file.listFiles();
		// listFiles gives null when the folder is missing or unreadable; an empty array skips the
		// loop and leads to the "no data" dialog.
		if (subFile == null)
			subFile = new File[0];
		importList.clear();
		
		// dbHelper is static and opened in initListView; it is reopened here if it has been closed
		// since.
		if(!dbHelper.isOpen())
			dbHelper.open();
		
		for (int i = 0; i < subFile.length; i++) {
			if(subFile[i].getName().equals("tmp"))
				continue;

			if (subFile[i].isDirectory()) {
				
				// only folders holding both info.csv and version.dat are counted
				File info = new File(subFile[i].getAbsolutePath()+"/info.csv");
				File versionFile = new File(subFile[i].getAbsolutePath()+"/version.dat");

				if(!info.exists() || !versionFile.exists())
					continue;
				
				String fileName = subFile[i].getName().trim();
				String strversion = "";
		        FileInputStream stream;
				try {
					stream = new FileInputStream(subFile[i].getAbsolutePath()+"/version.dat");
					if(stream == null)
						continue;

			        InputStreamReader reader = new InputStreamReader(stream);
			        BufferedReader buffer = new BufferedReader(reader);
			        strversion = buffer.readLine();
			        buffer.close();
			        // readLine returns null for an empty file, so trim throws; the catch below
			        // then leaves that folder out of importList.
			        strversion = strversion.trim();
			        int version = Integer.parseInt(strversion);
			        if(force)
			        	version = Integer.MAX_VALUE;
			        
			        // double quotes are doubled so the name stays inside the quoted literal
			        String sql="select state from groupinfo where name=\""+fileName.replace("\"", "\"\"")+"\"";
		        	int curVersion = dbHelper.queryCount(sql);
		        	
			        if(curVersion >= version)
			        	continue;

		        	pos ++;
					SetInfo setInfo = new SetInfo(this);
					setInfo.name = fileName;
					setInfo.version = strversion;
					importList.add(setInfo);

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// index also counts folders whose version.dat failed to read or parse, so it can
				// exceed pos. The dialog reports pos.
				index ++;
			}
		}
	
		// The choice of dialog rests on index, so if every folder failed to read, the confirm
		// dialog still appears, offering 0 sets.
		if(index <= 0)
			AppUtils.showMessageDialog(this, "","没有可以导入的牌库");
		else
		{
			new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.UserDialog))
			.setIcon(android.R.drawable.ic_menu_help)
			.setTitle("是否开始导入").setMessage("共发现可导入牌库 " + String.valueOf(pos) + "个，是否开始导入?")
			.setPositiveButton("确认",new StartUpdateListener(this))
			.setNegativeButton("取消", new CancelDialogListener(this)).show();
		}
		
	}

	/**
	 * storage must be set before tempDir, which is built from it. loadGroups runs before
	 * initListView, so on the first call both lists are still null, which loadGroups checks for.
	 */
	private void initViews()
	{
		storage = new AppSettings(this);
		tempDir = AppUtils.ensureAppDirectories(storage) + "tmp/";

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		finishText = (TextView) findViewById(R.id.finishDownload);
		updateButton = (Button) findViewById(R.id.updatenow);

		updateButton.setOnClickListener(new UpdateClickListener(this));
		
		
		Button menuButton = (Button) findViewById(R.id.downRightButton);
		menuButton.setOnClickListener(new OptionsMenuListener(this));

		AppUtils.showToast(this, "您可以点击“操作按钮”离线导入数据,推荐使用离线包导入牌库。",true);

		loadGroups();
		initListView();
	}
	
	/**
	 * The GroupLoader thread is started and not awaited, so this returns before the list is
	 * filled; when offline, only an error dialog is shown.
	 */
	private void loadGroups() {

		if (importList != null)
			importList.clear();
		
		if(groupList != null)
			groupList.clear();
		
		try {

			if (!NetworkUtils.isNetworkConnected(this)) {
				NetworkUtils.showNetworkErrorDialog(this);
			} else {

				GroupLoader groupLoader = new GroupLoader(this);
				Thread loader = new Thread(groupLoader);
				loader.start();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
	
	/**
	 * The adapter is given the groupList object itself, so the rest of this class clears and
	 * reuses that object rather than replacing it.
	 */
	private void initListView()
	{
		dbHelper = new CardDatabase(this);
		if(!dbHelper.isOpen())
			dbHelper.open();
		importList = new ArrayList();
        groupListView = (ListView)findViewById(R.id.main_listview);
        groupListView.setCacheColorHint(Color.TRANSPARENT);
        groupListView.setOnItemClickListener(this);
        groupList = new ArrayList();
        groupAdapter = new CardListAdapter(this,groupList);
        groupAdapter.setSelectionListener(this);
        groupListView.setAdapter(groupAdapter);

        groupListView.setOnItemLongClickListener(new GroupLongClickListener(this));
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_group);
		initViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.download_group, menu);
		return true;
	}

	/**
	 * Refresh reloads from the server, import compares versions, and force import ignores stored
	 * versions.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refreshList:
			loadGroups();
			break;
		case R.id.importCards:
			importGroups(false);
			break;
		case R.id.forceImport:
			importGroups(true);
			break;
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		}

	}
	

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
	}
	
	/**
	 * Offers three actions on the offline package and preselects the second; HelpDialogListener
	 * handles the choice. When AppConfig.importUrl is empty, only a toast is shown.
	 */
	public void broserURL(View view) {
		if (AppUtils.isEmpty(AppConfig.importUrl))
			AppUtils.showToast(this,
					"离线包获得失败，请检查网络后重启应用");
		else {
			String[] options = { "复制离线包地址", 
					"调用浏览器下载",
					"查看离线包使用方法" };
			new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.UserDialog))
			.setTitle("请选择功能")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(options, 1,new HelpDialogListener(this))
			.setNegativeButton("取消", null).show();

		}
	}
	
	/**
	 * super.onKeyDown is never called and false is returned for every key, so Activity's own key
	 * handling does not run here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	

}
