/*
 * Keeps one shared tracker that queues SDK events and failed tracking URLs in two in-memory lists,
 * each mirrored to its own private file so both survive a restart. initialize loads both files and
 * start opens the gate; after that, each track, attachContext or start call schedules one pass on
 * the main thread. A pass first requests each waiting tracking URL again through fetchConfig with
 * a TrackTask, then, if events wait, runs a ClearAndReloadTask. Each list is changed only inside a
 * lock on itself, and each change is rewritten to its file at once.
 */
package com.ixmebex.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixmebex.sdk.info.payload.KeyValue;
import com.ixmebex.sdk.info.payload.TrackEvent;
import com.ixmebex.sdk.util.AdUtils;
import com.ixmebex.sdk.util.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the SDK's events and requests its tracking URLs. Events wait, in memory and on disk,
 * until a report carrying them reaches the server; tracking URLs that fail wait too. What waits
 * goes again with the next event, and a while after a failure.
 */
public class EventTracker extends AdLoaderHelper {
    public static final String TAG = "EventTracker";
    /** Video events are not reported. */
    static final String[] filterRules = {".*\\.mp4.*"};
    /**
     * 30 seconds; retry schedules the next pass this long after a failure.
     */
    private static final long RETRY_MILLIS = 30 * 1000L;
    private static final String EVENTS_FILE = "ixmebex_events";
    private static final String TRACKS_FILE = "ixmebex_tracks";
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one tracker.
     */
    private static EventTracker instance;

