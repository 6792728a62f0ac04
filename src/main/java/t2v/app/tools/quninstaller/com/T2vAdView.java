/*
 * Shows a clickable image banner built from ad data kept in the app's private file. setT2VAdvert
 * reads that text through FileDbAccess and hides the banner when the text is missing, blank or the
 * error marker. Otherwise parseAdImage turns it into AdImageItem entries. For each entry the code
 * checks that the image name resolves inside the ad image folder, loads the bitmap with getImage,
 * and stores the entry's target link as the view's tag for the click handler. Because one
 * ImageView is reused across the loop, the last entry's image and link are what stay displayed.
 */
package t2v.app.tools.quninstaller.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import t2v.protocol.FileDbAccess;

public class T2vAdView{
	
	/**
	 * Name of the private app file that holds the ad JSON; setT2VAdvert reads it through
	 * openFileInput.
	 */
	public static final String AD_INFO_FILENAME = "ad.xml";
	
	// 실제 운영서버
	public static final String AD_INFO_URL = "http://www.adserver.example/t2v_link_advert_list.php";
	
	public static String PARAM_PGM_NAME = "QUNINSTALL";
	public static String PARAM_COUNTER_NAME = "p_counter_name";	
	public static String PARAM_AD_MODE = "p_mode";
	public static String PARAM_AD_IMG_VALUE = "img_ad";
	public static String PARAM_MARKET_TYPE = "p_market_type";
	public static String MARKET_TYPE = "A";
	public static final String SERVER_URL = "http://www.adserver.example/";
	public static final String SAVEIMG_PATH  = "/data/data/t2v.app.tools.quninstaller/images/";
	/**
	 * Folder where ad images are looked up; imgName is appended to this string directly, so the
	 * trailing separator matters.
	 */
	public static final String AD_SAVEIMG_PATH   = "/data/data/t2v.app.tools.quninstaller/images/advert/";	// 파일저장
	/**
	 * Same text ServerInterface returns when a request fails; file content equal to it hides the
	 * banner.
	 */
	public static final String HTTP_SVR_ERROR = "SVR_ERROR";
	/**
	 * Key of the JSON member that parseAdImage reads the entry array from.
	 */
	public static final String LINK_DOWNLOAD_TYPE_ADIMG = "adimg";
	
