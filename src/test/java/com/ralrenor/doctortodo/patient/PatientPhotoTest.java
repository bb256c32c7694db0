/*
 * Drives the photo strip on PatientDataActivity through a full cycle: the camera permission,
 * capture and crop of a first photo, the reward-video unlock for a second, the image viewer, and
 * delete by selection. The test plays the camera and crop apps itself: takePhoto() writes a JPEG
 * into the file the screen chose and feeds RESULT_OK back for each request. The last tile in
 * imageFlowLayout is the add slot, and its key_image_slot tag shows which state it is in.
 * FileProvider's cache is cleared around each test because each test has its own files dir.
 */
package com.ralrenor.doctortodo.patient;

import static com.ralrenor.doctortodo.patient.PatientJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.ralrenor.doctortodo.HomeActivity;
import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.imageviewer.ImageBrowerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Photos on the patient's detail screen: camera and crop, the reward unlock, the viewer, and delete. */
@RunWith(RobolectricTestRunner.class)
public class PatientPhotoTest {

    /**
     * Tiles are the children of imageFlowLayout, each with its ImageButton inside.
     */
    static ImageButton tile(PatientDataActivity detail, int index) {
        return detail.imageFlowLayout.getChildAt(index).findViewById(R.id.imagebutton);
    }

    static Object slot(PatientDataActivity detail) {
        // In this test the last tile is the add slot, and its key_image_slot tag is expected to
        // read add, video or unlock_add.
        return tile(detail, detail.imageFlowLayout.getChildCount() - 1).getTag(R.id.key_image_slot);
    }

    /** The camera app writes a picture to the uri it was given, the crop app crops it in place. */
    static void takePhoto(PatientDataActivity detail, int width) throws IOException {
        // With the permission granted, tapping the add slot starts the camera for request 4, and
        // EXTRA_OUTPUT must equal the screen's photoUri.
        tile(detail, detail.imageFlowLayout.getChildCount() - 1).performClick();
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(4, camera.requestCode);
        File file = detail.photoFile;
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), detail.photoUri);
        // Writes the captured picture, width by 300 px, into photoFile, the file behind photoUri.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        // After the camera result the screen is expected to start a crop on the same uri with
        // request 21; the test registers a crop activity first so this intent resolves.
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(21, crop.requestCode);
        assertEquals(detail.photoUri, crop.intent.getData());
        // The crop writes a 200x200 image over the same file, and the second RESULT_OK completes
        // the photo.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** FileProvider caches the roots of the first files dir it saw, and every test has its own. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map in FileProvider, so it is reached by reflection and
        // cleared before and after each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void photosAreTakenUnlockedViewedAndDeleted() throws Exception {
        // the device's crop app
        ComponentName cropApp = new ComponentName("com.android.gallery", "CropActivity");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(cropApp);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(cropApp, filter);

        HomeActivity home = home();
        row(home.patientListFragment.recyclerView, 0).performClick();
        PatientDataActivity detail = next(home, PatientDataActivity.class, -1);
        // With no photos, the only tile is the add slot.
        assertEquals("add", slot(detail));
        tile(detail, 0).performClick();
        // The first tap asks for CAMERA. The test grants it and calls onRequestPermissionsResult
        // with request 5 itself.
        assertEquals(Manifest.permission.CAMERA, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Reads and drops any start left by the grant, so takePhoto reads the one its own tap
        // makes.
        shadowOf(detail).getNextStartedActivityForResult();
        takePhoto(detail, 400);
        assertEquals(2, detail.imageFlowLayout.getChildCount());
        // The saved photo's tile is tagged png, and its t_patient_img row holds its absolute path.
        assertEquals("png", tile(detail, 0).getTag(R.id.key_image_slot));
        String first = detail.photoFile.getAbsolutePath();
        assertEquals(asList(first), rows("SELECT filename FROM t_patient_img WHERE patient_id=1"));

        // one more photo costs a reward video
        assertEquals("video", slot(detail));
        // With one photo the add slot turns into the video slot and shows video_award. Tapping it
        // changes the slot to unlock_add, which allows one more capture, after which it reads
        // video again.
        assertEquals(View.VISIBLE, detail.imageFlowLayout.getChildAt(1).findViewById(R.id.video_award).getVisibility());
        tile(detail, 1).performClick();
        idle();
        assertEquals("unlock_add", slot(detail));
        takePhoto(detail, 500);
        assertEquals(3, detail.imageFlowLayout.getChildCount());
        assertEquals("video", slot(detail));

        // a tap opens the viewer at that photo
        tile(detail, 1).performClick();
        // The viewer is started with a plain startActivity; its intent carries every photo path
        // and the tapped index 1.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        ImageBrowerActivity browser = Robolectric.buildActivity(ImageBrowerActivity.class, viewer).setup().get();
        idle();
        ViewPager pager = browser.viewPager;
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(asList("file://" + first, "file://" + detail.photoFile.getAbsolutePath()), browser.imagePaths);
        // Moving the pager updates currentImagePath.
        pager.setCurrentItem(0);
        assertEquals("file://" + first, browser.currentImagePath);

        // long-press selects; the checked photo goes after a confirm
        tile(detail, 0).performLongClick();
        // The long press enters selection, and the click then checks the tile and shows
        // selectionPanel.
        tile(detail, 0).performClick();
        assertEquals(View.VISIBLE, detail.selectionPanel.getVisibility());
        // After the confirm, the checked photo's file and database row are gone, the panel hides,
        // and one photo tile plus the slot remain.
        detail.findViewById(R.id.img_selection_status_btndelete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(first).exists());
        assertEquals(asList(detail.photoFile.getAbsolutePath()), rows("SELECT filename FROM t_patient_img"));
        assertEquals(2, detail.imageFlowLayout.getChildCount());
        assertEquals(View.GONE, detail.selectionPanel.getVisibility());
    }
}
