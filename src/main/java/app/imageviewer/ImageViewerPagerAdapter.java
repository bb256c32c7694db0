/*
 * Builds each pager page from a layout holding an ImageView and a ProgressBar, wraps the ImageView
 * in a PhotoViewAttacher and starts the load. The load listener drives the spinner and, on
 * success, installs tap handlers that toggle the host activity's toolbar and fullscreen state. The
 * target size starts as the screen size, narrowed on each axis by the view's measured size, layout
 * params or max size. Pages are added to the container when created and removed when destroyed,
 * with the page view itself serving as the pager's key object.
 */
package app.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrenor.doctortodo.R;
import com.ralrenor.doctortodo.imageviewer.ImageBrowerActivity;

import java.util.List;

import app.listeners.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import uk.co.senab.photoview.DefaultOnDoubleTapListener;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable page per URI. Each page is loaded through the shared ImageLoader's displayImage,
 * with this adapter's own listener and a target size picked here.
 */
public class ImageViewerPagerAdapter extends PagerAdapter {
    private static final String TAG = "ImageViewerPagerAdapter";
    public DisplayImageOptions options = null;
    public List<String> imageUris = null;
    public ImageLoader imageLoader = null;
    public Context context = null;
    /**
     * The context must be an ImageBrowerActivity, because the tap handlers cast it; it also
     * supplies the inflater and the display metrics.
     */
    public ImageViewerPagerAdapter(Context context,List<String> imageUris, DisplayImageOptions options){
        this.imageUris = imageUris;
        this.options = options;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a NullPointerException.
        int ret = 0;
        if(null != imageUris){
            ret = imageUris.size();
        }
        return ret;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String imageUri = imageUris.get(position) ;
        // The existence check only picks which log line to write; the load runs either way.
        boolean fileIsExists = AppUtils.fileExists(imageUri);
        if(fileIsExists)
            Log.d(TAG,"instantiateItem: fileIsExists:" + imageUri);
        else
            Log.d(TAG,"instantiateItem: file Not Exists:" + imageUri);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the view is added to the container explicitly near the end
        // of this method.
        View view = inflater.inflate(R.layout.viewpager_item,container,false);
        ImageView imageView = view.findViewById(R.id.imageView);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // One attacher per page; the callbacks below capture it, so zoom and tap handling stay
        // bound to this page's ImageView.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.d(TAG,"onLoadingCancelled: imageUri:" + imageUri);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Tap handlers are installed only after a successful load, so a failed or
                // cancelled page keeps the attacher's default tap behavior.
                DefaultOnDoubleTapListener at = new DefaultOnDoubleTapListener(attacher){
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Requires the adapter's context to be an ImageBrowerActivity; any other
                        // Context makes this cast throw.
                        ImageBrowerActivity activity = (ImageBrowerActivity)context;

                        // Double-tap only hides the toolbar, never shows it, then falls through to
                        // the default zoom handling.
                        if (activity.toolbar.isShown()) {
                            activity.toolbar.setVisibility(View.GONE);
                            AppUtils.setImmersiveFullscreen(activity);
                        }

                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {

                        ImageBrowerActivity activity = (ImageBrowerActivity)context;

                        // Single tap toggles: a visible toolbar goes away with immersive
                        // fullscreen, a hidden one comes back with a normal status bar.
                        if (activity.toolbar.isShown()) {
                            activity.toolbar.setVisibility(View.GONE);
                            AppUtils.setImmersiveFullscreen(activity);
                        } else {
                            activity.toolbar.setVisibility(View.VISIBLE);

                            //translucent status bar back to a solid color
                            Window window = activity.getWindow();
                            if (window != null) {
                                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                // LIGHT_STATUS_BAR gives dark status-bar icons, readable on the
                                // white bar color set next.
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                int color = activity.getResources().getColor(R.color.white);
                                window.setStatusBarColor(color);
                            }
                        }
                        super.onSingleTapConfirmed(e);
                        // The default single-tap handling still runs, but its result is ignored
                        // and false is returned.
                        return false;
                    }
                };


                // update() makes the attacher recompute its matrix for the newly shown bitmap; the
                // spinner is hidden in every end callback (complete, failed, cancelled).
                attacher.setOnDoubleTapListener(at);
                attacher.update();
                progressBar.setVisibility(View.GONE);
                Log.d(TAG,"onLoadingComplete: imageUri:" + imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failure type not matched below leaves message null, which is logged as the
                // text null.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                Log.d(TAG,"onLoadingFailed:" + message + "," + imageUri);
                attacher.update();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.d(TAG,"onLoadingStarted: imageUri:" + imageUri);
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        ImageLoadingProgressListener progressListener = new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        };

        // load the image into the view through the image loader
        ImageViewAware imageAware = new ImageViewAware(imageView);
        // Screen size is the upper bound; each axis is then narrowed to the view's own size when
        // one can be found.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int maxWidth = displayMetrics.widthPixels;
        int maxHeight = displayMetrics.heightPixels;

        // Example before layout with MATCH_PARENT width: getWidth() is 0, so params.width (-1) is
        // tried, still not positive, so getMaxWidth() is used; unless a max width is set,
        // ImageView reports Integer.MAX_VALUE, and min() keeps the screen width, say 1080.
        View widthView = imageAware.getWrappedView();
        int viewWidth;
        if (widthView != null) {
            ViewGroup.LayoutParams params = widthView.getLayoutParams();
            if (params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                viewWidth = widthView.getWidth();
            } else {
                viewWidth = 0;
            }
            // A fixed width in the params, such as 600, is used when the view has not been
            // measured yet.
            if (viewWidth <= 0 && params != null) {
                viewWidth = params.width;
            }
        } else {
            viewWidth = 0;
        }
        if (viewWidth <= 0) {
            viewWidth = imageView.getMaxWidth();
        }
        if (viewWidth > 0) {
            maxWidth = Math.min(viewWidth, maxWidth);
        }

        // Same steps as for width, using getHeight(), params.height and getMaxHeight().
        View heightView = imageAware.getWrappedView();
        int viewHeight;
        if (heightView != null) {
            ViewGroup.LayoutParams params = heightView.getLayoutParams();
            if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                viewHeight = heightView.getHeight();
            } else {
                viewHeight = 0;
            }
            if (viewHeight <= 0 && params != null) {
                viewHeight = params.height;
            }
        } else {
            viewHeight = 0;
        }
        if (viewHeight <= 0) {
            viewHeight = imageView.getMaxHeight();
        }
        if (viewHeight > 0) {
            maxHeight = Math.min(viewHeight, maxHeight);
        }

        // The loader decodes the bitmap for this size rather than the full image size.
        ImageSize targetSize = new ImageSize(maxWidth, maxHeight);
        // The loader shows the empty-URI image for a blank URI, takes a bitmap cached at this
        // size from memory, or else loads the file off the main thread (paused while the pager
        // moves, see ImageViewerPageListener); the listener hears each step.
        imageLoader.displayImage(imageUri, imageAware, options, targetSize, listener, progressListener);
        // The page must be added here; the pager only shows views the adapter puts into the
        // container.
        container.addView(view);
        Log.d(TAG,"加入viewpager_item: imageUri" + imageUri);
        Log.d(TAG,"imageUri:" + imageUri + ", fileIsExists:" + AppUtils.fileExists(imageUri));
        // The view itself is the page key, which isViewFromObject compares and destroyItem
        // removes.
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds only because instantiateItem returns the same view it added.
        return view.equals(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned as the key for this position.
        container.removeView((View)object);
    }
}
