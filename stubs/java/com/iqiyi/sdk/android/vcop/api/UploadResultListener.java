// Part of the small working replacement for the video cloud's client (com.iqiyi.sdk.android.vcop;
// see VCOPClient): what a new upload reports, from the upload's thread.
package com.iqiyi.sdk.android.vcop.api;

import android.os.Bundle;

public interface UploadResultListener {

	/** progress: percent of the file stored */
	void onProgress(String fileId, int progress);

	/** bundle: "code" (ReturnCode), "file_id" */
	void onFinish(String fileId, Bundle bundle);

	void onError(VCOPException e);
}
