/*
 * Carries a view's parent saved state plus a map from string keys to Bundles through a Parcel.
 * writeToParcel writes the parent state, the entry count, all keys, then all Bundles as a typed
 * array. The parcel constructor reads them back in that same order and pairs keys with bundles by
 * index. CREATOR routes both creation paths to that constructor and passes a null loader when none
 * is given.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
  @NonNull
  public final SimpleArrayMap<String, Bundle> states;

  public ExtendableSavedState(Parcelable superState) {
    super(superState);
    this.states = new SimpleArrayMap<>();
  }

  public ExtendableSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    // The count must be read first because it sizes both arrays that the next reads fill; with
    // zero, the map stays empty.
    final int count = source.readInt();
    final String[] keys = new String[count];
    source.readStringArray(keys);
    final Bundle[] savedStates = new Bundle[count];
    source.readTypedArray(savedStates, Bundle.CREATOR);

    this.states = new SimpleArrayMap<>(count);
    for (int i = 0; i < count; i++) {
      // Index i of keys matches index i of savedStates because writeToParcel filled both arrays in
      // one loop over the map.
      this.states.put(keys[i], savedStates[i]);
    }
  }

  @NonNull
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("ExtendableSavedState");
    builder.append('{');
    // The identity hash in hex tells apart instances whose states print alike.
    builder.append(Integer.toHexString(System.identityHashCode(this)));
    builder.append(" states=").append(states).append("}");
    return builder.toString();
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    final int count = states.size();
    dest.writeInt(count);
    final String[] keys = new String[count];
    final Bundle[] savedStates = new Bundle[count];
    // Copying keys and values by the same index keeps each Bundle aligned with its key for the
    // reading constructor.
    for (int i = 0; i < count; i++) {
      keys[i] = states.keyAt(i);
      savedStates[i] = states.valueAt(i);
    }
    dest.writeStringArray(keys);
    dest.writeTypedArray(savedStates, 0);
  }

  public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator() {
    @Nullable
    @Override
    public Object createFromParcel(@NonNull Parcel source) {
      return new ExtendableSavedState(source, null);
    }

    @NonNull
    @Override
    public Object[] newArray(int size) {
      return new ExtendableSavedState[size];
    }

    @NonNull
    @Override
    public Object createFromParcel(@NonNull Parcel source, ClassLoader loader) {
      return new ExtendableSavedState(source, loader);
    }
  };
}
