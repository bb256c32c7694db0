/*
 * Exercises the about screen's update path against the LocalAppServer, whose fields the tests set
 * directly. checkUpdate sets the newest version the server reports, opens AboutActivity, checks
 * the shown app and DB versions and taps the update row. Each test then polls with waitFor,
 * because the answer arrives asynchronously. openDownloadScreen builds on checkUpdate: it writes
 * an APK object under a temporary COS root, follows About to VersionUpdateActivity and on to
 * NewVersionDownloadActivity, and starts the download. The later tests either let that download
 * finish or cancel it.
 */
package com.ralrenor.doctortodo.mainmenu.about;

import static appserver.LocalAppServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralrenor.doctortodo.R;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import apk.CosApkBucketManager;
import appserver.AppServer;
import appserver.LocalAppServer;

/** The about screen: its versions, the version check against the stand-in server, and the update. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen shows version 1.0. The tests pass 1 to get the already-newest toast and no
     * started activity, and pass 2 to get the update screen.
     */
    AboutActivity checkUpdate(int newestVersionCode) throws Exception {
        AppServer server = LocalAppServer.get();
        server.versionCode = newestVersionCode;
        server.versionName = "2.0";
        // apkUrl names the same object key that openDownloadScreen writes into the APK bucket.
        server.apkUrl = "doctortodo-2.0.apk";
        server.desc = "新功能";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        assertEquals("DB Version:1", ((TextView) about.findViewById(R.id.db_version)).getText().toString());
        about.findViewById(R.id.ll_version_update).performClick();
        return about;
    }

    @Test
    public void theSameVersionIsTheNewest() throws Exception {
        AboutActivity about = checkUpdate(1);
        // The check answers off the test's thread, so the toast is polled for instead of asserted
        // at once.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    /** Puts the new APK in the APK bucket, then goes from the about screen to the download screen. */
    NewVersionDownloadActivity openDownloadScreen(byte[] apk) throws Exception {
        // ROOT_PROPERTY points the COS service at a fresh temporary folder, so bucket objects are
        // plain files that the TemporaryFolder rule removes after the test.
        System.setProperty(CosXmlService.ROOT_PROPERTY, tmp.newFolder("cos").getPath());
        CosApkBucketManager manager = CosApkBucketManager.getInstance();
        // The manager's service is replaced with one for ap-chongqing that uses the manager's own
        // credential provider. The object written below and the later download therefore share one
        // service and one root.
        manager.cosXmlService = new CosXmlService(app, new CosXmlServiceConfig.Builder()
                .setRegion("ap-chongqing").builder(), manager.credentialProvider);
        // objectFile maps bucket and key to a file under the root; its parent folders may not
        // exist yet, hence mkdirs before the write.
        File object = manager.cosXmlService.objectFile(manager.bucket, "doctortodo-2.0.apk");
        object.getParentFile().mkdirs();
        Files.write(object.toPath(), apk);

        AboutActivity about = checkUpdate(2);
        // peek leaves the started intent in place so that getNextStartedActivity on the next line
        // can take it.
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent update = shadowOf(about).getNextStartedActivity();
        assertEquals(VersionUpdateActivity.class.getName(), update.getComponent().getClassName());
        VersionUpdateActivity updateScreen = Robolectric.buildActivity(VersionUpdateActivity.class, update).setup().get();
        assertEquals("已有新版本: 2.0", updateScreen.newVersionTitle.getText().toString());
        assertEquals("新功能", updateScreen.descText.getText().toString());

        updateScreen.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(updateScreen).getNextStartedActivity();
        NewVersionDownloadActivity downloadScreen =
                Robolectric.buildActivity(NewVersionDownloadActivity.class, download).setup().get();
        // Tapping download switches the cancel button to its cancel label. The first download test
        // checks that the label changes again once the download is done.
        downloadScreen.downloadButton.performClick();
        assertEquals("取消", downloadScreen.cancelButton.getText().toString());
        return downloadScreen;
    }

    @Test
    public void aNewerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // The bytes need not form a real APK; they are only compared with what the install Uri
        // returns.
        byte[] apk = "PK apk bytes".getBytes();
        NewVersionDownloadActivity downloadScreen = openDownloadScreen(apk);
        waitFor(() -> shadowOf(downloadScreen).peekNextStartedActivity() != null);

        Intent install = shadowOf(downloadScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Uri uses the app's FileProvider authority. Reading it through the
        // ContentResolver proves the downloaded file holds exactly the bucket object's bytes.
        assertEquals("com.ralrenor.doctortodo.fileProvider", install.getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertEquals("返回", downloadScreen.cancelButton.getText().toString());
    }

    @Test
    public void cancelStopsTheDownloadAndLeaves() throws Exception {
        NewVersionDownloadActivity downloadScreen = openDownloadScreen("PK apk bytes".getBytes());
        downloadScreen.cancelButton.performClick();
        assertTrue(downloadScreen.isFinishing());
        // Idling, sleeping 300 ms and idling again gives the background download time to stop and
        // post its callbacks before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(downloadScreen).getNextStartedActivity());
        // Cancelling must leave no partial APK in the external cache and must clear the manager's
        // task reference.
        assertFalse(new File(downloadScreen.getExternalCacheDir(), "doctortodo-2.0.apk").exists());
        assertNull(CosApkBucketManager.getInstance().downloadTask);
    }

    @Test
    public void aFailedCheckToastsTheServersMessage() throws Exception {
        AppServer server = LocalAppServer.get();
        // The original handler is kept so that the finally block restores it even if the wait for
        // the toast fails.
        AppServer.Answer newest = server.routes.get("/version/newest_version");
        // The server answers result 0 with the message of whatever stops its answer.
        server.route("/version/newest_version", (body, headers) -> {
            throw new IllegalStateException("版本信息暂不可用");
        });
        try {
            checkUpdate(2);
            waitFor(() -> "版本信息暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.route("/version/newest_version", newest);
        }
    }
}
