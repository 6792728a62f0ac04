/*
 * Runs the intro against a local ad server, reached through the JVM HTTP proxy that
 * Device.startAdServer points at it. Checks what the app keeps: ad.xml holding the reply text,
 * images in the advert folder, and a banner on the main screen. setUp removes the images folder,
 * and tearDown stops the server and clears the proxy settings. The last test writes ad.xml itself
 * and skips the intro.
 */
package t2v.app.tools.quninstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro's ad fetch from the stand-in ad server, and the T2V banner. */
@RunWith(RobolectricTestRunner.class)
public class T2vAdvertTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private Process server;

	@Before
	public void setUp() throws Exception {
		Device.prepare(true);
		// Removes images left by earlier tests, so the file checks see only this run's downloads.
		deleteTree(new File("/data/data/t2v.app.tools.quninstaller/images"));
	}

	@After
	public void tearDown() {
		Device.stopAdServer(server);
	}

	@Test
	public void introSavesAdListDownloadsImagesAndBannerOpensLastLink() throws Exception {
		server = Device.startAdServer("stubs/adserver");
		MainActivity main = Device.startFromIntro();

		// The server file is EUC-KR text. The app must save it as UTF-8 with line breaks removed,
		// and the Korean title must survive the conversion.
		String reply = new String(Files.readAllBytes(Paths.get("stubs/adserver/ads.json")), Charset.forName("EUC-KR"));
		String saved = new String(Files.readAllBytes(Device.context().getFileStreamPath("ad.xml").toPath()), "UTF-8");
		assertEquals(reply.replace("\n", ""), saved);
		assertTrue(saved.contains("첫 번째 광고"));
		// Each listed image is copied byte for byte into the advert folder.
		for (String name : new String[] {"ad1.png", "ad2.png"}) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/img", name)),
					Files.readAllBytes(Paths.get(Device.ADVERT_DIR, name)));
		}

		assertEquals(View.VISIBLE, main.layoutT2vAd.getVisibility());
		// Robolectric's default graphics name the bitmap after the file it was decoded from.
		assertEquals("Bitmap for file://" + Device.ADVERT_DIR + "ad2.png",
				shadowOf(((BitmapDrawable) main.t2vAdvert.getDrawable()).getBitmap()).getDescription());
		// Tapping the banner opens the shown ad's link, here the second one's, as an ACTION_VIEW
		// intent.
		main.t2vAdvert.performClick();
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.adserver.example/go/2", browse.getDataString());
	}

	@Test
	public void failedRequestSavesNothingAndHidesBanner() throws Exception {
		// With no folder, nothing listens on the proxy port, so the intro's request fails.
		server = Device.startAdServer(null);
		MainActivity main = Device.startFromIntro();

		assertFalse(Device.context().getFileStreamPath("ad.xml").exists());
		assertEquals(View.GONE, main.layoutT2vAd.getVisibility());
	}

	@Test
	public void imageNameLeavingAdvertFolderIsSkippedAndEmptyLinkDoesNothing() throws Exception {
		File folder = temp.newFolder();
		new File(folder, "img").mkdir();
		Files.write(new File(folder, "img/ok.png").toPath(), Files.readAllBytes(Paths.get("stubs/adserver/img/ad1.png")));
		// escape.png sits one level above img, which is where the name "../escape.png" would reach
		// from the image URL.
		Files.write(new File(folder, "escape.png").toPath(), new byte[] {1, 2, 3});
		Files.write(new File(folder, "ads.json").toPath(), ("{\"adimg\":["
				+ "{\"AD_ID\":1,\"AD_TITLE\":\"a\",\"IMG_NAME\":\"../escape.png\",\"IMG_URL\":\"img/\",\"TO_URL\":\"x\"},"
				+ "{\"AD_ID\":2,\"AD_TITLE\":\"b\",\"IMG_NAME\":\"ok.png\",\"IMG_URL\":\"img/\",\"TO_URL\":\"\"}]}").getBytes("EUC-KR"));
		server = Device.startAdServer(folder.getPath());
		MainActivity main = Device.startFromIntro();

		assertTrue(new File(Device.ADVERT_DIR, "ok.png").exists());
		// The name that leads out of the advert folder is not written, while the plain name is.
		assertFalse(new File(Device.ADVERT_DIR, "../escape.png").exists());
		main.t2vAdvert.performClick();
		// An empty link makes a tap start nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void bannerHidesForBlankErrorOrMalformedAdList() throws Exception {
		// Blank text, the SVR_ERROR reply, and non-JSON text must each leave the banner hidden.
		for (String adList : new String[] {"  ", "SVR_ERROR", "not json"}) {
			// Mode 0 is MODE_PRIVATE, which overwrites the previous pass's ad.xml.
			try (FileOutputStream out = Device.context().openFileOutput("ad.xml", 0)) {
				out.write(adList.getBytes("UTF-8"));
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(adList, View.GONE, main.layoutT2vAd.getVisibility());
		}
	}

	/**
	 * Children are deleted first, since File.delete fails on a folder that is not empty.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
