package t2v.app.tools.quninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The device state the app runs on under Robolectric (storage, network, installed apps), and a
 * way to let its background work finish. Used by the launcher and the tests.
 */
public final class Device {
	/**
	 * Long, so daysAgo * DAY is computed in long: 30 days is 2,592,000,000 ms, past the int range.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * The folder where the tests expect the app to save downloaded advert images.
	 */
	static final String ADVERT_DIR = "/data/data/t2v.app.tools.quninstaller/images/advert/";
	private static PausedExecutorService executor;

	private Device() {
	}

	/** Internal storage 8 GB with 2 GB free (75% used), SD card 4 GB with 3 GB free (25% used). */
	static void prepare(boolean networkUp) {
		// A new paused executor on every prepare; AsyncTasks queue up and run only when settle
		// calls runAll. prepare must come before settle.
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// Arguments are block count, free blocks and available blocks of 4096 bytes: 2,097,152
		// blocks is 8 GB, 524,288 is 2 GB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 524288, 524288);
		// 1,048,576 blocks is 4 GB and 786,432 is 3 GB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1048576, 786432, 786432);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network leaves the app offline.
		shadowOf(cm).setActiveNetworkInfo(networkUp
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs an app whose APK has apkSize bytes, installed daysAgo days ago. */
	static void install(String packageName, String label, int flags, int daysAgo, int apkSize, String... permissions)
			throws IOException {
		File apk = new File(context().getCacheDir().getParentFile(), packageName + ".apk");
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			// Sets the file's length without writing content; that length is the APK size the app
			// reads through sourceDir.
			file.setLength(apkSize);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// The list's date column comes from this time.
		info.firstInstallTime = System.currentTimeMillis() - daysAgo * DAY;
		info.requestedPermissions = permissions;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label the package manager reports, so no string resource is needed.
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(context().getPackageManager()).installPackage(info);
	}

	/**
	 * Starts the app from its launcher activity as Android would, lets the intro's 800 ms and
	 * background work pass, and returns the main screen it opened, with its list built.
	 */
	static MainActivity startFromIntro() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		settle();
		// Matches the intro's delay; with less time no activity has been started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		Intent next = shadowOf(intro).getNextStartedActivity();
		// Built from the exact intent the intro sent, so its extras reach the main screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle();
		return main;
	}

	/** Runs the queued AsyncTasks and the main looper until neither has work left. */
	static void settle() {
		// Loops because a finished task can post to the looper, which can queue more tasks; it
		// stops once runAll runs none.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/**
	 * Points the JVM's HTTP proxy at a free local port, so the app's ad-server URLs go there, and
	 * when folder is given starts the stand-in ad server on that port serving it. With no folder
	 * nothing listens there and every request fails.
	 */
	public static Process startAdServer(String folder) throws Exception {
		int port;
		// Port 0 asks for a free port; the socket is closed so the server can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The JVM's http proxy properties send plain http requests to this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		if (folder == null) {
			return null;
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/adserver/AdServer.java", String.valueOf(port), folder).inheritIO().start();
		// Polls up to 300 times, 50 ms apart (about 15 s), until the server accepts a connection.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return server;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}
		server.destroy();
		throw new IOException("ad server did not start");
	}

	public static void stopAdServer(Process server) {
		if (server != null) {
			server.destroy();
		}
		// Clears the proxy so later tests do not go through this port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
