/*
 * Lists installed apps with icon, name, install date and APK size, and lets the user sort them,
 * filter them, open a detail screen or start the system uninstaller. A list header shows used and
 * free space for internal storage and the first readable SD path. Each refresh goes through
 * startTask: AppTask shows the loading view, calls IAAdapter.rebuild off the UI thread, then swaps
 * in the rows and updates the count. rebuild reads mMenuMode and mSortValue, and it reads the
 * package list only while mAppList is null. Returning from the detail screen with RESULT_OK, or
 * from an uninstall, clears that cache so the list is read again. Ad views are set up in onCreate
 * and destroyed in onDestroy.
 */
package t2v.app.tools.quninstaller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import t2v.app.tools.quninstaller.com.AddAdvert;
import t2v.app.tools.quninstaller.com.Common;
import t2v.app.tools.quninstaller.com.T2vAdView;
import t2v.util.CommUtil;

/**
 * 설치 애플리케이션 리스트, Uninstall 기능 포함
 *
 */
public class MainActivity extends Activity 
						  implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Used both as options-menu item ids and as the values of mMenuMode.
	 */
	private final int MENU_DOWNLOAD = 0;
	private final int MENU_ALL = 1;
	/**
	 * mMenuMode chooses the list filter in IAAdapter.rebuild: MENU_DOWNLOAD keeps only third-party
	 * apps, and MENU_ALL applies no filter.
	 */
	private int mMenuMode = MENU_DOWNLOAD; // 0:설치된 애플리케이션, 1:모두
	boolean isExit = false;
	/**
	 * Request codes that onActivityResult uses to tell a detail-screen return from an uninstall
	 * return.
	 */
	private int REQ_VIEW_DTL = 2;
	private int REQ_DEL = 3;

	LinearLayout btnSort; 
	
	private ListView mListView = null;
	private IAAdapter mAdapter = null;
	private PackageManager pm;
	
	private View mLoadingContainer;
	TextView txAppCount;
	TextProgressBar progressVolume;		// 내장 메모리
	TextProgressBar progressSdVolume;	// 외장메모리(SD Card)
	TextView InternalMemorySize;		// 내장메모리 남아있는 용량
	TextView AvailableSdMemorySize; 	// SD Card 남아있는 용량
	
	ImageView t2vAdvert;				// 광고이미지(T2V)
	AdView adMob;						// Admob 광고
	net.daum.adam.publisher.AdView adView; // Adams 광고
	LinearLayout layoutAdMob;			// Admob 광고 레이어
	LinearLayout layoutAdam;			// Adams 광고 레이어
	LinearLayout layoutT2vAd;			// T2V 광고 레이어
	String[] mSortArrString = null;		// 정렬다이얼로그 스트링배열
	int mSortValue = 0;					// 정렬 순서 0:DATE, 1:NAME, 2:SIZE
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The dialog's clicked position is stored directly in mSortValue, so the entries of this
		// array must be in the order 0 DATE, 1 NAME, 2 SIZE.
		mSortArrString = getResources().getStringArray(R.array.sort_array);

		btnSort = (LinearLayout)findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		
		// 로딩 
		mLoadingContainer = findViewById(R.id.loading_container);
		
		// 애플리케이션 리스트
		mListView = (ListView)findViewById(R.id.listView1);
		mListView.setOnItemClickListener(this);
		// 리스트뷰 헤더
		View header = getLayoutInflater().inflate(R.layout.screen_listview_top, null, false);
		txAppCount = (TextView)header.findViewById(R.id.app_count);
		// 메모리 볼륨
		progressVolume = (TextProgressBar)header.findViewById(R.id.progress_volume);
		Log.d("msg", "내장 남은 메모리:"+getAvailableInternalMemorySize());
		Log.d("msg", "내장 토탈 메모리:"+getTotalInternalMemorySize());
		// Percent used is 100 minus the free share, using integer division; 2 GB free of 8 GB
		// gives 100 - 25 = 75.
		int percentage = (int)(100 - getAvailableInternalMemorySize() * 100 / getTotalInternalMemorySize());
		progressVolume.setProgress(percentage);
		// SD 메모리 볼륨
		progressSdVolume = (TextProgressBar)header.findViewById(R.id.progress_volume_sd);
		int percentagesd = 0;
		// The guard avoids dividing by zero when no SD path could be read, which leaves the bar at
		// 0.
		if (getTotalExternalMemorySize() > 0) {
			percentagesd = (int)(100 - getAvailableExternalMemorySize() * 100 / getTotalExternalMemorySize());
		}
		progressSdVolume.setProgress(percentagesd);
		
		// 내장 메모리 남아있는 용량
		InternalMemorySize = (TextView)header.findViewById(R.id.internal_memory_size);
		String inMemory = formatSize(getAvailableInternalMemorySize());
		InternalMemorySize.setText(inMemory);
		// SD 메모리 남아있는 용량
		AvailableSdMemorySize = (TextView)header.findViewById(R.id.sd_memory_size);
		String sdMemory = "0.0G";
		if (getAvailableExternalMemorySize() > 0) {
			sdMemory = formatSize(getAvailableExternalMemorySize());
		}
		AvailableSdMemorySize.setText(sdMemory);
		
		// The header becomes list position 0, so adapter rows start at position 1.
		mListView.addHeaderView(header);
		
		mAdapter = new IAAdapter(this); 
        mListView.setAdapter(mAdapter);
        // First load of the list; the loading view stays up until AppTask finishes.
        startTask();
        
        String lang = CommUtil.getLanguageInfo(this);
        adView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
		adMob = (AdView)this.findViewById(R.id.ADMobAD);
		layoutAdam = (LinearLayout)this.findViewById(R.id.layout_adam);
		layoutAdMob = (LinearLayout)this.findViewById(R.id.layout_admob);
		AddAdvert.setAdvert(lang, layoutAdam, adView, layoutAdMob, adMob);
		
		AddAdvert.interstitialAd = new InterstitialAd(this);
		AddAdvert.interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AddAdvert.setAdmobAdListener();
		AddAdvert.loadInterstitial();
		
		// T2V Advert
		layoutT2vAd = (LinearLayout)header.findViewById(R.id.layout_t2vad);
		t2vAdvert = (ImageView)header.findViewById(R.id.t2v_ad);
		T2vAdView.setT2VAdvert(layoutT2vAd, t2vAdvert, this);
	}
	
	/*
	 * Android On Click Listener 
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the list header
		if (parent==mListView && position > 0) { // Main List Click
			// 광고보기 Count
			AddAdvert.increaseViewCount(this);
			
			// Subtracting 1 turns the list position into an adapter index, because the header
			// takes position 0.
			String packageName = mAdapter.getPackageName(position-1);
			String installDate = mAdapter.getInstallDate(position-1);
			String appName = mAdapter.getAppName(position-1);
			String appSize = formatSize(mAdapter.getAppSize(position-1));
			
			Intent intent = new Intent(this, ScreenItemDetail.class);
			
			intent.putExtra("paramAppName", appName);
			intent.putExtra("paramPackageName", packageName);
			intent.putExtra("paramInstallDate", installDate);
			intent.putExtra("paramAppSize", appSize);
			// The detail screen's result is handled under REQ_VIEW_DTL in onActivityResult.
			startActivityForResult(intent, REQ_VIEW_DTL);
		}
	}
	
	
	/**
	 * A new AppTask is made on each call because an AsyncTask instance can be executed only once.
	 */
	private void startTask() {
		new AppTask().execute();
	}
	
	private void setLoadingView(boolean isView) {
		if (isView) {
			mLoadingContainer.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mLoadingContainer.setVisibility(View.GONE);
		}
	}

	private static String getDate(long datetime)
	{
		// Formats the millisecond time as yyyy.MM.dd in the device's default time zone.
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy.MM.dd");
		Calendar calendar= Calendar.getInstance();
		calendar.setTimeInMillis(datetime);
		String strDate= formatter.format(calendar.getTime());
		return strDate;
	}
	
	/* 
     * 메뉴
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DOWNLOAD, 1, R.string.menu_download);
        menu.add(0, MENU_ALL, 2, R.string.menu_all);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Only the item for the mode not in use is shown, so the menu always offers a switch to
    	// the other mode.
    	if (mMenuMode == MENU_DOWNLOAD) {
    		menu.findItem(MENU_DOWNLOAD).setVisible(false);
	        menu.findItem(MENU_ALL).setVisible(true);
    	} else {
    		menu.findItem(MENU_DOWNLOAD).setVisible(true);
	        menu.findItem(MENU_ALL).setVisible(false);
    	}
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Handle item selection
        int menuId = item.getItemId();
        // Any item id other than MENU_DOWNLOAD selects MENU_ALL.
        if (menuId == MENU_DOWNLOAD) {
        	mMenuMode = MENU_DOWNLOAD;
        }  else {
        	mMenuMode = MENU_ALL;
		}

    	// mAppList is not cleared here, so the cached package list is filtered and sorted again
    	// without re-reading it.
    	startTask();
        
    	return true;
    }
	
	private class IAAdapter extends BaseAdapter {
		private Context mContext = null;
		/**
		 * Cache of the package manager's installed-application list; null means it must be read
		 * again on the next rebuild.
		 */
		private List<ApplicationInfo> mAppList = null;
		/**
		 * Rows shown by the list; only AppTask.onPostExecute replaces it, on the UI thread.
		 */
		private ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();

		public IAAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return mListData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * pos is an adapter index, not a list position; the caller has already removed the header
		 * offset.
		 */
		public String getPackageName(int pos) {
			return mListData.get(pos).mAppPackage;
		}
		
		public String getInstallDate(int pos) {
			return mListData.get(pos).mDate;
		}
		
		public String getAppName(int pos) {
			return mListData.get(pos).mAppName;
		}
		
		public long getAppSize(int pos) {
			return mListData.get(pos).mAppSize;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			AppInfo data = mListData.get(position);
			
			ViewHolder holder;
			View view = convertView;
			
			// A new row view and its ViewHolder are made only when there is no recycled view, so
			// findViewById runs once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				view = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.list_item_layout, null);
				holder.vIcon = (ImageView) view.findViewById(R.id.app_icon);
				holder.vName = (TextView) view.findViewById(R.id.app_name);
				holder.vDate = (TextView) view.findViewById(R.id.app_date);
				holder.vSize = (TextView) view.findViewById(R.id.app_size);
				
				holder.vdelBtn = (LinearLayout) view.findViewById(R.id.btn_del);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// The package name is re-tagged on every bind because a recycled row may now show a
			// different app; the click handler reads it from the tag.
			holder.vdelBtn.setTag(data.mAppPackage);
			holder.vdelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AddAdvert.increaseViewCount(MainActivity.this);
					
					// A package: URI with ACTION_DELETE asks the system to uninstall that app, and
					// its return comes back under REQ_DEL.
					Uri packageUri = Uri.fromParts("package", v.getTag().toString(), null);
					Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
					MainActivity.this.startActivityForResult(intent, REQ_DEL);

					IAAdapter.this.notifyDataSetChanged();
				}
			});

			if (data.mIcon != null) {
				holder.vIcon.setImageDrawable(data.mIcon);
			}
			holder.vName.setText(data.mAppName);
			holder.vDate.setText(data.mDate);
			holder.vSize.setText(formatSize(data.mAppSize));
			return view;
		}

		private class ViewHolder {
			public ImageView vIcon;
			public TextView vName;
			public TextView vDate;
			public TextView vSize;
			public LinearLayout vdelBtn;
		}

		/**
		 * Called from AppTask on a background thread. The installed-app list is read once and
		 * cached for sorting and filtering; onActivityResult clears it after an uninstall so it
		 * is read again.
		 */
		public ArrayList<AppInfo> rebuild() {
			if (mAppList == null) {
				Log.d(TAG, "Is Empty Application List");
				pm = getPackageManager();
				// The flags also include packages uninstalled with their data kept, and disabled
				// components.
				mAppList = pm.getInstalledApplications(
						PackageManager.GET_UNINSTALLED_PACKAGES 
						| PackageManager.GET_DISABLED_COMPONENTS);
			}
			AppInfo.AppFilter filter = null;
			// Only MENU_DOWNLOAD sets a filter; MENU_ALL leaves it null, so every cached app
			// becomes a row.
			switch (mMenuMode) {
			case MENU_DOWNLOAD:
				filter = AppInfo.THIRD_PARTY_FILTER;
				break;
			}

			if (filter != null) {
				// init is called once per rebuild, before any filterApp call.
				filter.init();
			}

			// Each call builds its rows off the UI thread in a list of its own and returns it;
			// AppTask.onPostExecute puts it in place of mListData, which the UI thread reads.
			ArrayList<AppInfo> newListData = new ArrayList<AppInfo>();

			for (ApplicationInfo app : mAppList) {
				if (filter != null) {
					if (!filter.filterApp(app)) {
						continue;
					}
				}

				AppInfo addInfo = new AppInfo();
				addInfo.mIcon = app.loadIcon(pm);
				addInfo.mAppName = app.loadLabel(pm).toString();
				addInfo.mAppPackage = app.packageName;
				try {
					// A failed package lookup leaves the date empty instead of dropping the app.
					addInfo.mDate = getDate(pm.getPackageInfo(app.packageName, 0).firstInstallTime);
				} catch (Exception e) {
					addInfo.mDate = "";
				}
				
				try {
					ApplicationInfo ai = pm.getApplicationInfo(app.packageName, 0);
					// Size is the length of the app's public APK file; a failed lookup gives 0.
					File file = new File(ai.publicSourceDir); // apk 파일 위치 
					addInfo.mAppSize = file.length();
				} catch (Exception e) {
					addInfo.mAppSize = 0;
				}
				
				newListData.add(addInfo);
			}
			
			// sorting
			if (mSortValue == 0) { // DATE
				// DATE uses the reverse of DATE_COMPARATOR's order. A value outside 0 to 2 leaves
				// the rows in package-manager order.
				Collections.sort(newListData, Collections.reverseOrder(AppInfo.DATE_COMPARATOR));
			} else if (mSortValue == 1) { // NAME
				Collections.sort(newListData, AppInfo.ALPHA_COMPARATOR);
			} else if (mSortValue == 2) { // SIZE
				Collections.sort(newListData, AppInfo.SIZE_COMPARATOR);
			}
			return newListData;
		}
	}
	
	/*
	 * ASync Task
	 */
	private class AppTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
		
		@Override
		protected void onPreExecute() {
			setLoadingView(true);
		}
		
		@Override
		protected ArrayList<AppInfo> doInBackground(Void... arg0) {
			// Runs on a worker thread, so icon and label loading does not block the UI.
			return mAdapter.rebuild();
		}
		
		@Override
		protected void onPostExecute(ArrayList<AppInfo> result) {
			// The new rows are swapped in on the UI thread before the adapter is notified.
			mAdapter.mListData = result;
			mAdapter.notifyDataSetChanged();
			
			setLoadingView(false);
			
			// The count is the number of filtered rows; the header is not counted.
			txAppCount.setText("Apps:"+mAdapter.getCount());
		}
	}

	@Override
	public void onClick(View v) {
		if (v==btnSort) { // 정렬버튼 클릭
			AlertDialog.Builder ab = new AlertDialog.Builder(this); 
			ab.setItems(mSortArrString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int position) {
					CommUtil.clearApplicationCache(null, MainActivity.this);
					// The dialog position is taken directly as the sort key.
					mSortValue = position; // 0:DATE, 1:NAME, 2:SIZE
					dialog.dismiss(); 
					startTask();
				}
			}).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A detail-screen return reloads the list only on RESULT_OK.
		if (requestCode == REQ_VIEW_DTL) {
			if (resultCode == RESULT_OK) {
				mAdapter.mAppList = null;
				startTask();
			}
		} else if (requestCode == REQ_DEL) {
			boolean isAddView = AddAdvert.getIsAddView(this);
			if (isAddView) { // 광고 Count 초과
				AddAdvert.showInterstitial();
			}
			
			mAdapter.mAppList = null;
			startTask();
		}
	}

	/**
	 *  External Memory Check....
	 * @return
	 */
	public long getTotalExternalMemorySize() {
		// Uses the first path that StatFs accepts. Paths that throw are skipped, and if none works
		// the result is 0.
		long result = 0;
		String[] extList = Common.getSDCardDirectory();
		for (int i=0; i<extList.length; ++i) {
			try {
		        File path = new File(extList[i]);
		        StatFs stat = new StatFs(path.getPath());
		        long blockSize = stat.getBlockSize();
		        long totalBlocks = stat.getBlockCount();
		        result = totalBlocks * blockSize;
		        break;
			} catch (Exception e) {
			}
		}
		return result;
    }
	
	public long getAvailableExternalMemorySize() {
		long result = 0;
		String[] extList = Common.getSDCardDirectory();
		long blockSize = 0;
		long availableBlocks = 0;
		for (int i=0; i<extList.length; ++i) {
			try {
		        File path = new File(extList[i]);
		        StatFs stat = new StatFs(path.getPath());
		        // The loop breaks after the first path that works, so these sums hold one volume's
		        // values and the result is a single block size times block count.
		        blockSize += stat.getBlockSize();
		        availableBlocks += stat.getAvailableBlocks();
		        result = blockSize * availableBlocks;
		        break;
			} catch (Exception e) {
			}
		}
		return result;
    }
	
	/**
	 *  Internal Memory Check....
	 * @return
	 */
	public long getTotalInternalMemorySize() {
        // The data directory stands for internal storage in both internal-size methods.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }
	
	public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
	
	// 단위 추가.
    private String formatSize(long size) {
    	// Divides by 1024 up to three times. 1,572,864 becomes 1536 KB, then 1.5, printed as
    	// "1.5MB"; 500 prints as "500.0B".
    	String suffix = "B";
    	double calcSize = size;

    	if (calcSize >= 1024) {
    		suffix = "KB";
    		calcSize /= 1024;
    		if (calcSize >= 1024) {
    			suffix = "MB";
    			calcSize /= 1024;
    			if (calcSize >= 1024) {
    				suffix = "G";
    				calcSize /= 1024;
    			}
    		}
    	}

    	// One decimal place with locale grouping, so 1023.5 KB may print as "1,023.5KB".
    	String result = String.format("%1$,.1f", calcSize);

    	return result + suffix;
    }
    
    public void onBackPressed() {
		// The first back press only shows the exit toast; isExit is never reset, so any later back
		// press finishes the activity.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this,R.string.msg_exit,Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}
    
    public void onDestroy() {
    	super.onDestroy();
		try {
			// Each ad view is destroyed and its reference cleared; exceptions raised here are
			// ignored.
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
			if (adMob != null) {
				adMob.destroy();
				adMob = null;
			}
		} catch (Exception e) {
		}
	}
}
