/*
 * Resolves ad materials (HTML5 pages, images and mp4 videos) into a string that can be displayed,
 * downloading them and caching them on local storage. getMaterial checks the url-to-file map
 * cachedPaths first and calls downloadAndSaveMaterial on a miss or a stale entry. A download
 * writes a timestamped file into the directory named by DialogText.adUrlPattern, records it in the
 * map and persists the map through saveCache. Images and videos come back wrapped in an HTML
 * template read from assets, and HTML5 materials come back as page text. initMraidDir fills in the
 * directory pattern, and loadCache restores the map and prunes files no longer referenced.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixmebex.sdk.DialogText;
import com.ixmebex.sdk.ImageFormats;
import com.ixmebex.sdk.net.StreamResult;
import com.ixmebex.sdk.info.payload.MediaFile;
import com.ixmebex.sdk.util.AdUtils;
import com.ixmebex.sdk.util.net.HttpClientHelper;
import com.ixmebex.sdk.util.tools.FileUtils;
import com.ixmebex.sdk.util.common.Logger;
import com.ixmebex.sdk.util.tools.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class AdMaterialManager {
    /**
     * Lazily created shared instance; the public constructor still allows separate instances, each
     * with its own map.
     */
    private static AdMaterialManager instance = null;

    public static AdMaterialManager getInstance() {
        if (instance == null)
            instance = new AdMaterialManager();
        return instance;
    }

    /**
     * Maps a material's remote url to the absolute path of its downloaded file; these values are
     * also the set of files deleteUnusedFiles keeps, and saveCache writes the map as url|||path
     * lines.
     */
    private HashMap<String, String> cachedPaths;

    public AdMaterialManager() {
        cachedPaths = new HashMap<String, String>();
    }

    /**
     * Fills the HTML template with the material size and a path or url. The template is cached
     * process-wide in DialogText.userIdentity and is read from assets only while that field is
     * empty. Each value is HTML-encoded first, so a width of 320 replaces $width with 320, and a
     * path containing & becomes &amp; in the markup. If the field is still null after loading,
     * null is returned.
     */
    private String buildImageHtml(Context context, String imgpath, String mraidWidth,
                                  String mraidHeight) {
        String mimage = "";
        if (TextUtils.isEmpty(DialogText.userIdentity)) {
            readImageHtmlTemplate(context);
        }
        mimage = DialogText.userIdentity;
        if (mimage != null) {
            mimage =
                    mimage.replace("$width", htmlAttr(mraidWidth))
                            .replace("$height", htmlAttr(mraidHeight))
                            .replace("$path", htmlAttr(imgpath));
        }
        return mimage;
    }

    /**
     * Null becomes an empty string so that replace never receives null; a missing width or height
     * just leaves the attribute blank.
     */
    private static String htmlAttr(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Fetches a material without saving it to disk; it is the fallback when there is no network or
     * the cache directory cannot be created. The response content type goes into
     * mediaFile.localPath. An html5 body is returned as text and is also kept in
     * mediaFile.cachedPath when non-empty. An image or mp4 returns its remote url unchanged, and
     * any other type or any exception yields null. Nothing is added to cachedPaths, so the next
     * getMaterial call tries again.
     */
    private String loadLocalMaterial(MediaFile mediaFile) {
        String result = null;
        try {
            Logger.debug(this, "SDCard is not exist!");
            StreamResult sr =
                    HttpClientHelper.fetchStream(mediaFile.url);
            if (sr != null) {
                mediaFile.localPath = sr.getContentType();
                byte[] bytes = AdUtils.readBytes(sr.getStream());
                if (mediaFile.type.equalsIgnoreCase("html5")) {
                    String html = new String(bytes);
                    if (!TextUtils.isEmpty(html)) {
                        mediaFile.cachedPath = html;
                    }
                    result = html;
                } else if (ImageFormats.isImageFormat(mediaFile.type)
                        || (mediaFile.type.equalsIgnoreCase("mp4"))) {
                    result = mediaFile.url;
                }
            }
        } catch (Exception e) {
            Logger.error(this,
                    "getMaterialNotExsitSDCard error = " + e.getMessage());
        }
        return result;
    }

    /**
     * Deletes every file in the material directory whose absolute path is not a value in
     * cachedPaths, so it must run only after the map is loaded; with an empty map it clears the
     * whole directory.
     */
    private void deleteUnusedFiles() {
        File adurlfile = new File(DialogText.adUrlPattern);
        if (adurlfile.exists()) {
            File[] files = adurlfile.listFiles();
            for (File file : files) {
                String f = file.getAbsolutePath();
                if (!cachedPaths.containsValue(f)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Reads the template asset line by line and trims each line. Lines that start with // after
     * trimming are dropped, and the rest are rejoined with the platform line separator into
     * DialogText.userIdentity. On an IOException the field keeps its previous value and only a log
     * entry is written.
     */
    private void readImageHtmlTemplate(Context context) {
        InputStream in = null;
        BufferedReader r = null;
        try {
            in = context.getAssets().open("com.adchina.assets/image.html");
            r = new BufferedReader(new InputStreamReader(in));
            StringBuffer str = new StringBuffer();
            String line = null;
            while ((line = r.readLine()) != null) {
                String cleanedLine = line.trim();
                if (cleanedLine.startsWith("//")) {
                    continue;
                }
                str.append(cleanedLine).append(System.getProperty("line.separator"));
            }
            DialogText.userIdentity = str.toString();
        } catch (IOException e) {
            Logger.error(this, "readImageHtml failed " + e.getMessage());
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Downloads a material, stores it as a new file and returns displayable content. For html5
     * that is the page text. For images and mp4 it is template HTML pointing at the saved file, or
     * at the remote url if saving failed. Other types or a failure give null, and having no
     * network hands the work to loadLocalMaterial.
     */
    public String downloadAndSaveMaterial(Context context, MediaFile mediaFile) {
        File tempFile = null;
        String result = null;
        try {
            Logger.debug(this, "downLoadAndSaveMaterial");
            if (!NetworkUtils.isNetworkAvailable()) {
                return loadLocalMaterial(mediaFile);
            }

            StreamResult sr = HttpClientHelper.fetchStream(mediaFile.url);
            if (sr == null) {
                return result;
            }
            // The response content type is recorded on the media file before the body is read.
            mediaFile.localPath = sr.getContentType();

            File file = new File(DialogText.adUrlPattern);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The whole body is read into memory before the directory is checked again; if mkdirs
            // did not create it, the no-disk fallback fetches the url a second time.
            byte[] bytes = AdUtils.readBytes(new BufferedInputStream(sr.getStream()));

            if (!file.exists()) {
                return loadLocalMaterial(mediaFile);
            }

            // A name is the timestamp followed by the type and .tmp, for example the timestamp
            // then png.tmp, so each download gets a fresh file instead of overwriting an earlier
            // one.
            String timestr = AdUtils.timestamp("yyyyMMddHHmmssSSSZ");
            tempFile = new File(file, timestr + mediaFile.type + ".tmp");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try {
                if (mediaFile.type.equalsIgnoreCase("html5")) {
                    String html = new String(bytes);
                    // An empty page is returned but not written, so the path recorded below has no
                    // file and the next getMaterial call downloads again.
                    if (!TextUtils.isEmpty(html)) {
                        mediaFile.cachedPath = html;
                        FileUtils.writeText(html, tempFile);
                    }
                    result = html;
                } else if (ImageFormats.isImageFormat(mediaFile.type)
                        || mediaFile.type.equalsIgnoreCase("mp4")) {
                    result = mediaFile.url;
                    try {
                        if (!tempFile.exists()) {}
                        FileUtils.writeBytes(bytes, tempFile);
                        final String fileName = tempFile.getAbsolutePath();
                        result = fileName;
                    } catch (Exception writeError) {
                        // saving failed, fall back to the remote url
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        result = mediaFile.url;
                    }
                    // Both the saved-file path and the fallback url end up wrapped in the image
                    // template.
                    result = buildImageHtml(context, result, mediaFile.width, mediaFile.height);
                }
            } catch (Exception e) {
                Logger.error(this, "downLoadAndSaveImg error:" + e.getMessage());
                // The partial file is removed before rethrowing, so the outer catch skips the
                // cache update and returns whatever result held at that point.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                throw e;
            }
            // An entry is recorded for every type that reaches here, including types that wrote no
            // file, and then the whole map is rewritten to storage.
            cachedPaths.put(mediaFile.url, tempFile.getAbsolutePath());
            saveCache(context);
        } catch (Exception e) {
            Logger.error(this, AdUtils.concat("Failed to download Banner Img file, err = ",
                    e.toString()));
        }
        return result;
    }

    /**
     * Fills DialogText.adUrlPattern in place with the app's package name, or with mraid if the
     * name is empty or the lookup fails; because the field is overwritten, a later call formats
     * the already-filled path.
     */
    public void initMraidDir(Context context) {
        try {
            String packageName =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            if (!TextUtils.isEmpty(packageName)) {
                DialogText.adUrlPattern = String.format(DialogText.adUrlPattern, packageName);
            } else {
                DialogText.adUrlPattern = String.format(DialogText.adUrlPattern, "mraid");
            }
        } catch (PackageManager.NameNotFoundException e) {
            DialogText.adUrlPattern = String.format(DialogText.adUrlPattern, "mraid");
            e.printStackTrace();
        }

        Logger.error(this, "KMraidDir:" + DialogText.adUrlPattern);
    }

    /**
     * Returns displayable content for a material, preferring the cached file. A url that is
     * missing from cachedPaths is downloaded, and so is one whose file has vanished, after its
     * entry is removed. An existing file yields template HTML for images and mp4, the file's text
     * for html5 and null for any other type. Any exception, such as a null mediaFile.type, turns
     * into null.
     */
    public String getMaterial(Context context, MediaFile mediaFile) {
        String result = null;
        try {
            if (!cachedPaths.containsKey(mediaFile.url)) {
                Logger.debug(this, "Material url is not exist in cache");
                result = downloadAndSaveMaterial(context, mediaFile);
            } else {// Material file exist in cache
                Logger.debug(this, "Material url is not exist in cache");
                String pathItem = cachedPaths.get(mediaFile.url);
                File file = new File(pathItem);
                if (!file.exists()) {// Material file don't exist in file,
                    // download from
                    // network.
                    Logger.debug(this, "Material url is not exist in sd");
                    cachedPaths.remove(mediaFile.url);
                    result = downloadAndSaveMaterial(context, mediaFile);
                } else {// Material file exist in file
                    Logger.debug(this, "Material url is not exist in sd");
                    result = pathItem;
                    if (ImageFormats.isImageFormat(mediaFile.type) || mediaFile.type.equalsIgnoreCase("mp4")) {
                        result =
                                buildImageHtml(context, result, mediaFile.width, mediaFile.height);
                    } else if (mediaFile.type.equalsIgnoreCase("html5")) {
                        result = AdUtils.readString(new FileInputStream(file));
                    } else {
                        result = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(this, "get Material error");
            e.printStackTrace();
            result = null;
        }
        if (!TextUtils.isEmpty(result)) {}
        return result;
    }

    /**
     * Rebuilds cachedPaths from the private file written by saveCache. Only entries whose file
     * still exists and whose name AdUtils.isExcluded does not reject are kept. The finally block
     * prunes the directory against whatever the map holds at that moment, even when parsing threw
     * partway through.
     */
    public void loadCache(Context context) {
        InputStream fis = null;
        InputStreamReader sr = null;
        try {
            File mfilecache = context.getFileStreamPath("adchinaMraids.fc");
            if (mfilecache.exists()) {
                char[] filedata = new char[(int) mfilecache.length()];
                fis = context.openFileInput("adchinaMraids.fc");
                sr = new InputStreamReader(fis);
                sr.read(filedata);
                String mraidurls = new String(filedata);
                cachedPaths.clear();
                // each line holds "url|||path"
                for (String item : mraidurls.split("\n")) {
                    // indexOf finds the first separator, so a url containing ||| would split
                    // early; a line with no separator makes substring throw, which ends the loop
                    // through the outer catch.
                    int pos = item.indexOf("|||");
                    String url = item.substring(0, pos);
                    String path = item.substring(pos + (("|||").length()));
                    File file = new File(path);
                    if (file.exists() && !AdUtils.isExcluded(file.getName())) {
                        cachedPaths.put(url, path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sr != null)
                    sr.close();
                if (fis != null)
                    fis.close();
                deleteUnusedFiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the private cache file with one url|||path line per map entry, in HashMap
     * iteration order. The trailing newline is harmless because split drops trailing empty
     * strings, and write errors are only logged.
     */
    public void saveCache(Context context) {
        FileOutputStream fos = null;
        OutputStreamWriter sw = null;
        try {
            fos = context.openFileOutput("adchinaMraids.fc", Context.MODE_PRIVATE);
            sw = new OutputStreamWriter(fos);
            for (String key : cachedPaths.keySet()) {
                sw.write(key);
                sw.write("|||");
                sw.write(cachedPaths.get(key));
                sw.write("\n");
            }
            sw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sw != null) {
            try {
                sw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
