/*
 * Tests VideoSDKConnector's screen recording and video upload against WBScreenRecorder and an
 * upload store that system properties point at a temporary folder. Recording tests call
 * StartRecord as the game would, answer the capture request the activity starts, and then check
 * the recorder's state and the output file. Upload tests write a seeded random video, upload it,
 * and follow the replies reaching the game through Game.await while comparing the stored bytes
 * with the source. The recorder is a shared instance, so openGame first stops any recording an
 * earlier test left running.
 */
package com.games.HZ.SDK.Video;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.games.HZ.Game;
import com.games.HZ.aSkymoon.UnityPlayerNativeActivity;
import com.wb.gamerecorder.WBScreenRecorder;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class VideoSDKConnectorTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ActivityController<UnityPlayerNativeActivity> game;
	File store;

	@Before
	public void openGame() {
		if (state() != 0)
			WBScreenRecorder.getInstance().stopRecord();
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		store = new File(tmp.getRoot(), "store");
		// Uploaded bytes land in this folder, one file per upload id, which is where the upload
		// tests read them back.
		System.setProperty("vcop.store", store.getPath());
		// A high vcop.rate keeps uploads quick; the pause test lowers it so that one upload can be
		// caught partway.
		System.setProperty("vcop.rate", "100000000");
	}

	@After
	public void clear() {
		// Cleared so that later tests do not see this test's folder or rate.
		System.clearProperty("vcop.store");
		System.clearProperty("vcop.rate");
	}

	@Test
	public void job16RecordsToTheGivenFileThroughTheLifecycle() {
		File video = new File(tmp.getRoot(), "rec/a.mp4");
		assertTrue(VideoSDKConnector.IsRecordVersion());
		VideoSDKConnector.SetVideoFullName(video.getPath());
		// Capture was asked for and granted, so recording starts in state 1 and the output file
		// exists right away.
		assertTrue(record(RESULT_OK));
		assertEquals(1, state());
		assertTrue(video.isFile());
		// After the looper runs the posted change, pausing the activity moves the recorder to
		// state 2 and resuming moves it back to 1.
		game.pause();
		idle();
		assertEquals(2, state());
		game.resume();
		idle();
		assertEquals(1, state());
		// StartRecord during a recording asks for nothing and stops the recorder.
		assertFalse(record(RESULT_OK));
		assertEquals(0, state());
	}

	@Test
	public void recordingRules() {
		File a = new File(tmp.getRoot(), "a.mp4"), b = new File(tmp.getRoot(), "b.mp4");
		VideoSDKConnector.SetVideoFullName(a.getPath());
		// A cancelled request still counts as asked, but it leaves the recorder idle and writes no
		// file.
		assertTrue(record(RESULT_CANCELED));
		assertEquals(0, state());
		assertFalse(a.exists());
		assertTrue(record(RESULT_OK));
		// Set during a recording: the next StartRecord stops the recording, and the recording
		// started after that still writes to a, never creating b.
		VideoSDKConnector.SetVideoFullName(b.getPath());
		assertFalse(record(RESULT_OK));
		assertEquals(0, state());
		// Deleting a lets the isFile check below prove that the new recording wrote it.
		assertTrue(a.delete());
		assertTrue(record(RESULT_OK));
		assertEquals(1, state());
		assertTrue(a.isFile());
		assertFalse(b.exists());
	}

	@Test
	public void job17UploadsPausesResumesAndCancels() throws Exception {
		// The init JSON holds no token, so AccessToken must fetch one and write it under token/.
		VideoSDKConnector.OnUploadInit(tmp.getRoot() + "/token/", "{}");
		VideoSDKConnector.AccessToken();
		File token = new File(tmp.getRoot(), "token/accessToken.o");
		// Polls up to 100 × 20 ms for the token file to appear.
		for (int i = 0; i < 100 && !token.isFile(); i++)
			Thread.sleep(20);
		assertTrue(token.isFile());
		File video = video();
		String id = VideoSDKConnector.UploadVideo(video.getPath(), "a", "first");
		// The completion reply for this id; by then a 14|21 reply for the same id must also have
		// been received.
		Game.await("13|1|" + id + ")");
		assertTrue(Game.received().toString().contains("(14|21|" + id + ")"));
		// The store's copy must equal the source byte for byte.
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(store, id).toPath()));
		assertTrue(VideoSDKConnector.GetVideoInfo(id).contains("description=first"));

		// Re-initialises with a token already present in the JSON.
		VideoSDKConnector.OnUploadInit(tmp.getRoot() + "/token/", "{\"access_token\":\"t\",\"expires_in\":2592000}");
		// A rate a thousand times lower makes this upload slow enough to pause partway, which the
		// size check below confirms.
		System.setProperty("vcop.rate", "100000");
		id = VideoSDKConnector.UploadVideo(video.getPath(), "b", "second");
		Game.await("|" + id + ")");
		// Pausing a running upload returns true and leaves the stored file holding some, but not
		// all, of the video's bytes.
		assertTrue(VideoSDKConnector.PauseUpload(id));
		long stored = new File(store, id).length();
		assertTrue(stored > 0 && stored < video.length());
		System.setProperty("vcop.rate", "100000000");
		VideoSDKConnector.ResumeUpload(id);
		// After a resume, the completion reply also carries the source path.
		Game.await("13|1|" + id + "|" + video.getPath() + ")");
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(store, id).toPath()));
		// Cancelling removes the stored bytes, and GetVideoInfo then returns null for the id.
		assertTrue(VideoSDKConnector.CancelUpload(id));
		assertFalse(new File(store, id).exists());
		assertNull(VideoSDKConnector.GetVideoInfo(id));
	}

	@Test
	public void resumeAfterFinishOrCancel() throws Exception {
		VideoSDKConnector.OnUploadInit(tmp.getRoot() + "/token/", "{\"access_token\":\"t\"}");
		String id = VideoSDKConnector.UploadVideo(video().getPath(), "c", "third");
		Game.await("13|1|" + id + ")");
		// Resuming a finished upload is answered with a 15|101 reply and a cancelled one with
		// 15|104, each with an empty field before the id.
		VideoSDKConnector.ResumeUpload(id);
		assertTrue(Game.await("(15|101|").endsWith("||" + id + ")"));
		assertTrue(VideoSDKConnector.CancelUpload(id));
		VideoSDKConnector.ResumeUpload(id);
		assertTrue(Game.await("(15|104|").endsWith("||" + id + ")"));
	}

	@Test
	public void job18StorageSizes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 600000, 500000);
		// The shadow's 4096-byte blocks give 500000 × 4096 = 2048000000 available bytes, or 1953
		// MiB after two divisions by 1024, while the total is 1000000 × 4096 bytes.
		assertEquals(1953, VideoSDKConnector.getSDCardAvailaleSize());
		assertEquals(4096000000L, VideoSDKConnector.getSDCardAllSize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Unmounted storage reports 0 for both sizes.
		assertEquals(0, VideoSDKConnector.getSDCardAvailaleSize());
		assertEquals(0, VideoSDKConnector.getSDCardAllSize());
	}

	/** StartRecord as the game calls it, then the user's answer if capture was asked for. */
	private boolean record(int answer) {
		VideoSDKConnector.StartRecord();
		idle();
		// null when StartRecord started no capture request, as happens when it stops a running
		// recording instead.
		IntentForResult asked = shadowOf(game.get()).getNextStartedActivityForResult();
		if (asked != null) {
			assertEquals(17, asked.requestCode);
			// Delivers the given answer to the activity as the result of that same request.
			shadowOf(game.get()).receiveResult(asked.intent, answer, new Intent());
			idle();
		}
		return asked != null;
	}

	private File video() throws Exception {
		byte[] bytes = new byte[300000];
		// Seed 1 yields the same 300000 bytes in every run.
		new Random(1).nextBytes(bytes);
		return Files.write(new File(tmp.getRoot(), "v.mp4").toPath(), bytes).toFile();
	}

	private static int state() {
		return WBScreenRecorder.getInstance().getState();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
