/*
 * Gathers small helpers that several screens share. Image display always goes through
 * setUrlImageToImageView, so every image uses the shared loader and its one set of options. The
 * time helpers give either whole seconds since 1970 as a string or a minute-precision date.
 * readBase64 turns a picked file into a string for upload, and SerializableMap lets a Map travel
 * inside a Bundle.
 */
package com.obtevan.student.com.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtevan.student.com.login_and_register.LoginActivity;
import com.obtevan.student.com.waterfall.ImageLoaderCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具：未登录处理、加载网络图片、时间格式化、单位换算
 */
public class MyTools {

    /**
     * 未登录时点了需要登录的功能：提示并打开登录界面
     */
    public static void doIfNotLogin(Activity activity) {
        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        // The current activity is not finished, so backing out of login returns to it.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 下载头像：key 是图片在阿里云上的路径，拼上阿里云地址后显示到 imageView
     */
    public void down(Context context, String key, ImageView imageView) {
        // key is appended with no separator, so it has to follow the address directly.
        setUrlImageToImageView(UserInformation.getInstance().getAliYAddress() + key, context, imageView);
    }

    /**
     * 把完整网址的图片显示到 imageView
     */
    public static void setUrlImageToImageView(String url, Context context, ImageView imageView) {
        ImageLoaderCompat.getInstance(context).displayImage(url, imageView, ImageLoaderCompat.getOptions());
    }

    /**
     * 用 Universal-Image-Loader 把完整网址的图片显示到 imageView
     */
    public void setUrlImageToImageViewForUniversalImageLoader(Context context, String url, ImageView imageView) {
        // Gives the same result as the static helper; only the order of the arguments differs.
        setUrlImageToImageView(url, context, imageView);
    }

    /**
     * 当前时间，从1970年起的秒数（和性格测试的 timer 一样）
     */
    public static String getCurrentTime() {
        // Integer division drops the milliseconds, e.g. 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 毫秒时间转成 年-月-日 时:分
     */
    public static String getDateToString(long time) {
        // A new formatter is made on each call, so concurrent callers never share one; it uses the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number, e.g.
        // 75 px at density 2 is 37.5 + 0.5, giving 38 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Reads the whole file behind uri and returns it as Base64 (no line breaks), or "" when it
     * cannot be read. The question, share and moment screens upload pictures so.
     */
    public static String readBase64(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads 4 KB chunks until read returns -1, so a file of any length ends up whole in
            // out.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // NO_WRAP keeps the Base64 text on one line, so it can be sent as a single form value.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including a file that cannot be found, yields "" instead of
            // throwing, so callers must treat an empty string as failure.
            return "";
        } finally {
            // On the failure path the stream is closed here too, and any error from that close is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 可以放进 Bundle 传递的 Map（动态详情界面用它接收一条动态的数据）
     */
    public static class SerializableMap implements Serializable {
        /**
         * Created with the wrapper and never replaced; callers fill it through getMap, and as a
         * HashMap it serializes as long as its values do.
         */
        private Map<String, Object> map = new HashMap<String, Object>();

        public Map<String, Object> getMap() {
            return map;
        }
    }
}