    /**
     * Events not yet sent; the same list is written to EVENTS_FILE, one JSON object per line.
     */
    final List<TrackEvent> events = new ArrayList<TrackEvent>();
    final List<AdListener2> listeners = new ArrayList<AdListener2>();
    /**
     * Tracking URLs whose request failed, each saved on one line of TRACKS_FILE as key, a space,
     * then the URL.
     */
    private final List<KeyValue> failedTracks = new ArrayList<KeyValue>();
    /**
     * Bound to the main looper, so each pass runs on the UI thread whatever thread called track.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sendTask = new Runnable() {
        public void run() {
            sendWaiting();
        }
    };
    private Context context;
    private boolean started = false;

    public static synchronized EventTracker getInstance() {
        if (instance == null) instance = new EventTracker();
        return instance;
    }

    /**
     * The application context is kept so the singleton does not hold an activity; it is set first
     * because read and write need it to reach the files.
     */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        synchronized (events) {
            // Clearing first makes a second initialize replace the lists with the files' contents
            // rather than doubling them.
            events.clear();
            for (String line : read(EVENTS_FILE)) {
                try {
                    JSONObject json = new JSONObject(line);
                    TrackEvent event = new TrackEvent();
                    // Keys missing from the line come back as null; saveEvents leaves out null
                    // fields, because JSONObject.put with a null value drops the key.
                    event.index = json.has("index") ? json.getInt("index") : null;
                    event.startTime = optLong(json, "aid");
                    event.endTime = optLong(json, "bid");
                    event.duration = optLong(json, "cid");
                    event.offset = optLong(json, "contid");
                    event.size = optLong(json, "idx");
                    event.url = json.optString("ts", null);
                    event.referrer = json.optString("message", null);
                    event.clickId = json.optString("ext", null);
                    events.add(event);
                } catch (JSONException e) {
                    Logger.warn(TAG, "dropped a saved event: " + line);
                }
            }
        }
        synchronized (failedTracks) {
            failedTracks.clear();
            for (String line : read(TRACKS_FILE)) {
                KeyValue track = new KeyValue();
                // Splits at the first space only, so the key holds no space while the URL may: "k1
                // a b" gives key "k1" and value "a b".
                track.key = line.substring(0, line.indexOf(' '));
                track.value = line.substring(line.indexOf(' ') + 1);
                failedTracks.add(track);
            }
        }
    }

    /** Sends what waits from an earlier run. */
    public void start() {
        // Until this is set, passes return at once, so events tracked earlier just wait.
        started = true;
        send(0);
    }

    /**
     * Replaces the context used for the files and the tracking requests, then schedules a pass.
     */
    public void attachContext(Context context) {
        this.context = context.getApplicationContext();
        send(0);
    }

    public void track(TrackEvent event) {
        synchronized (events) {
            events.add(event);
            saveEvents();
        }
        send(0);
    }

    public void reportTrackUrl(KeyValue track) {
        fetchConfig(context, track.value, new TrackTask(this, track));
    }

    /**
     * Puts the items back at the end of the waiting list and rewrites the file.
     */
    void cacheEvents(List<TrackEvent> items) {
        synchronized (events) {
            events.addAll(items);
            saveEvents();
        }
    }

    void cacheTrack(KeyValue track) {
        synchronized (failedTracks) {
            failedTracks.add(track);
            saveTracks();
        }
    }

    /**
     * Posts a pass RETRY_MILLIS later.
     */
    void retry(Object[] params) {
        handler.postDelayed(sendTask, RETRY_MILLIS);
    }

    /**
     * Removing the pending run first collapses bursts: three track calls in a row leave one pass
     * queued.
     */
    private void send(long delay) {
        handler.removeCallbacks(sendTask);
        handler.postDelayed(sendTask, delay);
    }

    /** Events go out together in one report; failed tracking URLs each again. */
    private void sendWaiting() {
        // Without a context the files and requests cannot be reached, so the queue stays as it is
        // until the next send.
        if (!started || context == null) return;
        List<KeyValue> tracks;
        synchronized (failedTracks) {
            // The copy is taken, and the list and file are emptied, before any request goes out;
            // each waiting URL is requested once per pass, and fetchConfig runs outside the lock.
            tracks = new ArrayList<KeyValue>(failedTracks);
            failedTracks.clear();
            saveTracks();
        }
        for (KeyValue track : tracks) {
            reportTrackUrl(track);
        }
        synchronized (events) {
            // Only the emptiness check is locked; the events stay in the list for
            // ClearAndReloadTask.
            if (events.isEmpty()) return;
        }
        new ClearAndReloadTask(this).execute();
    }

    /**
     * Callers hold the events lock, so the list cannot change while it is turned into text.
     */
    void saveEvents() {
        StringBuilder out = new StringBuilder();
        for (TrackEvent event : events) {
            try {
                out.append(new JSONObject().put("index", event.index).put("aid", event.startTime)
                        .put("bid", event.endTime).put("cid", event.duration).put("contid", event.offset)
                        .put("idx", event.size).put("ts", event.url).put("message", event.referrer)
                        .put("ext", event.clickId)).append('\n');
            } catch (JSONException e) {
                Logger.warn(TAG, "event not saved: " + e.getMessage());
            }
        }
        write(EVENTS_FILE, out.toString());
    }

    private void saveTracks() {
        StringBuilder out = new StringBuilder();
        for (KeyValue track : failedTracks) {
            out.append(track.key).append(' ').append(track.value).append('\n');
        }
        write(TRACKS_FILE, out.toString());
    }

    private void write(String name, String text) {
        // Without a context nothing is written, and the in-memory lists stay as they are.
        if (context == null) return;
        try {
            // MODE_PRIVATE replaces the whole file, so an empty list leaves an empty file.
            FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Logger.error(TAG, "cannot save " + name + ": " + e.getMessage());
        }
    }

    private List<String> read(String name) {
        List<String> lines = new ArrayList<String>();
        try {
            // A missing file or a null context throws here and is caught, which gives an empty
            // list; blank lines, such as the one after the final newline, are skipped.
            for (String line : AdUtils.readString(context.openFileInput(name)).split("\n")) {
                if (!line.isEmpty()) lines.add(line);
            }
        } catch (Exception e) {
            // nothing saved yet
        }
        return lines;
    }

    private static Long optLong(JSONObject json, String key) {
        return json.has(key) ? json.optLong(key) : null;
    }
}
