/*
 * Shows the intro layout and, 800 ms later, replaces itself with MainActivity. Meanwhile, if a
 * network is up, it asks the ad server for ad image info. The reply is written to the ad info
 * file, and each listed image is downloaded into the ad image folder by its own
 * DownloadAdImageAsync task. onCreate must call mainStart before getNewInfoSync. onDestroy removes
 * the pending handler message, so leaving the intro early cancels the jump to the main screen.
 */
package t2v.app.tools.quninstaller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import t2v.app.tools.quninstaller.com.AdImageItem;
import t2v.app.tools.quninstaller.com.T2vAdView;
import t2v.protocol.FileDbAccess;
import t2v.protocol.ServerInterface;
import t2v.util.CommUtil;
import t2v.var.SendParameter;

/**
 * Intro Screen
 */
public class IntroActivity extends Activity {
	LinearLayout layoutMain;
	/*
	 * DownLoad On/OFF
	 */
	Handler mHandler;
	Thread mDownLoadThread;
	boolean mDownloading;
	/* DB Download Progress Dialog */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	boolean mSvrError = false;
	String mResultMsg = "";

	/**
	 * Receives the single message posted by mDownLoadThread once getNewInfoSync has queued the ad
	 * request.
	 */
	public Handler mCompleteHandler = new Handler() {
		public void handleMessage(Message msg) {
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_intro);

		mainStart();
		getNewInfoSync();
	}

