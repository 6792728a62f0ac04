/*
 * Checks that the intro starts nothing right after setup and opens MainActivity once 800 ms pass
 * on the paused main looper. The main screen it opens then counts and lists Notes along with the
 * app itself.
 */
package t2v.app.tools.quninstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void introOpensMainListAfter800ms() throws Exception {
		Device.prepare(false);
		Device.install("com.example.notes", "Notes", 0, 2, 1000);

		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// The paused looper holds delayed posts, so no activity has been started yet right after
		// setup.
		assertEquals(null, shadowOf(intro).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Device.settle();
		// the app itself and Notes
		assertEquals("Apps:2", main.txAppCount.getText().toString());
		ListView list = main.findViewById(R.id.listView1);
		// Two apps give three adapter positions, because position 0 holds no app.
		assertEquals(3, list.getAdapter().getCount());
	}
}
