package t2v.app.tools.quninstaller.com;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

// 광고정보를 저장한다.
public class AddAdvert {
    
	// 애드몹 아이디
    public static final String ADMOB_FULL_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	
	private static final String AD_ADAM_ID 	  = "YOUR_ADAM_CLIENT_ID";
  	private static final String AD_TYPE_ADMOB = "ADMOB";	
  	private static final String AD_TYPE_ADAM  = "ADAM";
  	private static final String AD_PROPERTY   = "ad_property";
  	
    public static InterstitialAd interstitialAd;

    // 광고 카운터
    private static int _conf_view_count = 0;
    private static int _conf_view_count_type = 1;
    
	public static final int VIEW_COUNT_INIT = 20;
	public static final int VIEW_COUNT_SECOND = 4;
    
    /**
     * Reads the persisted counter and type into the static fields; a missing preference gives
     * count 0 and type 1.
     */
    public static void getProperty(Activity act){
		SharedPreferences pref = act.getSharedPreferences(AD_PROPERTY, Context.MODE_PRIVATE);    	
		_conf_view_count 	   = pref.getInt("conf_view_count", 0);
		_conf_view_count_type  = pref.getInt("conf_view_count_type", 1);
    }
	
    /**
     * Writes both static fields back with commit(), which blocks until the preference file is
     * written.
     */
    public static void setProperty(Activity act){
		SharedPreferences pref = act.getSharedPreferences(AD_PROPERTY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();	
		edit.putInt("conf_view_count", _conf_view_count);
		edit.putInt("conf_view_count_type", _conf_view_count_type);
		edit.commit();    	
    }   
    
    // 뷰 카운터를 설정
    public static void setViewCount(int view_count){
    	_conf_view_count = view_count;
    }
    
    // 뷰 카운터의 타입을 지정
    public static void setViewCountType(int view_count_type){
    	_conf_view_count_type = view_count_type;
    }
    
    // 현제의 뷰 카운트를 반환
    public static int getViewCount(){
    	return _conf_view_count;
    }
    
    // 현제의 뷰 카운터 타입을 반환
    public static int getViewCountType(){
    	return _conf_view_count_type;
    }
    
    // 광고카운트를 증가시킨다.
    public static void increaseViewCount(Activity act){
    	int count = 0;
    	int type  = 0;
    	
    	getProperty(act);
		
		count = getViewCount();
		type  = getViewCountType();

		// Count and type here are the values read before the increment, so the log shows the old
		// count.
		if(type == 1){			// 처음 실행시(타입1)
			if(count != VIEW_COUNT_INIT){
				setViewCount(count + 1);
			}
		} else if(type == 2) {	// 처음 카운트가 초과된후
			// 광고 카운터를 증가 시킨다.
			if(count != VIEW_COUNT_SECOND){
				setViewCount(count + 1);
			}			
		}
		
		Log.d("msg", "count :"+count);
		Log.d("msg", "type :"+type);	
		
		// 속성파일에 저장
		setProperty(act);
    }
    
    // 광고를 뷰 할지의 여부를 결정
    public static boolean getIsAddView(Activity act){
    	boolean isAdView = false;
    	int count = 0;
    	int type = 0;
    	
    	getProperty(act);
		
		count = getViewCount();
		type  = getViewCountType();

		// 첫번째 광고 카운터
		if(type == 1){			// 처음 실행시
			// Switches to type 2 and resets to 0 so later cycles use the shorter count of 4; type
			// 1 is never restored here.
			if(count == VIEW_COUNT_INIT){	// 초기카운트 실행
				isAdView = true;
				setViewCountType(2);
				setViewCount(0);		
				// 광고를 로딩시킴.
				loadInterstitial();
			}
		} else if(type == 2) {	// 처음 카운트가 초과된후
			if(count == VIEW_COUNT_SECOND){	// 두번째 카운트가 초과됨
				isAdView = true;
				setViewCount(0);
				// 광고를 로딩시킴.
				loadInterstitial();
			}			
		}
		
		// 속성파일에 저장
		setProperty(act);   	
    	
    	return isAdView;
    }
    
    // 애드버트를 설정한다.(광고객체, 광고링크)
    public static void setAdvert(String lang, LinearLayout layout, AdView adlayout, LinearLayout admob_layout, com.google.android.gms.ads.AdView admob_layout_adview){
    	    
    	// 광고타입을 설정
    	if(lang.equals("ko")){	// 국내(디폴트 아담)
    		changeAd(AD_TYPE_ADAM, layout, adlayout, admob_layout, admob_layout_adview);    	
    		setAdvertAdam(adlayout);
    	} else {				// 해외(디폴트 애드몹)
    		changeAd(AD_TYPE_ADMOB, layout, adlayout, admob_layout, admob_layout_adview);    		
    		// Initiate a generic request to load it with an ad.
            AdRequest adRequest_admob = new AdRequest.Builder().build();
			admob_layout_adview.loadAd(adRequest_admob);        
    	}        	
    }
    
    // 광고 타입에 따라 아담/애드몹 레이아웃 표시를 전환
    private static void changeAd(String adType, LinearLayout layout, AdView adlayout, LinearLayout admob_layout, com.google.android.gms.ads.AdView admob_layout_adview){
    	// Any value other than AD_TYPE_ADAM is treated as AdMob.
    	if(adType.equals(AD_TYPE_ADAM)){
    		layout.setVisibility(View.VISIBLE);
    		adlayout.setVisibility(View.VISIBLE);
    		admob_layout.setVisibility(View.GONE);
    		admob_layout_adview.setVisibility(View.GONE);
    	} else {
    		layout.setVisibility(View.GONE);
    		adlayout.setVisibility(View.GONE);
    		admob_layout.setVisibility(View.VISIBLE);
    		admob_layout_adview.setVisibility(View.VISIBLE);
    	}
    }
    
    // 아담 광고설정
    public static void setAdvertAdam(AdView adLayout){    	
    	adLayout.setOnAdClickedListener(new AdView.OnAdClickedListener() {
    		@Override
    		public void OnAdClicked() {
    		}
    	});
    	adLayout.setOnAdFailedListener(new AdView.OnAdFailedListener() {
    		@Override
    		public void OnAdFailed(AdError adError, String message) {
    			// adError : Ad Request 에러 정보, message : 에러 메시지
    			Log.w("msg", message);
    		}
    	});
    	adLayout.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
    		@Override
    		public void OnAdLoaded() {    		
    			// 광고 요청 성공 후, 광고가 정상적으로 Display 되기 직전에 불리는 callback
    		}    		
    	});

