// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): an unfinished upload.
package com.iqiyi.sdk.android.vcop.qichuan;

public class UploadInfor {

	private final String	fileId;
	private final String	filePath;

	public UploadInfor(String fileId, String filePath) {
		this.fileId = fileId;
		this.filePath = filePath;
	}

	public String getFileiId() {
		return fileId;
	}

	public String getFilePath() {
		return filePath;
	}
}