    // 저장된 광고정보로 광고 이미지를 설정한다.
    public static void setT2VAdvert(LinearLayout layoutT2vAd, ImageView t2vAdvert, final Activity act){
    	
    	FileDbAccess access = new FileDbAccess();
    	String adInfo = "";     	
    	
    	// An IOException while reading, such as the FileNotFoundException openFileInput throws
    	// when the file does not exist yet, hides the banner and clears the image.
    	try{
    		// 이미지로 광고 보일시 사용
    		adInfo = access.getFileRead(act, AD_INFO_FILENAME);
    		Log.d("msg", "adInfo:"+adInfo);
    		
    		// 내용이 없는지 체크
    		if(adInfo == null || (adInfo.trim().equals("")) || adInfo.equals(HTTP_SVR_ERROR) ){ 		
   				layoutT2vAd.setVisibility(View.GONE);
    		} else {
    			layoutT2vAd.setVisibility(View.VISIBLE);
    			    			
    			// 이미지를 생성하기위해서 Arraylist를 생성한다.
    			ArrayList<AdImageItem> imgArr = parseAdImage(adInfo);
    			// parseAdImage returns null on any JSON error, so malformed content also hides the
    			// banner; an empty array keeps it visible and leaves the image unchanged.
    			if(imgArr == null){
    				layoutT2vAd.setVisibility(View.GONE);
    				return;
    			}
    			Log.d("msg", "Arr:"+imgArr.size());
    			
    			for(int i=0; i<imgArr.size(); i++){
    				// imgName comes from the JSON, so the canonical-path check below decides
    				// whether it may be loaded; names that resolve outside the folder, for example
    				// through .. segments, get no image.
    				String imgPath = AD_SAVEIMG_PATH+imgArr.get(i).imgName;
    				if(isInAdImageFolder(new File(imgPath))){
    					getImage(act, imgPath, t2vAdvert);
    				} else {
    					t2vAdvert.setImageBitmap(null);
    				}
    				// The tag carries the link to the click listener below; each iteration
    				// overwrites it, so the last entry's link is the one used.
    				t2vAdvert.setTag(imgArr.get(i).toUrl);
    				
    				// 이미지 클릭시 이벤트 등록
    				t2vAdvert.setOnClickListener(new View.OnClickListener() {		
    					@Override
    					public void onClick(View v) {
    						// 이미지에 저장된 링크를 클릭하면 해당 링크로 이동
    						String uri = v.getTag().toString();
    						// A blank link makes the click do nothing.
    						if(!v.getTag().toString().trim().equals("")){
    							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
    							// BROWSABLE plus a cleared component lets the system pick any app
    							// that accepts browsable links for this URI, instead of a named
    							// component.
    							intent.addCategory(Intent.CATEGORY_BROWSABLE);
    							intent.setComponent(null);
    							act.startActivity(intent);
    						}
    					}
    				});    				
    				
    			}
    			
    		}
    		
    	} catch(IOException io){
    		layoutT2vAd.setVisibility(View.GONE);
    		t2vAdvert.setImageBitmap(null);
    	}    	
    }	
    
    
    /**
     * Expects an object whose adimg member holds records with AD_ID as an int and AD_TITLE,
     * IMG_NAME, IMG_URL and TO_URL as strings; {"adimg":[{...}]} yields one item. A missing key, a
     * wrong type or bad JSON makes the whole call return null, not a partial list.
     */
    public static ArrayList<AdImageItem> parseAdImage(String adImgInfo){
    	
    	ArrayList<AdImageItem> pArr = new ArrayList<AdImageItem>();
    	
    	try{
    		JSONObject jsonObject = new JSONObject(adImgInfo);
    		// getString returns the member as text, so it is re-parsed here; both a real JSON
    		// array and a string containing one are accepted.
    		JSONArray jarray = new JSONArray(jsonObject.getString(LINK_DOWNLOAD_TYPE_ADIMG));
    		
    		for(int i=0; i<jarray.length(); i++){
    			// H-Value  임의의 객체를 생성해서 값을 세팅한다.
    			AdImageItem item = new AdImageItem(
    					jarray.getJSONObject(i).getInt("AD_ID")
    					,jarray.getJSONObject(i).getString("AD_TITLE")			// 광고 제목 
    					,jarray.getJSONObject(i).getString("IMG_NAME")			// 이미지 이름
    					,jarray.getJSONObject(i).getString("IMG_URL")			// 이미지 경로
    					,jarray.getJSONObject(i).getString("TO_URL"));			// 이동할 웹주소 

    			// H-Value를 리턴값으로 담는다.
    			pArr.add(item);
    		}

    		return pArr;
    		
    	} catch(Exception ex){
    		Log.d("msg", "Ad Image Parsing Error :" + ex.getMessage());
    		return null;
    	}
    }  
    
    
    // 광고 이미지 폴더 안의 파일인지 확인
    private static boolean isInAdImageFolder(File file){
    	try{
    		// Canonical paths resolve .. and symbolic links; appending the separator stops a
    		// sibling folder such as advert2 from passing the prefix test for advert.
    		String base = new File(AD_SAVEIMG_PATH).getCanonicalPath();
    		if(!base.endsWith(File.separator)){
    			base = base + File.separator;
    		}
    		return file.getCanonicalPath().startsWith(base);
    	} catch(IOException e){
    		// A path that cannot be resolved counts as outside the folder.
    		return false;
    	}
    }
    
    // 이미지를 가져오는 메소드
    public static void getImage(Activity act, String imgUrl, ImageView img){
    	
	    try {
	    		    	
	    	File imgfile = new File(imgUrl); 
	    	Uri uri = Uri.fromFile(imgfile); 
	
		    // Decodes through the ContentResolver using a file URI; an IOException clears the
		    // image instead of leaving the previous one shown.
		    Bitmap bm = MediaStore.Images.Media.getBitmap(
		    		act.getContentResolver(), uri); 
		    
		    img.setImageBitmap(bm);
		    
	    } catch (IOException e) {
	    	img.setImageBitmap(null);
	    } 
	    
    }
}
