/*
 * Exercises FileDbAccess under Robolectric: opening, reusing and closing a database under the
 * configured DB path, HTTP downloads of files and images, file copy, move and delete, bitmap
 * saving, and a text round trip through app storage. Each test works on a fresh FileDbAccess, and
 * files go into a temporary folder that is removed after each test, except the database file,
 * which each test deletes itself.
 */
package t2v.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import t2v.app.tools.quninstaller.Device;
import t2v.var.t2vConfig;

/** FileDbAccess's public calls. */
@RunWith(RobolectricTestRunner.class)
public class FileDbAccessTest {
	/**
	 * Gives each test its own empty directory, so copy and move targets from one test never meet
	 * another's.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * JUnit makes a new test instance for each test method, so open-database state never carries
	 * from one test to the next.
	 */
	private final FileDbAccess access = new FileDbAccess();

	@Test
	public void opensReusesAndClosesDatabaseUnderDbPath() {
		// Only the bare name reaches openDatabase, and the path assertion shows it is resolved
		// under the DB path; mkdirs makes sure that folder exists first.
		File db = new File(t2vConfig.getDBpath(), "filedbaccess-test.db");
		db.getParentFile().mkdirs();
		try {
			assertTrue(access.openDatabase(db.getName()));
			SQLiteDatabase first = access.mDatabase;
			assertEquals(db.getPath(), first.getPath());
			// A second open while the database is already open must keep the same SQLiteDatabase
			// object rather than open another.
			assertTrue(access.openDatabase(db.getName()));
			assertSame(first, access.mDatabase);
			access.closeDatabase();
			assertFalse(first.isOpen());

			// A name inside a folder that does not exist makes opening return false instead of
			// throwing.
			assertFalse(access.openDatabase("no-such-folder/x.db"));
		} finally {
			// The database sits outside the temporary folder, so it is deleted here even when an
			// assertion fails.
			db.delete();
		}
	}

	@Test
	public void downloadsFilesAndImagesFromServerAndRefusesNamesLeavingTheFolder() throws Exception {
		Process server = Device.startAdServer("stubs/adserver");
		try {
			String to = temp.newFolder("in").getPath() + "/";
			access.downloadFile("http://www.adserver.example/img/", to, "ad1.png");
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/adserver/img/ad1.png")), Files.readAllBytes(Paths.get(to, "ad1.png")));

			// served as img/ad2.png, but it would be saved outside the folder
			File outside = temp.newFolder("img");
			// From in/, "../img/ad2.png" points into the sibling img folder; finding nothing there
			// shows the download stays inside the target folder.
			access.downloadFile("http://www.adserver.example/img/", to, "../img/ad2.png");
			assertFalse(new File(outside, "ad2.png").exists());

			Bitmap image = access.downloadImageFile("http://www.adserver.example/img/ad1.png");
			assertEquals(320, image.getWidth());
		} finally {
			Device.stopAdServer(server);
		}
		Device.stopAdServer(Device.startAdServer(null));
		// With the server stopped the request cannot be answered, and downloadImageFile returns
		// null rather than throwing.
		assertNull(access.downloadImageFile("http://www.adserver.example/img/ad1.png"));
	}

	@Test
	public void copiesMovesAndDeletesFiles() throws Exception {
		File source = temp.newFile("source.txt");
		Files.write(source.toPath(), "content".getBytes("UTF-8"));
		String copy = temp.getRoot() + "/copy.txt";
		String moved = temp.getRoot() + "/moved.txt";

		assertTrue(FileDbAccess.copyFile(source.getPath(), copy));
		assertTrue(source.exists());
		assertEquals("content", new String(Files.readAllBytes(Paths.get(copy)), "UTF-8"));

		assertTrue(FileDbAccess.moveFile(source.getPath(), moved));
		assertFalse(source.exists());
		assertEquals("content", new String(Files.readAllBytes(Paths.get(moved)), "UTF-8"));

		// The source is gone after the move, so copying or moving it now returns false.
		assertFalse(FileDbAccess.copyFile(source.getPath(), copy));
		assertFalse(FileDbAccess.moveFile(source.getPath(), copy));
		// An empty source file also makes copyFile return false.
		assertFalse(FileDbAccess.copyFile(temp.newFile("empty").getPath(), copy));

		// a copy that fails part way (no space left on /dev/full) keeps the source
		assertFalse(FileDbAccess.moveFile(moved, "/dev/full"));
		assertTrue(new File(moved).exists());

		FileDbAccess.fileDelete(moved);
		assertFalse(new File(moved).exists());
	}

	@Test
	public void savesBitmapToFile() throws Exception {
		File jpeg = new File(temp.getRoot(), "image.jpg");
		assertTrue(FileDbAccess.SaveBitmapToFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), jpeg.getPath()));
		assertTrue(jpeg.length() > 0);

		// A missing parent folder makes saving return false.
		assertFalse(FileDbAccess.SaveBitmapToFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), temp.getRoot() + "/missing/image.jpg"));
	}

	@Test
	public void readsBackWhatItWroteToAppStorage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Korean text and a line break check that multi-byte characters and newlines come back
		// unchanged.
		access.setMakeFile(activity, "note.txt", "첫 줄\nsecond line");
		assertEquals("첫 줄\nsecond line", access.getFileRead(activity, "note.txt"));
	}
}
