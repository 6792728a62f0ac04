/*
 * Tests the main screen on a fixed device: two user apps, one system app, the app itself, and the
 * storage sizes from Device.prepare. setUp builds a fresh activity each time. Most tests call
 * Device.settle first so the background list load reaches the views before they are read. Rows are
 * read through the adapter, skipping position 0, and column gathers one TextView text per app row.
 */
package t2v.app.tools.quninstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app list, its header, sort, filter, uninstall, ads and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String OWN_APP = "Uninstaller"; // the app itself is installed too
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Device.prepare(false);
		Device.install("com.example.notes", "Notes", 0, 1, 1000, "android.permission.INTERNET");
		Device.install("com.example.camera", "Camera Plus", 0, 3, 2500000);
		Device.install("com.example.system", "System Service", ApplicationInfo.FLAG_SYSTEM, 30, 800000);
		// setup() runs create, start and resume. The controller is kept so a test can destroy the
		// activity later.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private ListView list() {
		return main.findViewById(R.id.listView1);
	}

	private View row(int index) {
		// Shifts by one past position 0, so index 0 is the first app.
		return list().getAdapter().getView(index + 1, null, list());
	}

	private String[] column(int id) {
		// One fewer than the adapter count, because position 0 holds no app.
		String[] texts = new String[list().getAdapter().getCount() - 1];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) row(i).findViewById(id)).getText().toString();
		}
		return texts;
	}

	private static String daysAgo(int days) {
		// Uses the same yyyy.MM.dd text the list shows, from now minus whole days, matching how
		// Device.install sets firstInstallTime.
		return new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() - days * Device.DAY));
	}

	@Test
	public void listsThirdPartyAppsNewestFirstAfterLoading() {
		// Before settle the load has not run, so the loading view is still showing.
		assertEquals(View.VISIBLE, main.findViewById(R.id.loading_container).getVisibility());
		Device.settle();

		assertEquals(View.GONE, main.findViewById(R.id.loading_container).getVisibility());
		assertEquals("Apps:3", main.txAppCount.getText().toString());
		// Newest first: Notes from 1 day ago, Camera Plus from 3 days ago, then the app itself,
		// whose install time reads as 1970.01.01.
		assertArrayEquals(new String[] {"Notes", "Camera Plus", OWN_APP}, column(R.id.app_name));
		assertArrayEquals(new String[] {daysAgo(1), daysAgo(3), "1970.01.01"}, column(R.id.app_date));
		assertEquals("1,000.0B", column(R.id.app_size)[0]);
		// 2,500,000 / 1024 / 1024 = 2.38, shown with one decimal as 2.4MB. Notes' 1000 bytes stay
		// in bytes.
		assertEquals("2.4MB", column(R.id.app_size)[1]);
	}

	@Test
	public void headerShowsStorageUseAndFreeSizes() {
		// Internal storage has 524288 of 2097152 blocks free, so 75% is used and 2.0G is free. The
		// SD card has 786432 of 1048576 blocks free, so 25% is used and 3.0G is free.
		assertEquals(75, main.progressVolume.getProgress());
		assertEquals("2.0G", main.InternalMemorySize.getText().toString());
		assertEquals(25, main.progressSdVolume.getProgress());
		assertEquals("3.0G", main.AvailableSdMemorySize.getText().toString());

		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
		main.progressVolume.draw(canvas);
		// Drawing the bar runs TextProgressBar.onDraw, whose first drawn text is the percentage.
		assertEquals("75%", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	@Test
	public void sortDialogClearsCacheAndSortsByNameAndSize() throws Exception {
		Device.settle();
		// The cached file sits in a subfolder, so the check proves the cache clear goes into
		// nested folders.
		File cached = new File(main.getCacheDir(), "old/cached.tmp");
		cached.getParentFile().mkdirs();
		cached.createNewFile();

		main.findViewById(R.id.btn_sort).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog offers three orders. Item 1 is Name; item 2, checked below, puts the largest
		// first.
		assertEquals(3, dialog.getListView().getCount());
		assertEquals("Name", dialog.getListView().getItemAtPosition(1));
		shadowOf(dialog).clickOnItem(1);
		Device.settle();
		assertArrayEquals(new String[] {"Camera Plus", "Notes", OWN_APP}, column(R.id.app_name));
		// Choosing a sort also empties the cache folder, nested folder included.
		assertEquals(0, main.getCacheDir().list().length);

		main.findViewById(R.id.btn_sort).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Device.settle();
		// Largest first: Camera Plus at 2,500,000 bytes, then the app itself, then Notes at 1000
		// bytes.
		assertArrayEquals(new String[] {"Camera Plus", OWN_APP, "Notes"}, column(R.id.app_name));
	}

	@Test
	public void menuSwitchesBetweenDownloadedAndAllApps() {
		Device.settle();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		// Item 0 goes back to downloaded apps and item 1 shows all apps. Only the one not in
		// effect is visible.
		assertFalse(menu.findItem(0).isVisible());
		assertTrue(menu.findItem(1).isVisible());
		assertEquals("All apps", menu.findItem(1).getTitle().toString());

		shadowOf(main).clickMenuItem(1);
		Device.settle();
		// All apps adds the system app, so the count goes from 3 to 4.
		assertEquals("Apps:4", main.txAppCount.getText().toString());
		assertTrue(Arrays.asList(column(R.id.app_name)).contains("System Service"));
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(0).isVisible());
		assertFalse(menu.findItem(1).isVisible());

		shadowOf(main).clickMenuItem(0);
		Device.settle();
		assertEquals("Apps:3", main.txAppCount.getText().toString());
	}

	@Test
	public void rowUninstallSendsDeleteAndRemovedAppLeavesTheList() {
		Device.settle();
		row(0).findViewById(R.id.btn_del).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, sent.intent.getAction());
		// Uninstall asks the system through ACTION_DELETE with a package: URI and waits for a
		// result.
		assertEquals("package:com.example.notes", sent.intent.getDataString());

		// The package is removed before the result arrives, so the rebuilt list no longer finds
		// it.
		shadowOf(main.getPackageManager()).removePackage("com.example.notes");
		shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, null);
		Device.settle();
		assertEquals("Apps:2", main.txAppCount.getText().toString());
		assertArrayEquals(new String[] {"Camera Plus", OWN_APP}, column(R.id.app_name));
	}

	@Test
	public void detailResultOkRebuildsTheList() {
		Device.settle();
		// Position 2 is the second app row, Camera Plus.
		list().performItemClick(row(1), 2, 0);
		ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ScreenItemDetail.class.getName(), sent.intent.getComponent().getClassName());
		assertEquals("com.example.camera", sent.intent.getStringExtra("paramPackageName"));

		shadowOf(main.getPackageManager()).removePackage("com.example.camera");
		// A cancelled result leaves the list as it was, still counting the removed app.
		shadowOf(main).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		Device.settle();
		assertEquals("Apps:3", main.txAppCount.getText().toString());
		shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, null);
		Device.settle();
		// Only RESULT_OK rebuilds the list, which drops Camera Plus.
		assertArrayEquals(new String[] {"Notes", OWN_APP}, column(R.id.app_name));
	}

	@Test
	public void otherLanguagesShowAdMobAndLoadIt() {
		// The default test locale is not Korean, so the AdMob banner shows and loads and the Adam
		// one is hidden.
		assertEquals(View.GONE, main.layoutAdam.getVisibility());
		assertEquals(View.VISIBLE, main.layoutAdMob.getVisibility());
		assertTrue(main.adMob.isLoadRequested());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanShowsAdamAndBothAreReleasedOnDestroy() {
		assertEquals(View.VISIBLE, main.layoutAdam.getVisibility());
		assertEquals(View.VISIBLE, main.adView.getVisibility());
		assertEquals(View.GONE, main.layoutAdMob.getVisibility());
		assertFalse(main.adMob.isLoadRequested());

		net.daum.adam.publisher.AdView adam = main.adView;
		com.google.android.gms.ads.AdView adMob = main.adMob;
		// Destroying through the controller runs onDestroy, which must release both ad views,
		// including the hidden AdMob one.
		controller.destroy();
		assertTrue(adam.isDestroyed());
		assertTrue(adMob.isDestroyed());
	}

	@Test
	public void firstBackWarnsAndSecondCloses() {
		// The first Back only shows the exit message as a toast and leaves the activity running.
		main.onBackPressed();
		assertEquals(main.getString(R.string.msg_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
