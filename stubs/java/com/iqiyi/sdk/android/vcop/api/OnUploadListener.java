// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): what a resumed upload reports, from the upload's thread.
package com.iqiyi.sdk.android.vcop.api;

import android.os.Bundle;

public interface OnUploadListener {

	/** progress: percent of the file stored; speed: KB a second since the resume */
	void onProgress(String fileId, int progress, double speed);

	/** bundle: "code" (ReturnCode), "file_id" */
	void onFinish(String fileId, Bundle bundle);

	void onError(VCOPException e);
}
