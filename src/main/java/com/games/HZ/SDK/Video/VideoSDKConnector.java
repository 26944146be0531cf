/*
 * Wraps two native services for Unity: screen recording through WBScreenRecorder, and video upload
 * through a VCOPClient. Recording calls are posted to the main thread and branch on the recorder's
 * getState value. StartRecord asks the user for screen-capture permission, and onActivityResult
 * starts recording with the MediaProjection it receives. Upload calls need OnUploadInit first,
 * which reads keys from manifest meta-data and builds the shared vcopClient. Later calls fetch a
 * token on demand, cache it to a file under ACCESS_TOKEN_PATH, and report progress, completion and
 * errors to Unity as pipe-separated strings through SendCallbackMessage.
 */
package com.games.HZ.SDK.Video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.sdk.android.vcop.api.OnUploadListener;
import com.iqiyi.sdk.android.vcop.api.ReturnCode;
import com.iqiyi.sdk.android.vcop.api.UploadResultListener;
import com.iqiyi.sdk.android.vcop.api.VCOPClient;
import com.iqiyi.sdk.android.vcop.api.VCOPException;
import com.iqiyi.sdk.android.vcop.authorize.Authorize2AccessToken;
import com.iqiyi.sdk.android.vcop.qichuan.UploadInfor;
import com.iqiyi.sdk.android.vcop.unit.BaiduAuthResponseMsg;
import com.unity3d.player.UnityPlayer;
import com.wb.gamerecorder.WBScreenRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class VideoSDKConnector {

    /**
     * Set by StartRecord and read by onActivityResult, so a capture result that arrives before
     * StartRecord has run finds it null.
     */
    private static MediaProjectionManager mProjectionManager = null;
    /**
     * Replaced by manifest meta-data in OnUploadInit when the package lookup succeeds.
     */
    private static String mAppKey = "YOUR_VCOP_APP_KEY";
    private static String mAppSecret = "YOUR_VCOP_APP_SECRET";

    /**
     * OnUploadInit overwrites this value. The token file name is appended with no separator, so
     * the path must end with "/": "/data/x/" gives "/data/x/accessToken.o".
     */
    private static String ACCESS_TOKEN_PATH = "/sdcard/Android/data/";

    public static Activity currentActivity;

    public static Context currentContext;

    /**
     * Created only in OnUploadInit. The upload, pause, cancel, info and path-lookup methods call
     * it directly, so OnUploadInit must run before any of them.
     */
    public static VCOPClient vcopClient;

    /**
     * Output path for the next recording. It is written only by SetVideoFullName, read by
     * onActivityResult, and null until set.
     */
    public static String mFullName = null;

    /**
     * 初始化上下文
     * @param activity
     */
    public static void Init(Activity activity, Context context) {
        currentActivity = activity;
        currentContext = context;
    }

    /**
     * OnCreate
     * @param activity
     */
    public static void OnCreate(Activity activity) {
        // The activity is used both as the activity and as the context.
        Init(activity, activity);
    }

    /**
     * StartRecord
     */
    public static void StartRecord() {
        // Posted to the main looper so the method can be called from any thread. Exceptions inside
        // the posted task are swallowed, so failures are silent.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android5.0以上才可以录屏
                        // Works as a toggle. When the recorder reports state 1, this stops it;
                        // otherwise it asks for capture permission, and recording starts later in
                        // onActivityResult.
                        if (WBScreenRecorder.getInstance().getState() == 1) {
                            WBScreenRecorder.getInstance().stopRecord();
                        } else {
                            // Request code 17 must match the check in onActivityResult. The user's
                            // answer arrives at the host activity, which must pass it to
                            // onActivityResult below for recording to start.
                            mProjectionManager = (MediaProjectionManager) currentActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                            //请求屏幕录屏
                            currentActivity.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 17);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Mirrors the API-level check in StartRecord (Android 5.0, API 21); below that level
     * StartRecord does nothing.
     */
    public static boolean IsRecordVersion() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When permission is refused, nothing starts.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Any other request code is ignored. mFullName is the path SetVideoFullName last stored
        // while the recorder was in state 0.
        if (requestCode == 17) {
            MediaProjection mediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            //开始录制,第一个参数为Context，第二个参数指定视频的保存路径，如/sdcard/test/test.mp4，第三个参数为MediaProjection
            WBScreenRecorder.getInstance().startRecord(currentContext, mFullName, mediaProjection,true);
        }
    }

    public static void SetVideoFullName(final String fullName) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    // The name changes only while getState() is 0. In any other state the call is
                    // dropped without notice, so the current recording keeps its path.
                    if (WBScreenRecorder.getInstance().getState() == 0) {
                        mFullName = fullName;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void onPause() {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    // Pause is tried only in state 1 and resume only in state 2, so repeated
                    // lifecycle calls in other states do nothing.
                    if (WBScreenRecorder.getInstance().getState() == 1) {
                        WBScreenRecorder.getInstance().pauseRecord();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void onResume() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (WBScreenRecorder.getInstance().getState() == 2) {
                        WBScreenRecorder.getInstance().resumeRecord();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void onStop() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                try {
                    // Same stop as StartRecord's toggle branch, but this never starts a recording.
                    if (WBScreenRecorder.getInstance().getState() == 1) {
                        WBScreenRecorder.getInstance().stopRecord();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 初始化SDK和上传信息
     *
     * @param accessTokenPath
     *            获取token的本地路径
     * @param tokenMessage
     *            {"access_token":"ThisIsAValidToken","expires_in":2592000,"refresh_token":"refresh_token_unit_tests","scope":"basic
     *            netdisk","session_key":"session_key_unit_tests","session_secret":"session_secret_unit_tests"}
     */
    public static void OnUploadInit(String accessTokenPath,String tokenMessage) {
        try {
            // The path is stored before the lookup, so it changes even when the keys cannot be
            // read.
            ACCESS_TOKEN_PATH = accessTokenPath;
            ApplicationInfo info = currentActivity.getPackageManager().getApplicationInfo(currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            // If the lookup throws NameNotFoundException, the previous key and secret stay, and
            // the client is still built below.
            mAppKey = info.metaData.getString("APPKEY");// 设置AppKey
            mAppSecret = info.metaData.getString("APPSECRET");// 设置AppSecruite
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // vcopClient is replaced on each call to OnUploadInit, dropping any previous client.
        BaiduAuthResponseMsg response = BaiduAuthResponseMsg.parseMsg(tokenMessage);
        Authorize2AccessToken baiduAccesstoken = response.getAuth2AccessToken();//获取token
        vcopClient = new VCOPClient(mAppKey, mAppSecret, baiduAccesstoken);
    }

    /**
     * 上传录像视频
     *
     * @param path
     *            视频路径
     * @param fileName
     *            文件名称
     * @param describ
     *            视频描述
     * @return 视频的fileId
     */
    public static String UploadVideo(final String path, String fileName, String describ)
    {
        // The token is fetched here, not on AccessToken's thread, so the next check sees it. If
        // it is still null, no upload starts and "" is returned.
        if (vcopClient.getToken() == null)
        {
            // authorize blocks the caller's thread, and only a successful result is cached to the
            // token file.
            if (vcopClient.authorize().isSuccess()) setLocalAccessToken(vcopClient.getToken());
        }
        String fileId = "";
        if (vcopClient.getToken() != null)
        {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("file_name", fileName);
            paramMap.put("description", describ);
            // The id returned here is the key that PauseUpload, CancelUpload, ResumeUpload and
            // GetVideoInfo take.
            fileId = vcopClient.upload(path, paramMap, new UploadResultListener() {
                @Override
                public void onProgress(String fileId, int progress) {
                    // 当前文件上传百分比
                    Log.d("progeress", "上传进度:" + progress);
                    Log.d("progeress", "上传进度:" + fileId);
                    // Progress is message type 14. For example, 40% of id abc becomes "14|40|abc"
                    // once SendCallbackMessage adds the type.
                    SendCallbackMessage(14,progress+"|"+fileId);
                }

                @Override
                public void onFinish(String fileId, Bundle bundle) {
                    // 当前文件上传完成
                    Log.d("upload", "upload: " + bundle.getString("code"));
                    // Completion is type 13, with 1 or 0 for success, e.g. "13|1|abc". Unlike
                    // ResumeUpload, no file path is added.
                    if (ReturnCode.isSuccess(bundle.getString("code"))) {
                        SendCallbackMessage(13,"1|"+fileId);
                    } else {
                        SendCallbackMessage(13,"0|"+fileId);
                    }
                }

                // Errors are type 15 with the fixed code 200 and the local path, e.g.
                // "15|200|<text>|/v.mp4|". The trailing empty field gives the same field count as
                // ResumeUpload's error, whose last field is the file id.
                @Override
                public void onError(VCOPException e) {
                    // 上传发生错误
                    SendCallbackMessage(15,"200|上传失败|"+path+"|");
                }
            });
        }
        return fileId;
    }

    /**
     * Authorizes on a new thread and returns at once. A successful token is written to the token
     * file, and nothing is reported back to Unity.
     */
    public static void AccessToken() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (vcopClient.authorize().isSuccess()) {
                    Authorize2AccessToken reAuth2AccessToken = vcopClient.getToken(); // 获取token对象
                    setLocalAccessToken(reAuth2AccessToken); // 保存本地token
                }
            }
        }).start();
    }

    /**
     * 保存token到本地
     *
     */
    private static void setLocalAccessToken(Authorize2AccessToken accessToken) {
        try {
            File file = new File(ACCESS_TOKEN_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Any old file is deleted and recreated, so the file holds only the latest token,
            // written with Java object serialization.
            file = new File(ACCESS_TOKEN_PATH + "accessToken.o");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(accessToken);
            oos.flush();
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的token对象
     *
     */
    private static Authorize2AccessToken getLocalAccessToken() {
        // Returns null when the file is missing or unreadable, or holds an unknown class; each of
        // these failures only prints a stack trace.
        Authorize2AccessToken accessToken = null ;
        try {
            File file = new File(ACCESS_TOKEN_PATH + "accessToken.o");
            FileInputStream is = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(is);
            accessToken = (Authorize2AccessToken) ois.readObject();
            ois.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * 续传
     * @param fileId
     */
    public static void ResumeUpload(final String fileId) {
        // The listener captures fileId, so its callbacks report the id the caller passed and look
        // up that id's path through GetFilePath.
        vcopClient.resumeUpload(fileId, new OnUploadListener() {
            @Override
            public void onProgress(String uploadFileId, int progress, double speed) {
                // 当前文件上传百分比
                Log.d("progeress", "上传进度:" + progress);
                Log.i("UploadListActivity", "upload fileId: " + uploadFileId + " speed: " + speed);

                SendCallbackMessage(14,progress+"|"+uploadFileId);
            }

            @Override
            public void onFinish(String uploadFileId, Bundle bundle) {
                // 当前文件上传完成
                String path = GetFilePath(fileId);
                if (ReturnCode.isSuccess(bundle.getString("code"))) {
                    SendCallbackMessage(13,"1|"+fileId+"|"+path);
                } else {
                    SendCallbackMessage(13,"0|"+fileId+"|"+path);
                }
            }

            @Override
            public void onError(VCOPException vcopException) {
                int errorCode = 100;
                String errorMsg = "续传失败";
                // Four known status codes map to error codes 101 to 104, each with its own text;
                // any other code keeps 100. compareTo(...) == 0 here is plain string equality.
                if (vcopException.getStatusCode().compareTo("Q00001") == 0) {
                    errorCode = 101;
                    errorMsg = "续传提示:你的文件可能已经上传完毕，无法继续续传";
                } else if (vcopException.getStatusCode().compareTo("C00004") == 0) {
                    errorCode = 102;
                    errorMsg = "续传提示：文件正在上传中....";
                } else if (vcopException.getStatusCode().compareTo("C00001") == 0) {
                    errorCode = 103;
                    errorMsg = "网络出错，请检查网络";
                } else if (vcopException.getStatusCode().compareTo("C00002") == 0) {
                    errorCode = 104;
                    errorMsg = "续传失败，可能原因是云端的视频已经被删除，你可以取消上传";
                }
                // Layout is type|code|text|path|fileId, e.g. "15|103|<text>|/v.mp4|abc".
                SendCallbackMessage(15,errorCode+"|"+errorMsg+"|"+GetFilePath(fileId)+"|"+fileId);
            }
        });
    }

    /**
     * 暂停上传
     * @param fileId
     * @return
     */
    public static boolean PauseUpload(String fileId)
    {
        // Same on-demand token fetch as UploadVideo; the pause request is sent whether or not a
        // token was obtained.
        if (vcopClient.getToken() == null) {
            if (vcopClient.authorize().isSuccess()) setLocalAccessToken(vcopClient.getToken());
        }
        // A blocking call on the caller's thread, as is the token fetch above.
        return vcopClient.pauseUpload(fileId).isSuccess();
    }

    /**
     * 取消上传
     * @param fileId
     * @return
     */
    public static boolean CancelUpload(String fileId)
    {
        if (vcopClient.getToken() == null) {
            if (vcopClient.authorize().isSuccess()) setLocalAccessToken(vcopClient.getToken());
        }
        return vcopClient.cancelUpload(fileId).isSuccess();
    }

    /**
     * 视频信息
     *
     * @param fileId
     * @return 视频信息
     */
    public static String GetVideoInfo(String fileId)
    {
        if (vcopClient.getToken() == null) {
            if (vcopClient.authorize().isSuccess()) setLocalAccessToken(vcopClient.getToken());
        }
        Map<String, Object> videoInfo = vcopClient.getVideoInfo(fileId);
        // The map is returned as its toString text, such as "{key=value, ...}", or null when the
        // client returns no map.
        return (videoInfo != null) ? videoInfo.toString() : null;
    }

    public static void SendCallbackMessage(Integer msgType, String msg)
    {
        // The numeric type goes in front: type 15 with "103|text" gives "15|103|text". Unity
        // receives it on _GameManager_ through SDKCallbackReceiver.
        msg = msgType.toString() + "|" + msg;
        UnityPlayer.UnitySendMessage("_GameManager_", "SDKCallbackReceiver", msg);
    }

    private static String GetFilePath(String fileId)
    {
        // Scans only the uploads the client lists as incomplete. It returns the path of the first
        // match, or "" when none matches.
        for (UploadInfor item : vcopClient.getAllNoCompleteUpload()) {
            if (TextUtils.equals(item.getFileiId(), fileId)) {
                return item.getFilePath();
            }
        }
        return "";
    }

    /**
     * 获取sd卡剩余空间大小
     *
     * @return
     */
    public static long getSDCardAvailaleSize() {
        long size = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // The result is in whole megabytes. For example, 2,560 free blocks of 4,096 bytes are
            // 10,485,760 bytes, and dividing by 1024 twice gives 10; remainders are dropped. The
            // result is 0 when external storage is not mounted.
            size = availableBlocks * blockSize / 1024 / 1024; // M
        }
        return size;
    }

    /**
     * 获取sd卡总空间大小
     *
     * @return
     */
    public static long getSDCardAllSize() {
        long size = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long allBlocks = stat.getBlockCount();
            // There is no division here, so this total is in bytes, unlike the megabyte figure
            // from getSDCardAvailaleSize: 1,000 blocks of 4,096 bytes give 4,096,000.
            size = allBlocks * blockSize;
        }
        return size;
    }
}
