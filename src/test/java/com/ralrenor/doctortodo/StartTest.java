/*
 * Drives the app's start under Robolectric. The splash activity is built, and the main looper is
 * advanced two seconds so the work it posted runs. The intent it then starts is used to build
 * HomeActivity. The test checks that Home lists exactly one patient row with the sample name,
 * counts that patient in its title and selects the first page. It also checks that creating Home
 * set up the image loader and both COS bucket services, and that destroying it sets both services
 * back to null.
 */
package com.ralrenor.doctortodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.cos.xml.CosXmlService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apk.CosApkBucketManager;
import backupfile.CosBackupfileBucketManager;

/** The start: the launcher opens Home, which lists the seeded sample patient and sets up its services. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithTheSamplePatient() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the paused main looper's clock forward, so delayed work the splash posts
        // within two seconds runs. Without it no activity would have been started and next would
        // be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Home is built with the splash's own intent, as Android would deliver it. visible()
        // attaches the window so the RecyclerView can lay out the row that getChildAt(0) reads.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, next).setup().visible();
        HomeActivity home = c.get();
        // Runs any work Home posted while being created, so the list reflects it before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.patientListFragment.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        TextView bedAndName = list.getChildAt(0).findViewById(R.id.bed_and_name);
        assertTrue(bedAndName.getText().toString().contains("王红（示例）"));
        assertEquals("病人列表(1)", home.getTitle().toString());
        assertEquals(0, home.currentPage);

        // onCreate sets up the image loader and the two COS buckets' services; onDestroy releases them.
        assertTrue(ImageLoader.getInstance().isInited());
        CosXmlService backup = CosBackupfileBucketManager.getInstance().cosXmlService;
        assertEquals("ap-chongqing", backup.config.region);
        assertNotNull(CosApkBucketManager.getInstance().cosXmlService);
        // destroy() runs onDestroy, which the two assertions below expect to null both managers'
        // services.
        c.destroy();
        assertNull(CosBackupfileBucketManager.getInstance().cosXmlService);
        assertNull(CosApkBucketManager.getInstance().cosXmlService);
    }
}
