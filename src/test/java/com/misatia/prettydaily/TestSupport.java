package com.misatia.prettydaily;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misatia.prettydaily.api.ResponseCallback;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import standin.StandIn;

/** The stand-in servers for one test, and waiting for the app's background work. */
public class TestSupport extends ExternalResource {
    public StandIn standIn;

    @Override
    protected void before() throws Throwable {
        standIn = StandIn.start();
        device();
        // The ad SDK and the event bus keep their state in singletons; each test starts them afresh.
        for (String[] field : new String[][]{{"com.ixmebex.sdk.core.SdkSettings", "instance"},
                {"com.ixmebex.sdk.core.EventTracker", "instance"}, {"com.ixmebex.sdk.core.AdMaterialManager", "instance"},
                {"com.ixmebex.sdk.core.AdRequester", "instance"}, {"de.greenrobot.event.EventBus", "defaultInstance"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // A screen left open by an earlier test counts as still active.
        com.misatia.prettydaily.activity.SearchCustomAuthorActivity.isActive = false;
    }

    /** Robolectric's device: its network has a type name, as real ones do. */
    public static void device() {
        org.robolectric.util.ReflectionHelpers.setField(((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo(),
                "mTypeName", "MOBILE");
    }

    /** Points the ad SDK at the ad server, as ContentActivity does before the SDK starts. */
    public static void useAdServer() {
        com.ixmebex.sdk.DebugConfig.debugTag = "http://tad.doublemax.net/tosinit.htm";
        com.ixmebex.sdk.DebugConfig.debugUrl = "http://tad.doublemax.net/tosad.htm";
        com.ixmebex.sdk.DebugConfig.reportType = "http://tad.doublemax.net/tostrack.htm";
    }

    @Override
    protected void after() {
        standIn.stop();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher and returns the main screen it opens. */
    public static com.misatia.prettydaily.activity.ContentActivity startApp() {
        com.misatia.prettydaily.activity.LaunchActivity launch =
                org.robolectric.Robolectric.buildActivity(com.misatia.prettydaily.activity.LaunchActivity.class).setup().get();
        await(com.misatia.prettydaily.base.PrettyDailyApp::isCacheLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        com.misatia.prettydaily.activity.ContentActivity main = org.robolectric.Robolectric.buildActivity(
                com.misatia.prettydaily.activity.ContentActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        await(() -> true);
        return main;
    }

    /** Logs in with the Facebook stand-in's token the way the login screen does, and keeps the session. */
    public static String login() {
        com.misatia.prettydaily.api.RequestParams params = new com.misatia.prettydaily.api.RequestParams();
        params.put("facebook_access_token", "fb-1234");
        params.put("source", "app.android.facebook");
        params.put("device_token", "APA91-test");
        Answer answer = new Answer();
        new com.misatia.prettydaily.system.LoginRequest(org.robolectric.Robolectric.buildActivity(android.app.Activity.class)
                .setup().get()).send(null, params, answer);
        if (answer.await() != 0) fail(answer.message);
        java.util.HashMap<String, String> session = (java.util.HashMap<String, String>) answer.data;
        com.misatia.prettydaily.base.PrettyDailyApp.saveUserSession(session.get("user_id"), "Test User",
                session.get("fbuid"), session.get("token"));
        return session.get("user_id");
    }

    /** Records the answer it gets. */
    public static class Answer extends ResponseCallback {
        public Object data;
        public int code = -1;
        public String message;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            code = 0;
            setDone(true);
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.message = message;
            setDone(true);
        }

        /** Waits for the answer and returns its code. */
        public int await() {
            TestSupport.await(this::isDone);
            return code;
        }
    }
}
