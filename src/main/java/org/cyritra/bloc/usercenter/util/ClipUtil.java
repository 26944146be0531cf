/*
 * Places text on the system clipboard as plain text labelled "link", replacing whatever was copied
 * before.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 说明：剪贴板
 */
public class ClipUtil {
    public static void clipText(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("link", text));
    }
}
