/*
 * Shows the details of one installed package: the name, install date and size passed in through
 * the launching intent, the icon loaded from the package manager, and a list of the permissions
 * the package requests, each with a localized explanation. onCreate sets the layout, reads the
 * intent extras, queries the package's requested permissions, fills the header views through
 * setInit, hands the ad views to AddAdvert, then binds PermissionsAdapter to the list. Tapping the
 * delete layout opens the system uninstall prompt for the package. When that prompt returns,
 * onActivityResult reports RESULT_OK to the caller and closes this screen. The back layout and the
 * back key both finish the activity, and onDestroy tears down both ad views.
 */
package t2v.app.tools.quninstaller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import t2v.app.tools.quninstaller.com.AddAdvert;
import t2v.util.CommUtil;

/**
 * 애플리케이션 상세 정보
 */
public class ScreenItemDetail extends Activity implements View.OnClickListener{
    /**
     * The first four are copied from the launching intent's string extras in onCreate.
     * paramPackageName keys the permission lookup, the icon lookup and the uninstall request. The
     * other three are only shown as text in the header.
     */
    String paramAppName, paramPackageName, paramInstallDate, paramAppSize, paramDelYn;

    /**
     * The list that shows one row per requested permission. It gets its adapter in onCreate, after
     * the ad setup.
     */
    ListView mListView;
    PermissionsAdapter mAdapter;
    /**
     * Fully qualified permission names the package requests, taken from
     * PackageInfo.requestedPermissions. It is null when the package lookup failed or the package
     * requests none, and the adapter treats null as an empty list.
     */
    String[] mPermissions;

    TextView txmAppName, txmAppDate, txmAppSize;
    LinearLayout btnPre, llAppDelete;
    ImageView imgIcon;
    /**
     * Used by setInit for the application info and icon. onCreate makes its own getPackageManager
     * call for the permission lookup.
     */
    PackageManager mPm;
    /**
     * Stays null if getApplicationInfo in setInit throws, and in that case drwIcon is never
     * assigned either.
     */
    ApplicationInfo mAppInfo = null;
    Drawable drwIcon;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    net.daum.adam.publisher.AdView adView;			//ADAM 광고 변수.
    com.google.android.gms.ads.AdView adMob;	// AdMob 광고 변수.
    LinearLayout layoutAdam;		// Adam 배너 레이어
    LinearLayout layoutAdMob;		// AdMob 배너 레이어

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setInit and the ad lookups, because every
        // findViewById below depends on this layout.
        setContentView(R.layout.screen_item_detail);


        // Get intent data
        Intent intent = getIntent();
        // getStringExtra returns null for any key the caller did not put, so each of these fields
        // may be null. TextView.setText in setInit shows a null value as empty text.
        paramAppName = intent.getStringExtra("paramAppName");
        paramPackageName = intent.getStringExtra("paramPackageName");
        paramInstallDate = intent.getStringExtra("paramInstallDate");
        paramAppSize = intent.getStringExtra("paramAppSize");

