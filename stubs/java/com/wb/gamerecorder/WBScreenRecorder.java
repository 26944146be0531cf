// Stand-in for the screen recorder library (com.wb.gamerecorder), which is device screen capture and
// cannot be had here: a plain stand-in that keeps the state the callers test (0 idle, 1 recording,
// 2 paused) and creates the output file, empty, when recording starts. It captures nothing.
package com.wb.gamerecorder;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WBScreenRecorder {

	static final String						TAG			=	"ScreenRecorder";
	private static final WBScreenRecorder	instance	=	new WBScreenRecorder();

	private int	state;

	public static WBScreenRecorder getInstance() {
		return instance;
	}

	public int getState() {
		return state;
	}

	/** Starts recording to path, as a new empty file; with no path, or no file to be made there,
	 * it stays as it was. */
	public void startRecord(Context context, String path, MediaProjection projection, boolean option) {
		if (path == null) {
			Log.w(TAG, "no file to record to");
			return;
		}
		try {
			File file = new File(path).getAbsoluteFile();
			file.getParentFile().mkdirs();
			new FileOutputStream(file).close();
			setState(1, path);
		} catch (IOException e) {
			Log.w(TAG, "cannot record to " + path + ": " + e);
		}
	}

	public void pauseRecord()	{ setState(2, "pause"); }
	public void resumeRecord()	{ setState(1, "resume"); }
	public void stopRecord()	{ setState(0, "stop"); }

	private void setState(int state, String what) {
		this.state = state;
		Log.i(TAG, "state " + state + ": " + what);
	}
}
