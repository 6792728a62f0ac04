/*
 * Tests the detail screen for an installed app that requests one platform permission and one
 * custom permission. The screen is opened either by a list tap on a real main screen or directly,
 * from an intent with the package under paramPackageName. The tests check the shown fields, the
 * permission rows, and the result code each way of leaving sends back.
 */
package t2v.app.tools.quninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The detail screen, its uninstall and its back button. */
@RunWith(RobolectricTestRunner.class)
public class ScreenItemDetailTest {

	@Before
	public void setUp() throws Exception {
		Device.prepare(false);
		// One permission with a known description and one without, so both description paths
		// appear.
		Device.install("com.example.notes", "Notes", 0, 1, 1000,
				"android.permission.INTERNET", "com.example.permission.CUSTOM");
	}

	private ScreenItemDetail open(String packageName) {
		Intent intent = new Intent(Device.context(), ScreenItemDetail.class).putExtra("paramPackageName", packageName);
		return Robolectric.buildActivity(ScreenItemDetail.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowTapOpensDetailWithAppAndPermissionDescriptions() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.settle();
		ListView list = main.findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ScreenItemDetail detail = Robolectric.buildActivity(ScreenItemDetail.class, intent).setup().get();

		assertEquals("Notes", text(detail, R.id.app_name));
		// The date is compared with the list row's text rather than a fixed string, since both are
		// derived from the current time.
		assertEquals(text(list.getAdapter().getView(1, null, list), R.id.app_date), text(detail, R.id.app_date));
		assertEquals("1,000.0B", text(detail, R.id.app_size));
		assertNotNull(((ImageView) detail.findViewById(R.id.app_icon)).getDrawable());

		ListView permissions = detail.findViewById(R.id.listView2);
		// Each requested permission gives one row. The name column shows INTERNET for
		// android.permission.INTERNET.
		assertEquals(2, permissions.getAdapter().getCount());
		TextView name = permissions.getAdapter().getView(0, null, permissions).findViewById(R.id.permission_name);
		TextView desc = permissions.getAdapter().getView(0, null, permissions).findViewById(R.id.permission_desc);
		assertEquals("INTERNET", name.getText().toString());
		assertEquals(detail.getString(R.string.internet), desc.getText().toString());
		desc = permissions.getAdapter().getView(1, null, permissions).findViewById(R.id.permission_desc);
		// A permission with no matching description falls back to the non_Permissions text.
		assertEquals(detail.getString(R.string.non_Permissions), desc.getText().toString());
	}

	@Test
	public void unknownPackageListsNoPermissions() {
		ListView permissions = open("com.example.missing").findViewById(R.id.listView2);
		// A package the package manager does not know gives an empty permission list, not an
		// error.
		assertEquals(0, permissions.getAdapter().getCount());
	}

	@Test
	public void uninstallSendsDeleteAndAnyResultClosesWithOk() {
		ScreenItemDetail detail = open("com.example.notes");
		detail.findViewById(R.id.app_delete).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_DELETE, sent.intent.getAction());
		assertEquals("package:com.example.notes", sent.intent.getDataString());

		// Even a cancelled uninstall closes the screen with RESULT_OK, and RESULT_OK is what makes
		// the main screen rebuild its list.
		shadowOf(detail).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void backButtonClosesWithNoResult() {
		ScreenItemDetail detail = open("com.example.notes");
		detail.findViewById(R.id.btn_pre).performClick();
		assertTrue(detail.isFinishing());
		// The back button closes without setting a result, so the code stays RESULT_CANCELED and
		// the main list is not rebuilt.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}
}
