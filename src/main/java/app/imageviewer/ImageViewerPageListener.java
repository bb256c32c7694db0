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
        // 0, 1 and 2 are ViewPager's SCROLL_STATE_IDLE, DRAGGING and SETTLING.
        switch (state) {
            case 0:
                // resume loading once the pager is idle
                imageLoader.resume();
                break;
            case 1:
                imageLoader.pause();
                break;
            case 2:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
        }
    }
}