    	adLayout.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
    		@Override
    		public void OnAdWillLoad(String url) {
    			// 광고 요청 성공 후, 광고가 Display되기 직전에 호출
    		}
    	});
    	adLayout.setClientId(AD_ADAM_ID);	// 아담 광고 아이디
    	// Minimum auto-refresh interval, in seconds.
    	adLayout.setRequestInterval(25); 	// 최소 광고 자동 갱신 주기 (초)
    	adLayout.setAdCache(false);
    	adLayout.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);	 // 광고 갱신시 회전효과 (새로운 광고가 왼쪽 또는 오른쪽에서 안으로 들어옴)
    	adLayout.setVisibility(View.VISIBLE);
            		
    }
    
    // 전면 광고 리스너를 등록한다.
    public static void setAdmobAdListener(){
    	interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {           
            	Log.d("msg", "onAdLoaded");
            }

    		@Override
    		public void onAdFailedToLoad(int errorCode) {
		        String message = String.format("onAdFailedToLoad (%s)",getErrorReason(errorCode));
		        Log.d("msg", message);    			
    		}
        });
    }
	
	/**
	 * Codes not listed in the switch give an empty string.
	 */
	private static String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
		}
		return errorReason;
	}    
  
	/** 광고를 로딩한다. */
    public static void loadInterstitial() { 	
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    // 광고를 노출 시킨다.
    public static void showInterstitial() {
        // show() is only called after loading has finished; otherwise nothing is shown and the
        // call only logs.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("msg", "Interstitial ad was not ready to be shown.");
        }
    }    
}