        // Stays null when the package is not found. This is checked before its permissions are
        // read further down.
        PackageInfo packageInfo = null;
        try {
            // GET_PERMISSIONS is the flag that fills requestedPermissions. Without it the array
            // would be null and the list would always be empty.
            packageInfo = getPackageManager().getPackageInfo(paramPackageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {}

        ////////////////////////////////////////////////////////////////////////////////////////////////
        setInit();
        
        ////////////////////////////////////////////////////////////////////////////////////////////////
        String sLanguage 	= CommUtil.getLanguageInfo(this);

		// Adam 추가.
        adView 		= (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
    
		// Both ad views and both container layouts are looked up whatever the language. They
		// depend on setContentView having run above.
		adMob 		= (com.google.android.gms.ads.AdView) findViewById(R.id.ADMobAD);
		
    	layoutAdam 	= (LinearLayout) findViewById(R.id.layout_adam);
    	layoutAdMob = (LinearLayout) findViewById(R.id.layout_admob);
    	
    	// The language string, both ad views and both container layouts all go to AddAdvert in one
    	// call, so every one of them must already be looked up at this point.
    	AddAdvert.setAdvert(sLanguage, layoutAdam, adView, layoutAdMob, adMob);

        ////////////////////////////////////////////////////////////////////////////////////////////////
        
        mPermissions = (packageInfo != null) ? packageInfo.requestedPermissions : null;

        mListView = (ListView) findViewById(R.id.listView2);
        // The adapter keeps the array reference itself and inflates screen_item_listdetail for
        // each new row, so each requested permission becomes one row.
        mAdapter = new PermissionsAdapter(this, R.layout.screen_item_listdetail, mPermissions);
        mListView.setAdapter(mAdapter);


        ////////////////////////////////////////////////////////////////////////////////////////////////
        boolean isAddView = AddAdvert.getIsAddView(this);

        // The interstitial call is made only when AddAdvert.getIsAddView returns true for this
        // activity. Otherwise onCreate ends without it.
        if (isAddView) {
            AddAdvert.showInterstitial();
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // initialize setting value function
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void setInit() {
        // back button
        btnPre = (LinearLayout) findViewById(R.id.btn_pre);
        // The activity itself is the click listener for both btnPre and llAppDelete. onClick tells
        // the two apart by reference.
        btnPre.setOnClickListener(this);
        
        // The icon view is found here but only filled at the end of setInit, after the package
        // lookup.
        imgIcon = (ImageView) findViewById(R.id.app_icon);
        txmAppName = (TextView) findViewById(R.id.app_name);
        // The header text views show the intent strings exactly as passed, with no formatting done
        // here.
        txmAppName.setText(paramAppName);

        txmAppDate = (TextView) findViewById(R.id.app_date);
        txmAppDate.setText(paramInstallDate);

        llAppDelete = (LinearLayout) findViewById(R.id.app_delete);
        // Tapping this layout starts the uninstall flow in onClick.
        llAppDelete.setOnClickListener(this);

        txmAppSize = (TextView) findViewById(R.id.app_size);
        txmAppSize.setText(paramAppSize);

        // Kept in mPm for the application info and icon lookups just below.
        mPm = getPackageManager();

        try {
            // If the package is no longer installed, both mAppInfo and drwIcon stay null. The
            // exception is ignored so the rest of the screen still fills in.
            mAppInfo = mPm.getApplicationInfo(paramPackageName, 0);
            // loadIcon runs only when getApplicationInfo returned without throwing, so drwIcon is
            // assigned only for a package that is still installed.
            drwIcon = mAppInfo.loadIcon(mPm);
        } catch (PackageManager.NameNotFoundException e) {}

        // setImageDrawable with a null drawable leaves the ImageView without an image. A package
        // that could not be found therefore shows an empty icon slot and the screen does not fail.
        imgIcon.setImageDrawable(drwIcon);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // ACTIVITY Lifecycle onBackPressed
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {
        // finish is called directly, without super.onBackPressed, and no result is set on this
        // path. The caller therefore receives RESULT_CANCELED when the screen is closed this way.
        finish();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Get the ON CLICK state
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {

        // Clicks are matched by view identity against the two layouts registered in setInit. Any
        // other view is ignored.
        if (v == llAppDelete) {
            // Builds a package-scheme URI from the package name. For example, "a.b.c" becomes
            // "package:a.b.c". ACTION_DELETE with this data asks the system to show its uninstall
            // prompt for that package.
            Uri packageUri = Uri.fromParts("package", paramPackageName, null);
            Intent intentDel = new Intent(Intent.ACTION_DELETE,packageUri);
            // Started for a result with request code 2, so onActivityResult runs when the
            // uninstall prompt closes, whether the user confirmed or cancelled.
            startActivityForResult(intentDel, 2);

        } else if (v == btnPre) {
            // Sends the on-screen back layout through the same path as the hardware back key, so
            // both end in finish.
            onBackPressed();
        }
    }

    // RESULT CALLBACK FUNCTION
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Neither the request code nor the result code is examined. Any return from the uninstall
        // prompt, confirmed or cancelled, takes the same path below.
        super.onActivityResult(requestCode, resultCode, data);
        // The caller always receives RESULT_OK from this path, so from the result alone it cannot
        // tell whether the package was removed.
        setResult (Activity.RESULT_OK);
        // finish comes after setResult so that the result set just above is the one delivered to
        // the caller.
        finish();
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Permissions Text Adaptor
    ///////////////////////////////////////////////////////////////////////////////
	private class PermissionsAdapter extends BaseAdapter
	{
		private Context mContext = null;
	    private int mLayout ;
	    private String[] mSrc;
	    LayoutInflater mInflater;
	    

	    /**
	     * Holds the inflater from the given context, the row layout id and the permission array.
	     * The array is stored as given, so it may be null.
	     */
	    public PermissionsAdapter(Context pContext, int pLayout, String[] pSrc){
	       mContext = pContext;
	       mLayout = pLayout;
	       mInflater = (LayoutInflater)pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	       mSrc = pSrc;
	 	}

	   // How many items are in the data set represented by this Adapter.
	   @Override
	   public int getCount() {
		  // A null array gives zero rows, so getView is never called for a position in that case.
		  // Otherwise there is one row per array entry, and repeated names appear as separate
		  // rows.
		  return (mSrc != null)? mSrc.length : 0;
	   }
	   
	   // Get the data item associated with the specified position in the data set.
	   @Override
	   public Object getItem(int position) {
	      // Returns no item, and getItemId below returns 0 for every row. Rows are filled from
	      // mSrc by position in getView.
	      return null;
	   }
	   
	   // Get the row id associated with the specified position in the list.
	   @Override
	   public long getItemId(int position) {
	      return 0;
	   }
	   
	   // Get a View that displays the data at the specified position in the data set.
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {

	      // A recycled row offered by the list is reused as it is. Only when none is offered is a
	      // new row inflated, with attachToRoot false so that the list attaches the row itself.
	      if (convertView == null) {
		      convertView = mInflater.inflate(mLayout, parent, false);
	      }
	      
	      // A new holder is built and its two views are looked up on every call, for recycled and
	      // new rows alike, then stored as the row's tag.
	      ViewHolder holder = new ViewHolder();

		  // Both ids must exist in the row layout passed to the constructor. A missing id would
		  // make findViewById return null and the setText calls below fail.
		  holder.mPermissions = (TextView) convertView.findViewById(R.id.permission_name);
		  holder.mPermissionsDesc = (TextView) convertView.findViewById(R.id.permission_desc);
	      convertView.setTag(holder);

          // Removes every occurrence of "android.permission." to get the short name that the chain
          // below compares. Example: "android.permission.CAMERA" becomes "CAMERA" and gets the
          // camera string. A name from another namespace keeps its full text, matches no branch
          // and gets non_Permissions. The empty-string fallback is not reached through the list,
          // because getCount returns 0 when mSrc is null.
          String curPermisson = ( mSrc != null )? mSrc[position].replace("android.permission.", "") : "";
	      // The row shows the shortened name, not the full permission string.
	      holder.mPermissions.setText( curPermisson );

	      ///////////////////////////////////////////////////////////////////////////////
          // permission description
	      ///////////////////////////////////////////////////////////////////////////////
	      if (curPermisson.equals("ACCESS_CHECKIN_PROPERTIES")) {
              // Each branch compares the exact, case-sensitive short name and sets the string
              // resource that has the same name in lower case. getString here is the enclosing
              // activity's method, available because the adapter is a non-static inner class, and
              // it resolves the text in the current locale.
              holder.mPermissionsDesc.setText (getString(R.string.access_checkin_properties));

	      } else if (curPermisson.equals("ACCESS_COARSE_LOCATION")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_coarse_location));

	      } else if (curPermisson.equals("ACCESS_FINE_LOCATION")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_fine_location));

	      } else if (curPermisson.equals("ACCESS_LOCATION_EXTRA_COMMANDS")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_location_extra_commands));

	      } else if (curPermisson.equals("ACCESS_MOCK_LOCATION")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_mock_location));

	      } else if (curPermisson.equals("ACCESS_NETWORK_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_network_state));

	      } else if (curPermisson.equals("ACCESS_SURFACE_FLINGER")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_surface_flinger));

	      } else if (curPermisson.equals("ACCESS_WIFI_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.access_wifi_state));

	      } else if (curPermisson.equals("ACCOUNT_MANAGER")) {
              holder.mPermissionsDesc.setText (getString(R.string.account_manager));

	      } else if (curPermisson.equals("ADD_VOICEMAIL")) {
              holder.mPermissionsDesc.setText (getString(R.string.add_voicemail));

	      } else if (curPermisson.equals("AUTHENTICATE_ACCOUNTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.authenticate_accounts));

	      } else if (curPermisson.equals("BATTERY_STATS")) {
              holder.mPermissionsDesc.setText (getString(R.string.battery_stats));

	      } else if (curPermisson.equals("BIND_ACCESSIBILITY_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_accessibility_service));

	      } else if (curPermisson.equals("BIND_APPWIDGET")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_appwidget));

	      } else if (curPermisson.equals("BIND_CARRIER_MESSAGING_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_carrier_messaging_service));

	      } else if (curPermisson.equals("BIND_DEVICE_ADMIN")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_device_admin));

	      } else if (curPermisson.equals("BIND_DREAM_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_dream_service));

	      } else if (curPermisson.equals("BIND_INPUT_METHOD")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_input_method));

	      } else if (curPermisson.equals("BIND_NFC_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_nfc_service));

	      } else if (curPermisson.equals("BIND_NOTIFICATION_LISTENER_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_notification_listener_service));

	      } else if (curPermisson.equals("BIND_PRINT_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_print_service));

	      } else if (curPermisson.equals("BIND_REMOTEVIEWS")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_remoteviews));

	      } else if (curPermisson.equals("BIND_TEXT_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_text_service));

	      } else if (curPermisson.equals("BIND_TV_INPUT")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_tv_input));

	      } else if (curPermisson.equals("BIND_VOICE_INTERACTION")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_voice_interaction));

	      } else if (curPermisson.equals("BIND_VPN_SERVICE")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_vpn_service));

	      } else if (curPermisson.equals("BIND_WALLPAPER")) {
              holder.mPermissionsDesc.setText (getString(R.string.bind_wallpaper));

	      } else if (curPermisson.equals("BLUETOOTH")) {
              // BLUETOOTH is tested before BLUETOOTH_ADMIN and BLUETOOTH_PRIVILEGED, but equals
              // needs an exact match, so the order of the branches never changes which text is
              // chosen.
              holder.mPermissionsDesc.setText (getString(R.string.bluetooth));

	      } else if (curPermisson.equals("BLUETOOTH_ADMIN")) {
              holder.mPermissionsDesc.setText (getString(R.string.bluetooth_admin));

	      } else if (curPermisson.equals("BLUETOOTH_PRIVILEGED")) {
              holder.mPermissionsDesc.setText (getString(R.string.bluetooth_privileged));

	      } else if (curPermisson.equals("BODY_SENSORS")) {
              holder.mPermissionsDesc.setText (getString(R.string.body_sensors));

	      } else if (curPermisson.equals("BRICK")) {
              holder.mPermissionsDesc.setText (getString(R.string.brick));

	      } else if (curPermisson.equals("BROADCAST_PACKAGE_REMOVED")) {
              holder.mPermissionsDesc.setText (getString(R.string.broadcast_package_removed));

	      } else if (curPermisson.equals("BROADCAST_SMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.broadcast_sms));

	      } else if (curPermisson.equals("BROADCAST_STICKY")) {
              holder.mPermissionsDesc.setText (getString(R.string.broadcast_sticky));

	      } else if (curPermisson.equals("BROADCAST_WAP_PUSH")) {
              holder.mPermissionsDesc.setText (getString(R.string.broadcast_wap_push));

	      } else if (curPermisson.equals("CALL_PHONE")) {
              holder.mPermissionsDesc.setText (getString(R.string.call_phone));

	      } else if (curPermisson.equals("CALL_PRIVILEGED")) {
              holder.mPermissionsDesc.setText (getString(R.string.call_privileged));

	      } else if (curPermisson.equals("CAMERA")) {
              holder.mPermissionsDesc.setText (getString(R.string.camera));

	      } else if (curPermisson.equals("CAPTURE_AUDIO_OUTPUT")) {
              holder.mPermissionsDesc.setText (getString(R.string.capture_audio_output));

	      } else if (curPermisson.equals("CAPTURE_SECURE_VIDEO_OUTPUT")) {
              holder.mPermissionsDesc.setText (getString(R.string.capture_secure_video_output));

	      } else if (curPermisson.equals("CAPTURE_VIDEO_OUTPUT")) {
              holder.mPermissionsDesc.setText (getString(R.string.capture_video_output));

	      } else if (curPermisson.equals("CHANGE_COMPONENT_ENABLED_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.change_component_enabled_state));

	      } else if (curPermisson.equals("CHANGE_CONFIGURATION")) {
              holder.mPermissionsDesc.setText (getString(R.string.change_configuration));

	      } else if (curPermisson.equals("CHANGE_NETWORK_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.change_network_state));

	      } else if (curPermisson.equals("CHANGE_WIFI_MULTICAST_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.change_wifi_multicast_state));

	      } else if (curPermisson.equals("CHANGE_WIFI_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.change_wifi_state));

	      } else if (curPermisson.equals("CLEAR_APP_CACHE")) {
              holder.mPermissionsDesc.setText (getString(R.string.clear_app_cache));

	      } else if (curPermisson.equals("CLEAR_APP_USER_DATA")) {
              holder.mPermissionsDesc.setText (getString(R.string.clear_app_user_data));

	      } else if (curPermisson.equals("CONTROL_LOCATION_UPDATES")) {
              holder.mPermissionsDesc.setText (getString(R.string.control_location_updates));

	      } else if (curPermisson.equals("DELETE_CACHE_FILES")) {
              holder.mPermissionsDesc.setText (getString(R.string.delete_cache_files));

	      } else if (curPermisson.equals("DELETE_PACKAGES")) {
              holder.mPermissionsDesc.setText (getString(R.string.delete_packages));

	      } else if (curPermisson.equals("DEVICE_POWER")) {
              holder.mPermissionsDesc.setText (getString(R.string.device_power));

	      } else if (curPermisson.equals("DIAGNOSTIC")) {
              holder.mPermissionsDesc.setText (getString(R.string.diagnostic));

	      } else if (curPermisson.equals("DISABLE_KEYGUARD")) {
              holder.mPermissionsDesc.setText (getString(R.string.disable_keyguard));

	      } else if (curPermisson.equals("DUMP")) {
              holder.mPermissionsDesc.setText (getString(R.string.dump));

	      } else if (curPermisson.equals("EXPAND_STATUS_BAR")) {
              holder.mPermissionsDesc.setText (getString(R.string.expand_status_bar));

	      } else if (curPermisson.equals("FACTORY_TEST")) {
              holder.mPermissionsDesc.setText (getString(R.string.factory_test));

	      } else if (curPermisson.equals("FLASHLIGHT")) {
              holder.mPermissionsDesc.setText (getString(R.string.flashlight));

	      } else if (curPermisson.equals("FORCE_BACK")) {
              holder.mPermissionsDesc.setText (getString(R.string.force_back));

	      } else if (curPermisson.equals("GET_ACCOUNTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.get_accounts));

	      } else if (curPermisson.equals("GET_PACKAGE_SIZE")) {
              holder.mPermissionsDesc.setText (getString(R.string.get_package_size));

	      } else if (curPermisson.equals("GET_TASKS")) {
              holder.mPermissionsDesc.setText (getString(R.string.get_tasks));

	      } else if (curPermisson.equals("GET_TOP_ACTIVITY_INFO")) {
              holder.mPermissionsDesc.setText (getString(R.string.get_top_activity_info));

	      } else if (curPermisson.equals("GLOBAL_SEARCH")) {
              holder.mPermissionsDesc.setText (getString(R.string.global_search));

	      } else if (curPermisson.equals("HARDWARE_TEST")) {
              holder.mPermissionsDesc.setText (getString(R.string.hardware_test));

	      } else if (curPermisson.equals("INJECT_EVENTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.inject_events));

	      } else if (curPermisson.equals("INSTALL_LOCATION_PROVIDER")) {
              holder.mPermissionsDesc.setText (getString(R.string.install_location_provider));

	      } else if (curPermisson.equals("INSTALL_PACKAGES")) {
              holder.mPermissionsDesc.setText (getString(R.string.install_packages));

	      } else if (curPermisson.equals("INSTALL_SHORTCUT")) {
              holder.mPermissionsDesc.setText (getString(R.string.install_shortcut));

	      } else if (curPermisson.equals("INTERNAL_SYSTEM_WINDOW")) {
              holder.mPermissionsDesc.setText (getString(R.string.internal_system_window));

	      } else if (curPermisson.equals("INTERNET")) {
              // Permissions that many apps request, such as INTERNET, take the same path as rare
              // ones. Each row walks the chain from the top until it finds a match.
              holder.mPermissionsDesc.setText (getString(R.string.internet));

	      } else if (curPermisson.equals("KILL_BACKGROUND_PROCESSES")) {
              holder.mPermissionsDesc.setText (getString(R.string.kill_background_processes));

	      } else if (curPermisson.equals("LOCATION_HARDWARE")) {
              holder.mPermissionsDesc.setText (getString(R.string.location_hardware));

	      } else if (curPermisson.equals("MANAGE_ACCOUNTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.manage_accounts));

	      } else if (curPermisson.equals("MANAGE_APP_TOKENS")) {
              holder.mPermissionsDesc.setText (getString(R.string.manage_app_tokens));

	      } else if (curPermisson.equals("MANAGE_DOCUMENTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.manage_documents));

	      } else if (curPermisson.equals("MASTER_CLEAR")) {
              holder.mPermissionsDesc.setText (getString(R.string.master_clear));

	      } else if (curPermisson.equals("MEDIA_CONTENT_CONTROL")) {
              holder.mPermissionsDesc.setText (getString(R.string.media_content_control));

	      } else if (curPermisson.equals("MODIFY_AUDIO_SETTINGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.modify_audio_settings));

	      } else if (curPermisson.equals("MODIFY_PHONE_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.modify_phone_state));

	      } else if (curPermisson.equals("MOUNT_FORMAT_FILESYSTEMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.mount_format_filesystems));

	      } else if (curPermisson.equals("MOUNT_UNMOUNT_FILESYSTEMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.mount_unmount_filesystems));

	      } else if (curPermisson.equals("NFC")) {
              holder.mPermissionsDesc.setText (getString(R.string.nfc));

	      } else if (curPermisson.equals("PERSISTENT_ACTIVITY")) {
              holder.mPermissionsDesc.setText (getString(R.string.persistent_activity));

	      } else if (curPermisson.equals("PROCESS_OUTGOING_CALLS")) {
              holder.mPermissionsDesc.setText (getString(R.string.process_outgoing_calls));

	      } else if (curPermisson.equals("READ_CALENDAR")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_calendar));

	      } else if (curPermisson.equals("READ_CALL_LOG")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_call_log));

	      } else if (curPermisson.equals("READ_CONTACTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_contacts));

	      } else if (curPermisson.equals("READ_EXTERNAL_STORAGE")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_external_storage));

	      } else if (curPermisson.equals("READ_FRAME_BUFFER")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_frame_buffer));

	      } else if (curPermisson.equals("READ_HISTORY_BOOKMARKS")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_history_bookmarks));

	      } else if (curPermisson.equals("READ_INPUT_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_input_state));

	      } else if (curPermisson.equals("READ_LOGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_logs));

	      } else if (curPermisson.equals("READ_PHONE_STATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_phone_state));

	      } else if (curPermisson.equals("READ_PROFILE")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_profile));

	      } else if (curPermisson.equals("READ_SMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_sms));

	      } else if (curPermisson.equals("READ_SOCIAL_STREAM")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_social_stream));

	      } else if (curPermisson.equals("READ_SYNC_SETTINGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_sync_settings));

	      } else if (curPermisson.equals("READ_SYNC_STATS")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_sync_stats));

	      } else if (curPermisson.equals("READ_USER_DICTIONARY")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_user_dictionary));

	      } else if (curPermisson.equals("READ_VOICEMAIL")) {
              holder.mPermissionsDesc.setText (getString(R.string.read_voicemail));

	      } else if (curPermisson.equals("REBOOT")) {
              holder.mPermissionsDesc.setText (getString(R.string.reboot));

	      } else if (curPermisson.equals("RECEIVE_BOOT_COMPLETED")) {
              holder.mPermissionsDesc.setText (getString(R.string.receive_boot_completed));

	      } else if (curPermisson.equals("RECEIVE_MMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.receive_mms));

	      } else if (curPermisson.equals("RECEIVE_SMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.receive_sms));

	      } else if (curPermisson.equals("RECEIVE_WAP_PUSH")) {
              holder.mPermissionsDesc.setText (getString(R.string.receive_wap_push));

	      } else if (curPermisson.equals("RECORD_AUDIO")) {
              holder.mPermissionsDesc.setText (getString(R.string.record_audio));

	      } else if (curPermisson.equals("REORDER_TASKS")) {
              holder.mPermissionsDesc.setText (getString(R.string.reorder_tasks));

	      } else if (curPermisson.equals("RESTART_PACKAGES")) {
              holder.mPermissionsDesc.setText (getString(R.string.restart_packages));

	      } else if (curPermisson.equals("SEND_RESPOND_VIA_MESSAGE")) {
              holder.mPermissionsDesc.setText (getString(R.string.send_respond_via_message));

	      } else if (curPermisson.equals("SEND_SMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.send_sms));

	      } else if (curPermisson.equals("SET_ACTIVITY_WATCHER")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_activity_watcher));

	      } else if (curPermisson.equals("SET_ALARM")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_alarm));

	      } else if (curPermisson.equals("SET_ALWAYS_FINISH")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_always_finish));

	      } else if (curPermisson.equals("SET_ANIMATION_SCALE")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_animation_scale));

	      } else if (curPermisson.equals("SET_DEBUG_APP")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_debug_app));

	      } else if (curPermisson.equals("SET_ORIENTATION")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_orientation));

	      } else if (curPermisson.equals("SET_POINTER_SPEED")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_pointer_speed));

	      } else if (curPermisson.equals("SET_PREFERRED_APPLICATIONS")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_preferred_applications));

	      } else if (curPermisson.equals("SET_PROCESS_LIMIT")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_process_limit));

	      } else if (curPermisson.equals("SET_TIME")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_time));

	      } else if (curPermisson.equals("SET_TIME_ZONE")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_time_zone));

	      } else if (curPermisson.equals("SET_WALLPAPER")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_wallpaper));

	      } else if (curPermisson.equals("SET_WALLPAPER_HINTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.set_wallpaper_hints));

	      } else if (curPermisson.equals("SIGNAL_PERSISTENT_PROCESSES")) {
              holder.mPermissionsDesc.setText (getString(R.string.signal_persistent_processes));

	      } else if (curPermisson.equals("STATUS_BAR")) {
              holder.mPermissionsDesc.setText (getString(R.string.status_bar));

	      } else if (curPermisson.equals("SUBSCRIBED_FEEDS_READ")) {
              holder.mPermissionsDesc.setText (getString(R.string.subscribed_feeds_read));

	      } else if (curPermisson.equals("SUBSCRIBED_FEEDS_WRITE")) {
              holder.mPermissionsDesc.setText (getString(R.string.subscribed_feeds_write));

	      } else if (curPermisson.equals("SYSTEM_ALERT_WINDOW")) {
              holder.mPermissionsDesc.setText (getString(R.string.system_alert_window));

	      } else if (curPermisson.equals("TRANSMIT_IR")) {
              holder.mPermissionsDesc.setText (getString(R.string.transmit_ir));

	      } else if (curPermisson.equals("UNINSTALL_SHORTCUT")) {
              holder.mPermissionsDesc.setText (getString(R.string.uninstall_shortcut));

	      } else if (curPermisson.equals("UPDATE_DEVICE_STATS")) {
              holder.mPermissionsDesc.setText (getString(R.string.update_device_stats));

	      } else if (curPermisson.equals("USE_CREDENTIALS")) {
              holder.mPermissionsDesc.setText (getString(R.string.use_credentials));

	      } else if (curPermisson.equals("USE_SIP")) {
              holder.mPermissionsDesc.setText (getString(R.string.use_sip));

	      } else if (curPermisson.equals("VIBRATE")) {
              holder.mPermissionsDesc.setText (getString(R.string.vibrate));

	      } else if (curPermisson.equals("WAKE_LOCK")) {
              holder.mPermissionsDesc.setText (getString(R.string.wake_lock));

	      } else if (curPermisson.equals("WRITE_APN_SETTINGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_apn_settings));

	      } else if (curPermisson.equals("WRITE_CALENDAR")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_calendar));

	      } else if (curPermisson.equals("WRITE_CALL_LOG")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_call_log));

	      } else if (curPermisson.equals("WRITE_CONTACTS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_contacts));

	      } else if (curPermisson.equals("WRITE_EXTERNAL_STORAGE")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_external_storage));

	      } else if (curPermisson.equals("WRITE_GSERVICES")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_gservices));

	      } else if (curPermisson.equals("WRITE_HISTORY_BOOKMARKS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_history_bookmarks));

	      } else if (curPermisson.equals("WRITE_PROFILE")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_profile));

	      } else if (curPermisson.equals("WRITE_SECURE_SETTINGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_secure_settings));

	      } else if (curPermisson.equals("WRITE_SETTINGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_settings));

	      } else if (curPermisson.equals("WRITE_SMS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_sms));

	      } else if (curPermisson.equals("WRITE_SOCIAL_STREAM")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_social_stream));

	      } else if (curPermisson.equals("WRITE_SYNC_SETTINGS")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_sync_settings));

	      } else if (curPermisson.equals("WRITE_USER_DICTIONARY")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_user_dictionary));

	      } else if (curPermisson.equals("WRITE_VOICEMAIL")) {
              holder.mPermissionsDesc.setText (getString(R.string.write_voicemail));

	      } else {
              // Any short name not listed above, including names outside the android.permission
              // namespace, gets the generic non_Permissions text.
              holder.mPermissionsDesc.setText (getString(R.string.non_Permissions));
	      }



	      // The same row view, recycled or new, is returned after both texts are set. No text from
	      // a previous permission stays on a recycled row, because every path sets the
	      // description.
	      return convertView;
	   }	   
	}
	
    ///////////////////////////////////////////////////////////////////////////////
	private class ViewHolder {
	    /**
	     * The permission-name and description views of one row, looked up by id in getView and
	     * attached to the row as its tag.
	     */
	    public TextView mPermissions;
		public TextView mPermissionsDesc;
	}
	
    ////////////////////////////////////////////////////////////////////////////////////////////
    // Release the ad views when the activity is destroyed.
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDestroy(){
        // super.onDestroy runs first. The ad views are destroyed afterwards, and their fields are
        // cleared so that a repeated call skips them.
        super.onDestroy();

        // Any exception thrown while destroying the ad views is caught and dropped, so onDestroy
        // itself never throws from this block.
        try{
            if ( adView != null ) {
                // destroy is called before the field is cleared. The null check skips an ad view
                // that was never found in the layout or has already been released.
                adView.destroy();
                adView = null;
            }

            if ( adMob != null ) {
                // Handled the same way as the other ad view. It is released separately because the
                // two come from different ad libraries.
                adMob.destroy();
                adMob = null;
            }
        }catch( Exception e ) {}
    }
}
