/*
 * Taps the one installed app's row 20 times and checks the interstitial's show count. The count is
 * read only after taps 19 and 20, each of which also builds the detail screen. The saved count
 * type is then expected to be 2. Four uninstall taps follow, each cancelled.
 */
package t2v.app.tools.quninstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import t2v.app.tools.quninstaller.com.AddAdvert;

/** List and uninstall taps count towards the interstitial, shown at 20, then every 4. */
@RunWith(RobolectricTestRunner.class)
public class AddAdvertTest {

	@Test
	public void interstitialShowsOnTwentiethTapThenEveryFourth() throws Exception {
		Device.prepare(false);
		Device.install("com.example.notes", "Notes", 0, 1, 1000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Device.settle();
		ListView list = main.findViewById(R.id.listView1);

		for (int tap = 1; tap <= 20; tap++) {
			// Position 0 holds no app, so position 1 is the first app row, as in the other tests.
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
			Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
			if (tap == 19 || tap == 20) {
				Robolectric.buildActivity(ScreenItemDetail.class, detail).setup();
				assertEquals("tap " + tap, tap == 20 ? 1 : 0, AddAdvert.interstitialAd.getShowCount());
			}
		}
		assertEquals(2, main.getSharedPreferences("ad_property", 0).getInt("conf_view_count_type", 0));

		for (int tap = 1; tap <= 4; tap++) {
			list.getAdapter().getView(1, null, list).findViewById(R.id.btn_del).performClick();
			Intent delete = shadowOf(main).getNextStartedActivityForResult().intent;
			// A cancelled uninstall still counts as a tap. The show count stays at 1 for three
			// taps and reaches 2 on the fourth, so every fourth tap shows the ad again.
			shadowOf(main).receiveResult(delete, Activity.RESULT_CANCELED, null);
			assertEquals("uninstall tap " + tap, tap == 4 ? 2 : 1, AddAdvert.interstitialAd.getShowCount());
		}
	}
}
