package t2v.app.tools.quninstaller.com;

import android.os.Environment;

import java.util.ArrayList;

public class Common {

	// 외장 메모리 경로: the primary external storage, then any listed in SECONDARY_STORAGE.
	public static String[] getSDCardDirectory() {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(Environment.getExternalStorageDirectory().getPath());
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			// Empty pieces from leading, trailing or doubled colons are skipped. The primary path
			// is always first.
			for (String path : secondary.split(":")) {
				if (!path.isEmpty()) {
					paths.add(path);
				}
			}
		}
		return paths.toArray(new String[paths.size()]);
	}
}
