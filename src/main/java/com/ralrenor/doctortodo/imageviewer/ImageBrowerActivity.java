/*
 * Shows a swipeable set of images whose file paths arrive in the launching Intent's extras.
 * onCreate reads the paths, the starting position, a patient id and an id array, then builds
 * display options for the shared ImageLoader singleton. It hands the paths and options to an
 * ImageViewerPagerAdapter set on the ViewPager, and jumps to the requested page. Two page-change
 * listeners are attached: the activity itself, which records the selected page's path in
 * currentImagePath, and an ImageViewerPageListener that receives the same ImageLoader. The
 * toolbar's up button closes the screen.
 */
package com.ralrenor.doctortodo.imageviewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralrenor.doctortodo.R;

import app.imageviewer.ImageViewerPagerAdapter;
import app.imageviewer.ImageViewerPageListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    public Toolbar                toolbar;                 // 标题栏
    public String         currentImagePath = null; // 当前显示图片的路径
    public List<String>   imagePaths       = null; // 所有图片的路径
    public ImageLoader                               imageLoader      = null;
    public int            imagePosition    = 0;    // 当前显示图片的位置
    public Long           patientId        = 0L;   // 当前图片所属病人ID
    public long[]         imageIds         = null; // 所有图片ID
    public ViewPager      viewPager        = null; // 视图框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_brower);
        //解析界面元素：标题栏
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("图像浏览");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //解析界面元素：ViewPager
        viewPager = findViewById(R.id.viewpager);
        // Registers the activity as the pager's single legacy listener; the one added later
        // through addOnPageChangeListener is kept separately, so both are called.
        viewPager.setOnPageChangeListener(this);
        imageLoader = ImageLoader.getInstance();
        //从Intent中解析要展示的图片
        imagePaths = new ArrayList<>();   // 路径集合
        //接受外面传递进来的参数
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle returns null when this key is absent, which replaces the empty list;
                // onPageSelected checks for null for this reason.
                imagePaths = bundle.getStringArrayList("com.github.snowdream.android.apps.imageviewer.IMAGES");        // 接收路径集合
                imagePosition = bundle.getInt("com.github.snowdream.android.apps.imageviewer.IMAGE_POSITION", 0); // 接收图片显示位置
                bundle.getInt("com.github.snowdream.android.apps.imageviewer.IMAGE_MODE", 0);         // 接收图片显示模式
                patientId = bundle.getLong("com.github.snowdream.android.apps.imageviewer.IMAGE_PATIENT_ID", 0L);      // 当前图片所属病人ID
                imageIds = bundle.getLongArray("com.github.snowdream.android.apps.imageviewer.IMAGE_IDS");        // 接收图片ID集合
                System.out.println("Bundle mPatientId: " + patientId);
                System.out.println("Bundle imgIds length: " + imageIds.length);
            }
        } else {
            System.out.println("The intent is null!");
        }
        // Failed loads show invalid_pic. Bitmaps are kept in memory but not written to disk.
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.invalid_pic);
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheOnDisk(false);
        builder.considerExifParams(false);
        // Clears the view before each load, so a reused page does not briefly show the previous
        // image.
        builder.resetViewBeforeLoading(true);
        builder.displayer(new FadeInBitmapDisplayer(100)); // 图片淡入效果
        DisplayImageOptions options = builder.build();
        viewPager.addOnPageChangeListener(new ImageViewerPageListener(imageLoader,true, true));
        ImageViewerPagerAdapter adapter = new ImageViewerPagerAdapter(this,imagePaths,options);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one, so at most three pages are built at
        // once.
        viewPager.setOffscreenPageLimit(1);
        // Done after setAdapter, because the pager needs an adapter to know which pages exist
        // before moving to the requested position.
        viewPager.setCurrentItem(imagePosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();  //退出当前activity
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageSelected(int position) {
        if (imagePaths != null) {
            // The size check skips positions beyond the list instead of throwing, and
            // currentImagePath keeps its last value.
            if (imagePaths.size() > position) {
                currentImagePath = imagePaths.get(position);
                System.out.println("The path of the image is: " + currentImagePath);
            }
        }

    }
}
