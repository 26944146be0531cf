// Small working replacement for the video cloud and its client (com.iqiyi.sdk.android.vcop), which
// cannot be had here. The "cloud" is a local folder, the Java system property vcop.store (default
// <java.io.tmpdir>/vcop): each upload is <id> (the bytes stored so far) and <id>.properties (its
// file_path, file_size, file_name, description, and done once all is stored). An upload copies its
// file in 64 KB chunks, at most vcop.rate bytes a second (default 1 MB/s: the link), on its own
// thread, and reports to its listener; a pause or cancel stops it, a resume goes on from the bytes
// stored.
package com.iqiyi.sdk.android.vcop.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.sdk.android.vcop.authorize.Authorize2AccessToken;
import com.iqiyi.sdk.android.vcop.qichuan.UploadInfor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VCOPClient {

	static final int	CHUNK	=	64 * 1024;

	/** The uploads under way in this process, by file id. */
	private static final Map<String, Upload>	running	=	new ConcurrentHashMap<String, Upload>();

	private final String			appKey;
	private final String			appSecret;
	private Authorize2AccessToken	token;

	public VCOPClient(String appKey, String appSecret, Authorize2AccessToken token) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.token = token;
	}

	/** null when there is none or it expired */
	public Authorize2AccessToken getToken() {
		return token == null || token.isExpired() ? null : token;
	}

	/** Gives the app, by its key and secret, a new token for 30 days. */
	public ReturnCode authorize() {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
			return new ReturnCode(ReturnCode.REFUSED);
		token = new Authorize2AccessToken(UUID.randomUUID().toString(), 30L * 24 * 3600);
		return new ReturnCode(ReturnCode.SUCCESS);
	}

	/** Starts storing the file; params: file_name, description. Returns its id ("" when it is no file). */
	public String upload(String path, Map<String, String> params, UploadResultListener listener) {
		File src = new File(path);
		Properties info = new Properties();
		for (Map.Entry<String, String> e : params.entrySet())
			if (e.getValue() != null)
				info.setProperty(e.getKey(), e.getValue());
		info.setProperty("file_path", path);
		info.setProperty("file_size", String.valueOf(src.length()));
		String id = UUID.randomUUID().toString().replace("-", "");
		try {
			if (!src.isFile())
				throw new IOException("no file " + path);
			write(id, info);
		} catch (IOException e) {
			fail(listener, null, new VCOPException(ReturnCode.NETWORK, e.getMessage()));
			return "";
		}
		start(new Upload(id, listener, null));
		return id;
	}

	/** Goes on from the bytes stored. Q00001 complete, C00004 under way, C00002 no such upload. */
	public void resumeUpload(String fileId, OnUploadListener listener) {
		synchronized (running) {
			String status = status(fileId);
			if (status == null)
				start(new Upload(fileId, null, listener));
			else
				fail(null, listener, new VCOPException(status, fileId));
		}
	}

	public ReturnCode pauseUpload(String fileId) {
		stop(fileId);
		String status = status(fileId);
		return new ReturnCode(status == null ? ReturnCode.SUCCESS : status);
	}

	/** Stops the upload and removes it from the store. */
	public ReturnCode cancelUpload(String fileId) {
		stop(fileId);
		if (ReturnCode.DELETED.equals(status(fileId)))
			return new ReturnCode(ReturnCode.DELETED);
		new File(store(), fileId).delete();
		new File(store(), fileId + ".properties").delete();
		return new ReturnCode(ReturnCode.SUCCESS);
	}

	/** The upload's properties with file_id and uploaded_size; null when there is no such upload. */
	public Map<String, Object> getVideoInfo(String fileId) {
		Properties info = read(fileId);
		if (info == null)
			return null;
		Map<String, Object> map = new TreeMap<String, Object>();
		for (String key : info.stringPropertyNames())
			map.put(key, info.getProperty(key));
		map.put("file_id", fileId);
		map.put("uploaded_size", new File(store(), fileId).length());
		return map;
	}

	/** The uploads under way (to the end of their listener's onFinish) or stopped. */
	public List<UploadInfor> getAllNoCompleteUpload() {
		List<UploadInfor> list = new ArrayList<UploadInfor>();
		String[] names = store().list();
		for (String name : names == null ? new String[0] : names) {
			String id = name.replace(".properties", "");
			Properties info = name.endsWith(".properties") ? read(id) : null;
			if (info != null && (info.getProperty("done") == null || running.containsKey(id)))
				list.add(new UploadInfor(id, info.getProperty("file_path")));
		}
		return list;
	}

	static File store() {
		File dir = new File(System.getProperty("vcop.store", System.getProperty("java.io.tmpdir") + "/vcop"));
		dir.mkdirs();
		return dir;
	}

	static Properties read(String id) {
		Properties info = new Properties();
		try (InputStream in = new FileInputStream(new File(store(), id + ".properties"))) {
			info.load(in);
			return info;
		} catch (IOException e) {
			return null;
		}
	}

	static void write(String id, Properties info) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(store(), id + ".properties"))) {
			info.store(out, null);
		}
	}

	/** null: stopped and not done, so it may go on; else the code that says why not. */
	static String status(String id) {
		Properties info = read(id);
		if (info == null)
			return ReturnCode.DELETED;
		if (info.getProperty("done") != null)
			return ReturnCode.COMPLETE;
		return running.containsKey(id) ? ReturnCode.UPLOADING : null;
	}

	static void start(Upload upload) {
		running.put(upload.id, upload);
		upload.start();
	}

	static void stop(String id) {
		Upload upload = running.get(id);
		if (upload == null)
			return;
		upload.interrupt();
		try {
			upload.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void fail(final UploadResultListener up, final OnUploadListener on, final VCOPException e) {
		new Thread(new Runnable() {
			public void run() {
				if (up != null)
					up.onError(e);
				else
					on.onError(e);
			}
		}).start();
	}

	/** One upload's thread: copies what is left of the file, marks it done, then says it finished. */
	static class Upload extends Thread {

		final String				id;
		final UploadResultListener	up;
		final OnUploadListener		on;

		Upload(String id, UploadResultListener up, OnUploadListener on) {
			this.id = id;
			this.up = up;
			this.on = on;
		}

		@Override
		public void run() {
			try {
				Properties info = read(id);
				if (info == null)
					throw new IOException("no upload " + id);
				long size = Long.parseLong(info.getProperty("file_size"));
				long rate = Long.getLong("vcop.rate", 1 << 20);
				File dst = new File(store(), id);
				long done = dst.length(), from = done, began = System.nanoTime();
				byte[] buf = new byte[CHUNK];
				int last = -1;
				try (RandomAccessFile in = new RandomAccessFile(info.getProperty("file_path"), "r");
						OutputStream out = new FileOutputStream(dst, true)) {
					in.seek(done);
					while (done < size) {
						int n = in.read(buf, 0, (int) Math.min(CHUNK, size - done));
						if (n < 0)
							throw new IOException(info.getProperty("file_path") + " is shorter than " + size);
						out.write(buf, 0, n);
						done += n;
						Thread.sleep(n * 1000L / rate);
						if (interrupted())
							throw new InterruptedException();
						int progress = (int) (done * 100 / size);
						if (progress != last) {
							if (up != null)
								up.onProgress(id, progress);
							else
								on.onProgress(id, progress, (done - from) / 1024.0 / ((System.nanoTime() - began) / 1e9));
						}
						last = progress;
					}
				}
				info.setProperty("done", "true");
				write(id, info);
				Bundle bundle = new Bundle();
				bundle.putString("code", ReturnCode.SUCCESS);
				bundle.putString("file_id", id);
				if (up != null)
					up.onFinish(id, bundle);
				else
					on.onFinish(id, bundle);
			} catch (InterruptedException e) {
				// paused or cancelled: the bytes stored stay for a resume
			} catch (IOException e) {
				VCOPException error = new VCOPException(ReturnCode.NETWORK, e.getMessage());
				if (up != null)
					up.onError(error);
				else
					on.onError(error);
			} finally {
				running.remove(id);
			}
		}
	}
}
