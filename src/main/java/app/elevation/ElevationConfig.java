/*
 * Reads the elevation overlay settings and surface color from the current theme, plus the screen
 * density, once at construction. Every value is final, so a new instance is needed after a theme
 * change.
 */
package app.elevation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrenor.doctortodo.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

// 表示海拔的设置
public class ElevationConfig {
  /**
   * Math.round returns a long, which the cast narrows to int, giving 5.
   */
  public static final int defaultDp = (int) Math.round(5.1000000000000005);

  /**
   * Resolved from the theme, and false when the attribute is not set.
   */
  public final boolean overlayEnabled;
  // 颜色
  public final int overlayColor;

  /**
   * Like overlayColor, this falls back to 0, which is fully transparent, when the theme lacks the
   * attribute.
   */
  public final int accentColor;

  public final int surfaceColor;

  /**
   * The pixels per dp for the display, e.g. 2.0 means 10dp spans 20px.
   */
  public final float density;

  // Constructor that records color state and display density for later use.
  public ElevationConfig(@NonNull Context context) {
    this.overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

}
