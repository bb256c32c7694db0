package app.imageviewer;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while the pager is dragged, and while it settles when pauseOnFling is set,
 * and resumes it when idle.
 */
public class ImageViewerPageListener implements ViewPager.OnPageChangeListener {
    public ImageLoader imageLoader;
    public boolean pauseOnFling;

    public ImageViewerPageListener(ImageLoader imageLoader, boolean lowMemory, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        System.out.println("#onPageScrollStateChanged, state:" + state);
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // resume loading once the pager is idle
                imageLoader.resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                imageLoader.pause();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
        }
    }
}
