package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import log.Logger;

/**
 * Downloads the update package to the app's files dir as "elroVan.apk" (what MainActivity installs).
 * Blocking: call it on a worker thread. Progress is reported in bytes against the full length; the end
 * is always reported, and after a failure no file is left, which the installer reports.
 */
public class ApkDownloader {
    public static final String APK_NAME = "elroVan.apk";
    private final Context context;

    public ApkDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void download(String url, DownloadListener listener) {
        File target = context.getFileStreamPath(APK_NAME);
        File part = context.getFileStreamPath(APK_NAME + ".part");
        target.delete();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            int fullLength = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                int done = 0;
                int lastPercent = -1;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (fullLength > 0 && listener != null) {
                        int percent = (int) ((long) done * 100 / fullLength);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onDownloadProgress(done, fullLength);
                        }
                    }
                }
            }
            if (!part.renameTo(target)) {
                throw new IllegalStateException("cannot rename " + part);
            }
        } catch (Exception e) {
            Logger.log("apk download failed: " + e);
            part.delete();
            target.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (listener != null) {
            listener.onDownloadComplete();
        }
    }

    public interface DownloadListener {
        void onDownloadProgress(int progress, int fullLength);

        void onDownloadComplete();
    }
}
