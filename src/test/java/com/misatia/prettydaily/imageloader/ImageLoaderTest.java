package com.misatia.prettydaily.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.misatia.prettydaily.R;
import com.misatia.prettydaily.TestSupport;
import com.misatia.prettydaily.base.PrettyDailyApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Rule
    public TestSupport server = new TestSupport();
    private static final String PHOTO = "http://img.photoblog.example/photos/b2_t.jpg";

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void loadsIntoTheViewThroughTheCache() {
        ImageLoader loader = PrettyDailyApp.createImageLoader(RuntimeEnvironment.getApplication(), 100);
        loader.setDefaultImage(R.drawable.no_user_pic);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.load(PHOTO, view);
        assertEquals(R.drawable.no_user_pic, shadowOf(view.getDrawable()).getCreatedFromResId());
        // The default image can itself be a bitmap drawable, so the wait also requires the shown
        // bitmap to be the cached one.
        TestSupport.await(() -> shown(view) != null && shown(view) == PrettyDailyApp.getGlobalImageCache().getBitmap(PHOTO));
        Bitmap cached = shown(view);

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        loader.load(PHOTO, second);
        // There is no wait here, because a cached URL is expected to reach the view during load
        // itself.
        assertSame(cached, shown(second));
    }

    @Test
    public void pausedLoaderWaitsAndAFailedFetchKeepsTheDefault() throws Exception {
        ImageLoader loader = new ImageLoader();
        loader.setDefaultImage(R.drawable.no_user_pic);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.setPaused(true);
        loader.load(PHOTO, view);
        // The sleep and the wait give a paused fetch time to happen, yet the cache must still have
        // nothing for the photo.
        Thread.sleep(300);
        TestSupport.await(() -> true);
        assertNull(PrettyDailyApp.getGlobalImageCache().getBitmap(PHOTO));
        loader.setPaused(false);
        TestSupport.await(() -> shown(view) != null && shown(view) == PrettyDailyApp.getGlobalImageCache().getBitmap(PHOTO));

        ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
        loader.load("http://img.photoblog.example/photos/none.jpg", missing);
        Thread.sleep(500);
        TestSupport.await(() -> true);
        assertEquals(R.drawable.no_user_pic, shadowOf(missing.getDrawable()).getCreatedFromResId());
        // The failed fetch must not evict the photo loaded earlier.
        assertNotNull(PrettyDailyApp.getGlobalImageCache().getBitmap(PHOTO));
    }
}
