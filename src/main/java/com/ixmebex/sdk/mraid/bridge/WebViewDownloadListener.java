/*
 * Hands each download the web view starts to the system DownloadManager, which saves it in the
 * public Downloads folder under the last path segment of its URL. When the view's listener is an
 * AdBaseController, that controller's report data is encrypted with CryptoHelper and written to a
 * private file whose name carries the time and the download id.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import com.ixmebex.sdk.core.AdBaseController;
import com.ixmebex.sdk.core.CryptoHelper;
import com.ixmebex.sdk.core2.MraidLog;
import com.ixmebex.sdk.util.AdUtils;

import java.io.FileOutputStream;

/**
 * A download the ad starts goes to the DownloadManager. Which ad it came from is kept, encrypted,
 * in "adchina_ad_download_<time><sep><download id>.<ext>", so that AdCompleteReceiver can report
 * the finished download for that ad.
 */
class WebViewDownloadListener implements DownloadListener {
    final MraidController controller;

    WebViewDownloadListener(MraidController controller) {
        this.controller = controller;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
        Context context = controller.host.getContext();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
            long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // For any other listener the download still runs, but no record is written.
            if (controller.mraidListener instanceof AdBaseController) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                // For download 17 of an .apk URL, the name is "adchina_ad_download_", then 14
                // digits of local time, then "_17.apk".
                String name = "adchina_ad_download_" + AdUtils.timestamp("yyyyMMddHHmmss") + "_" + id + "."
                        + (extension.isEmpty() ? "dat" : extension);
                FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
                out.write(CryptoHelper.getInstance().encrypt(((AdBaseController) controller.mraidListener).getReportData().getBytes("UTF-8")));
                out.close();
            }
        } catch (Exception e) {
            MraidLog.error("download", e.toString());
        }
    }
}
