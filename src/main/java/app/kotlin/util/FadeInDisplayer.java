/*
 * Shows a loaded bitmap in its target view. When the load source is the network, disk cache or
 * memory cache, it also fades the wrapped view from transparent to opaque over durationMillis.
 * Three standalone static helpers share the class but no state with the displayer: a radix range
 * check, a character comparison that can ignore case, and a broad whitespace test.
 */
package app.kotlin.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 带淡入效果的显示器
 */
public class FadeInDisplayer implements BitmapDisplayer {

  public final int durationMillis;

  public FadeInDisplayer(int durationMillis) {
    this.durationMillis = durationMillis;
  }

  @Override
  public void display(Bitmap loadedBitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
    // The bitmap is set before any animation, so the image is present even when no fade runs.
    imageAware.setImageBitmap(loadedBitmap);
    final boolean animate = loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE
        || loadedFrom == LoadedFrom.MEMORY_CACHE;
    if (animate) {
      View view = imageAware.getWrappedView();
      // When no view is wrapped, the bitmap stays set and only the fade is skipped.
      if (view != null) {
        final AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        // The fade lasts durationMillis, and decelerate easing slows it toward full opacity.
        alpha.setDuration(durationMillis);
        alpha.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(alpha);
      }
    }
  }

  // 校验进制在 2..36 之间
  public static final int checkRadix(int radix) {
    // Both bounds are inclusive: 2 and 36 are returned unchanged, while 1 or 37 throws.
    if (2 > radix || 36 < radix) {
      throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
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
    // The upper-case comparison catches most case pairs, and the extra lower-case comparison below
    // covers characters whose upper-case forms differ but whose lower-case forms match.
    final char upperFirst = Character.toUpperCase(first);
    final char upperSecond = Character.toUpperCase(second);
    return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
  }

  public static final boolean isWhitespace(char c) {
    // A char passes if either test holds, so Unicode space separators that isWhitespace rejects,
    // such as the no-break space, still count.
    return Character.isWhitespace(c) || Character.isSpaceChar(c);
  }
}
