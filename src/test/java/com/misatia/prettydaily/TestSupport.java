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
