package t2v.app.tools.quninstaller;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Comparator;

/**
 * One row of the installed-app list, with the filter and the sort orders the list uses.
 */
public class AppInfo {
	public Drawable mIcon;
	public String mAppName;
	public String mAppPackage;
	public String mDate;		// yyyy.MM.dd
	public long mAppSize;		// APK 크기(byte)

	public interface AppFilter {
		void init();
		boolean filterApp(ApplicationInfo info);
	}

	/**
	 * Keeps apps the user installed: those not flagged as system apps, and system apps that
	 * have been updated.
	 */
	public static final AppFilter THIRD_PARTY_FILTER = new AppFilter() {
		public void init() {
		}

		public boolean filterApp(ApplicationInfo info) {
			// Checked first because an updated system app also carries FLAG_SYSTEM, so the test
			// below alone would drop it.
			if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				return true;
			}
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
		}
	};

	// Oldest first; "yyyy.MM.dd" text sorts in date order.
	public static final Comparator<AppInfo> DATE_COMPARATOR = new Comparator<AppInfo>() {
		public int compare(AppInfo object1, AppInfo object2) {
			// Every row needs mDate set, since String.compareTo throws NullPointerException on
			// null.
			return object1.mDate.compareTo(object2.mDate);
		}
	};

	public static final Comparator<AppInfo> ALPHA_COMPARATOR = new Comparator<AppInfo>() {
		// Collator for the default locale puts letter order before case, so "apple" sorts before
		// "Banana".
		private final Collator sCollator = Collator.getInstance();

		public int compare(AppInfo object1, AppInfo object2) {
			return sCollator.compare(object1.mAppName, object2.mAppName);
		}
	};

	// Largest first.
	public static final Comparator<AppInfo> SIZE_COMPARATOR = new Comparator<AppInfo>() {
		public int compare(AppInfo object1, AppInfo object2) {
			// Arguments are swapped to reverse the order; Long.compare cannot overflow as
			// subtracting two longs could.
			return Long.compare(object2.mAppSize, object1.mAppSize);
		}
	};
}
