/*
 * Static helpers for image sharing and tap throttling. saveBitmap writes a bitmap as PNG, either
 * to the public pictures directory or to one fixed cache file. comp shrinks a bitmap to at most
 * 720 pixels on its long side, and shareMsg opens the system share chooser for an image file or
 * for plain text. getImageStream opens an HTTP download. isFastDoubleClick throttles taps with one
 * process-wide timestamp.
 */
package org.cyritra.bloc.usercenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明：图片保存、分享、压缩、下载，防重复点击
 */
public class Utils {
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; it is shared by all
     * callers, whatever interval each one passes.
     */
    private static long sLastClick = 0;

    /**
     * 说明：type 为 0 存入相册（图片目录），为 1 存为分享用的文件；失败返回 null
     */
    public static File saveBitmap(Context context, Bitmap bitmap, int type) {
        try {
            File dir;
            if (type == 0) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else if (type == 1) {
                dir = context.getExternalCacheDir();
            } else {
                return null;
            }
            // If the directory is null, as getExternalCacheDir can return, or if writing fails,
            // the catch returns null.
            dir.mkdirs();
            // Gallery saves get a millisecond-timestamped name so that each one is kept, while the
            // share file is overwritten on every call.
            File file = new File(dir, type == 0 ? "bloc_" + System.currentTimeMillis() + ".png" : "bloc_share.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (type == 0) {
                // 通知媒体库，相册里才能看到
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 说明：系统分享；给了文件时分享图片，否则分享文字
     */
    public static void shareMsg(Activity activity, String title, String subject, String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A file that was passed but no longer exists falls back to text sharing; the subject and
        // text are attached in either case.
        if (file != null && file.exists()) {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * 说明：分享用的缩小图，长边不超过 720 像素
     */
    public static Bitmap comp(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Example: 1440x1080 gives a scale of 0.5 and a 720x540 copy; 600x400 gives 1.2 and is
        // returned unchanged.
        float scale = 720f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                        (int) (bitmap.getHeight() * scale), true);
    }

    /**
     * 说明：HTTP GET 的应答内容
     */
    public static InputStream getImageStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // The caller owns the returned stream and must close it; an error status makes
        // getInputStream throw an IOException.
        return connection.getInputStream();
    }

    /**
     * 说明：距上次点击不到 seconds 秒时返回 true
     */
    public static boolean isFastDoubleClick(int seconds) {
        long now = SystemClock.elapsedRealtime();
        long interval = now - sLastClick;
        // A click inside the window returns true without moving the timestamp, so the window
        // counts from the last accepted click. Example with seconds 2: clicks at 5000, 6000 and
        // 7500 ms return false, true and false.
        if (0 < interval && interval < seconds * 1000L) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
