/*
 * Sets up a device with the network on and three installed apps, one of them a system app. Starts
 * the app from its intro and prints what the main screen then shows. The output covers the saved
 * ad list and downloaded images, the app count, internal and SD use and free space, the T2V
 * banner, and one line per listed app. It asserts nothing; its output is for reading.
 */
package t2v.app.tools.quninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as Android would, from its launcher activity, on a device with three
 * installed apps, and prints the main screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Device.prepare(true);
		Device.install("com.example.notes", "Notes", 0, 3, 150000, "android.permission.INTERNET");
		Device.install("com.example.camera", "Camera Plus", 0, 1, 2500000, "android.permission.CAMERA");
		// This app is flagged as a system app, so the default filter leaves it out; only two user
		// apps plus the app itself are listed.
		Device.install("com.example.system", "System Service", ApplicationInfo.FLAG_SYSTEM, 30, 800000);

		MainActivity main = Device.startFromIntro();
		// ad.xml and Device.ADVERT_DIR are where T2vAdvertTest finds the intro's saved ad list and
		// images.
		File adList = main.getFileStreamPath("ad.xml");
		System.out.println("== intro: ad.xml " + (adList.exists() ? adList.length() + " bytes saved" : "not saved")
				+ ", images in " + Device.ADVERT_DIR + ": " + Arrays.toString(new File(Device.ADVERT_DIR).list()));
		System.out.println("== " + main.txAppCount.getText()
				+ " | internal used " + main.progressVolume.getProgress() + "%, free " + main.InternalMemorySize.getText()
				+ " | SD used " + main.progressSdVolume.getProgress() + "%, free " + main.AvailableSdMemorySize.getText()
				+ " | T2V banner " + (main.layoutT2vAd.getVisibility() == View.VISIBLE
						? "shown, " + image(main.t2vAdvert) + ", link " + main.t2vAdvert.getTag() : "hidden"));
		ListView list = main.findViewById(R.id.listView1);
		// Adapter position 0 holds no app, so app rows run from 1 to count - 1. An adapter count
		// of 4 prints three rows.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i + 1, null, list);
			System.out.println("   " + text(row, R.id.app_name) + " | " + text(row, R.id.app_date) + " | " + text(row, R.id.app_size));
		}
	}

	private static String image(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Robolectric bitmaps carry a description naming the file they were decoded from, so the
		// printout can name the banner image.
		return drawable instanceof BitmapDrawable
				? shadowOf(((BitmapDrawable) drawable).getBitmap()).getDescription() : "no image";
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
