package app.kotlin.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import app.image.display.ImageDisplayer;
import app.image.source.LoadSource;
import app.image.target.ImageTarget;
import app.image.target.ImageViewTarget;
import app.image.target.ViewTarget;
import app.kotlin.ranges.IntegerRange;

/**
 * 带淡入效果的显示器
 */
public class FadeInDisplayer implements ImageDisplayer {

  public FadeInDisplayer(int durationMillis) {
  }

  @Override
  public void display(Bitmap loadedBitmap, ImageTarget imageAware, LoadSource loadedFrom) {
    // The target must be an ImageViewTarget, and also a ViewTarget for the fade, or the casts
    // throw ClassCastException.
    final ImageViewTarget imageView = (ImageViewTarget) imageAware;
    imageView.setBitmap(loadedBitmap);
    // Only network, disc cache and memory cache loads fade in; any other source shows at once.
    final boolean animate = loadedFrom == LoadSource.NETWORK || loadedFrom == LoadSource.DISC_CACHE
        || loadedFrom == LoadSource.MEMORY_CACHE;
    if (animate) {
      View view = ((ViewTarget) imageView).getView();
      if (view != null) {
        final AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        // The fade lasts a fixed 100 ms, and decelerate easing slows it toward full opacity.
        alpha.setDuration(100);
        alpha.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(alpha);
      }
    }
  }

  // 校验进制在 2..36 之间
  public static final int checkRadix(int radix) {
    // For example, 16 passes while 1 or 37 throws, and the message quotes the valid range.
    if (2 > radix || 36 < radix) {
      throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntegerRange(2, 36));
    }
    return radix;
  }

  // 比较两个字符，可忽略大小写
  public static final boolean charEquals(char first, char second, boolean ignoreCase) {
    if (first == second) {
      return true;
    }
    if (!ignoreCase) {
      return false;
    }
    // Checking lower case after upper case catches letters whose upper forms differ but whose
    // lower forms match.
    final char upperFirst = Character.toUpperCase(first);
    final char upperSecond = Character.toUpperCase(second);
    return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
  }

  public static final boolean isWhitespace(char c) {
    // Also counts Unicode space separators such as the no-break space.
    return Character.isWhitespace(c) || Character.isSpaceChar(c);
  }
}
