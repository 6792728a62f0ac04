package t2v.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class CommUtil {

	// 네트워크 연결 여부
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both count as offline.
		NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	// 설정된 언어 코드 (예: "ko")
	public static String getLanguageInfo(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Deletes everything under dir; a null dir means the app's cache folder. The folder itself
	 * stays.
	 */
	public static void clearApplicationCache(File dir, Context context) {
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// listFiles gives null when dir is not a readable directory, and nothing is deleted then.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children go first because File.delete fails on a directory that is not empty.
				clearApplicationCache(child, context);
			}
			// The result is ignored; an entry that cannot be removed stays and the loop goes on.
			child.delete();
		}
	}
}
