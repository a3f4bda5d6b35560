/*
 * Opens a video URL in whatever app handles an ACTION_VIEW intent. When the URL is empty, too
 * short, or not http or https, it reports a message through OnError instead.
 */
package cn.fennoto.service.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class VideoPlay {
    public static void toPlay(Context context, String httpUrl, OnError onError) {
        if (TextUtils.isEmpty(httpUrl)) {
            onError.error("暂无视屏");
        } else {
            if (httpUrl.length() < 8) {
                onError.error("无法播放视屏");
            } else {
                String ht = httpUrl.substring(0, 7);
                String ht2 = httpUrl.substring(0, 8);
                if (ht.equals("http://") || ht2.equals("https://")) {
                    Uri uri = Uri.parse(httpUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    onError.error("无法播放视屏");
                }
            }
        }
    }

    public interface OnError {
        void error(String err);
    }
}