	/*
	 * Main Screen View
	 */
	private void mainStart() {
		
		// Created on the UI thread inside onCreate, so handleMessage also runs there. Any message
		// it receives launches the main screen.
		mHandler = new Handler() {
			public void handleMessage(Message message) {
				// MainScreen
				Intent intent = new Intent(IntroActivity.this,
						MainActivity.class);
				
				// Finishing before the start keeps the intro out of the back stack, so pressing
				// back on the main screen does not return here.
				IntroActivity.this.finish();
				IntroActivity.this.startActivity(intent);
				 //액티비티 애니메이션.
				IntroActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		};
		// The message code 0 is the one onDestroy removes. An intro destroyed within 800 ms
		// therefore never opens MainActivity.
		mHandler.sendEmptyMessageDelayed(0, 800);
	}

	/*
	 * 광고 이미지 정보 받아오기 후 완료 알림
	 */
	public void getNewInfoSync() {
		mResultMsg = "";
		// Returns as soon as the request is queued; the reply arrives later in the
		// OnTaskFinishedEvent callback.
		getAdImage();
		
		mDownLoadThread = new Thread() {
			public void run() {
				mCompleteHandler.sendEmptyMessage(0);
			}
		};

		if (mDownloading == false) {
			mDownloading = false;
			mDownLoadThread.start();
		}
	}

	/*
	 * 메인화면 상단 광고 이미지
	 */
	public void getAdImage() {
		// Without a network no request is made, so no ad file is written and no image is
		// downloaded.
		if (CommUtil.isNetwork(this)) {
			ArrayList<SendParameter> params = new ArrayList<SendParameter>();
			
			// The request carries three name/value pairs: the counter name, the ad mode, and the
			// market type.
			SendParameter sendParam = new SendParameter(T2vAdView.PARAM_COUNTER_NAME, T2vAdView.PARAM_PGM_NAME);
			params.add(sendParam);
			SendParameter sendParam1 = new SendParameter(T2vAdView.PARAM_AD_MODE, T2vAdView.PARAM_AD_IMG_VALUE);
			params.add(sendParam1);
			SendParameter sendParam2 = new SendParameter(T2vAdView.PARAM_MARKET_TYPE, T2vAdView.MARKET_TYPE);
			params.add(sendParam2);

			mResultMsg = "";
			final FileDbAccess dbAccess = new FileDbAccess();
			// ServerInterface takes the parameter list and is run against AD_INFO_URL; its reply
			// string goes to the listener set below.
			ServerInterface serverInterface = new ServerInterface(params);
			serverInterface
					.execute(T2vAdView.AD_INFO_URL);
			serverInterface
					.setOnTaskFinishedEvent(new ServerInterface.OnTaskExecutionFinished() {
						@Override
						public void OnTaskFinishedEvent(String result) {
							mResultMsg = result;
							// HTTP_SVR_ERROR ("SVR_ERROR") marks a failed request; only then is
							// mSvrError set, and nothing is written to ad.xml.
							if (mResultMsg.equals(T2vAdView.HTTP_SVR_ERROR)) {
								mSvrError = true;
							}else{
								try {
									// The raw reply is saved before it is checked for content, so
									// even a blank reply is written to the file.
									dbAccess.setMakeFile(IntroActivity.this, T2vAdView.AD_INFO_FILENAME, mResultMsg);
									
									// A blank or whitespace-only reply skips parsing, and no
									// images are fetched.
									if (!mResultMsg.trim().equals("")) {
										ArrayList<AdImageItem> imgArr = T2vAdView.parseAdImage(mResultMsg);
										for (int i=0; i<imgArr.size(); i++) {
											// The download URL joins SERVER_URL, the item's image
											// path and imgName. The save path joins only the
											// folder and imgName; for imgName "a.png" it is
											// AD_SAVEIMG_PATH + "a.png".
											String dUrl = T2vAdView.SERVER_URL + imgArr.get(i).getAdImageUrl()+imgArr.get(i).imgName;
											String sSaveFileName = T2vAdView.AD_SAVEIMG_PATH
													+ imgArr.get(i).imgName;
											// Names that resolve outside the ad folder, such as
											// "../x.png", are skipped with a log line instead of
											// being downloaded.
											if (!isInsideFolder(new File(T2vAdView.AD_SAVEIMG_PATH), new File(sSaveFileName))) {
												Log.d("msg", "Invalid ad image name :" + imgArr.get(i).imgName);
												continue;
											}
											try {
												// Arguments are, in order, the URL, the target file,
												// and the type tag that doInBackground returns on
												// success.
												new DownloadAdImageAsync().execute(dUrl, sSaveFileName, T2vAdView.LINK_DOWNLOAD_TYPE_ADIMG);
											} catch (Exception e) {
												Log.d("msg", "Error:DB DownLoad==>"+e.getMessage());
											}
										}
									}
								} catch (Exception e) {
									Log.d("msg", "Head Advertisting Imge Error :"+e.getMessage());
								}
							}
						}
					});
		}
	}

	/**
	 * The trailing separator stops a sibling such as "ads2/x" from matching a folder "ads". It
	 * also means the folder path itself is rejected. Returns false when either canonical path
	 * cannot be resolved.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public void onBackPressed() {
		finish();
		return;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onDestroy() {
		super.onDestroy();
		try {
			if (mHandler != null) {
				mHandler.removeMessages(0);
			}
			if (mDownLoadThread != null && mDownLoadThread.isAlive() == true) {
				mDownLoadThread.stop();
				mDownLoadThread = null;
			}
		} catch (Exception e) {
		}
	}
	
	/*
	 * 상단 광고 이미지 다운로드
	 */
	class DownloadAdImageAsync extends AsyncTask<String, String, String> {    
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    @Override
	    protected String doInBackground(String... sf) {
	    	InputStream input = null;
	    	OutputStream output = null;
	    	try {
		        // sf[0] is the image URL, sf[1] the local file, and sf[2] the type tag.
		        URL url = new URL(sf[0]);
		        URLConnection connection = url.openConnection();
		        connection.connect();
		        // this will be useful so that you can show a tipical 0-100% progress bar
		        int lengthOfFile = connection.getContentLength();
		        // An unknown length (-1), as with a chunked reply, only leaves out the progress value,
		        // because the progress math below divides by this value.

		        // Make sure path
		        File folder = new File(T2vAdView.AD_SAVEIMG_PATH);
		        // The folder is created before the output file is opened, because FileOutputStream
		        // does not create parent directories.
		        if (!folder.exists()) {
		            folder.mkdirs();
		        }

		        // download the file
		        input = new BufferedInputStream(url.openStream());
		        output = new FileOutputStream(sf[1]);
		        byte data[] = new byte[1024];
		        long total = 0;
		        int count;
		        // Reads in 1024-byte chunks. Progress is total*100/length in long arithmetic; 512
		        // of 2048 bytes gives 25.
		        while ((count = input.read(data)) != -1) {
		            total += count;
		            if (lengthOfFile > 0) publishProgress(""+(int)((total*100)/lengthOfFile));
		            output.write(data, 0, count);
		        }
		        output.flush();
		        output.close();
		        input.close();
		        
	    	} catch (Exception e) {
	    		Log.d("msg","Ad image Down Load Error :"+e);
	    		// A null result tells onPostExecute that the download failed.
	    		FileDbAccess.closeStreams(output, input);
	    		return null;
	    	}
	    	return sf[2];      
	    }

	    protected void onProgressUpdate(String... progress) {
	    	
	    }

	    @Override
	    protected void onPostExecute(String sfile) {
	        if (sfile != null) {
	            if (sfile.equals(T2vAdView.LINK_DOWNLOAD_TYPE_ADIMG)) {
	            }
	        } 
	    }
	}// end class

}
