/*
 * Checks the filter against bare ApplicationInfo flag sets. Checks the comparators against
 * hand-built rows that set only the fields they read.
 */
package t2v.app.tools.quninstaller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter and sort orders the app list rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

	private static ApplicationInfo app(int flags) {
		ApplicationInfo info = new ApplicationInfo();
		info.flags = flags;
		return info;
	}

	private static AppInfo row(String name, String date, long size) {
		AppInfo info = new AppInfo();
		info.mAppName = name;
		info.mDate = date;
		info.mAppSize = size;
		return info;
	}

	@Test
	public void thirdPartyFilterKeepsUserAndUpdatedSystemApps() {
		AppInfo.THIRD_PARTY_FILTER.init();
		assertTrue(AppInfo.THIRD_PARTY_FILTER.filterApp(app(0)));
		// An updated system app passes even with FLAG_SYSTEM set, because the filter checks the
		// updated flag first.
		assertTrue(AppInfo.THIRD_PARTY_FILTER.filterApp(app(ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)));
		assertFalse(AppInfo.THIRD_PARTY_FILTER.filterApp(app(ApplicationInfo.FLAG_SYSTEM)));
	}

	@Test
	public void comparatorsOrderByDateNameAndLargestSize() {
		AppInfo older = row("banana", "2023.12.31", 5);
		AppInfo newer = row("Apple", "2024.01.02", 7);
		assertTrue(AppInfo.DATE_COMPARATOR.compare(older, newer) < 0);
		assertTrue(AppInfo.ALPHA_COMPARATOR.compare(newer, older) < 0);
		// Plain String.compareTo would put "Banana" first, because uppercase code points are
		// lower. The locale collator orders by letter first, so "apple" comes before "Banana".
		assertTrue(AppInfo.ALPHA_COMPARATOR.compare(row("apple", "", 0), row("Banana", "", 0)) < 0);
		// The comparator swaps its arguments, so the larger size (7) sorts before 5 and the result
		// is negative.
		assertTrue(AppInfo.SIZE_COMPARATOR.compare(newer, older) < 0);
	}
}
