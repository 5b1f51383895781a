/*
 * Holds an immutable map from TrackGroup to an override that names which track indices of that
 * group to select, and converts both the single override and the whole set to and from Android
 * Bundles. Each override checks its indices against the group length and keeps an immutable copy
 * of them. toBundle writes the overrides as a list of nested bundles, and CREATOR rebuilds the map
 * from that list, keying each entry by the override's own trackGroup.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.primitives.Ints;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A set of {@link TrackSelectionOverride track selection overrides}. */
public final class TrackSelectionOverrides implements Bundleable {

  /** An override for track selection. */
  public static final class TrackSelectionOverride implements Bundleable {
    public final TrackGroup trackGroup;
    public final ImmutableList<Integer> trackIndices;

    /** Overrides to select the tracks at the specified {@code trackIndices} of {@code trackGroup}. */
    public TrackSelectionOverride(TrackGroup trackGroup, List<Integer> trackIndices) {
      // An empty list skips the range check; otherwise every index must lie in [0,
      // trackGroup.length), so for a group of length 3 the list [0, 2] is accepted and [1, 3]
      // throws.
      if (!trackIndices.isEmpty()
          && (Collections.min(trackIndices) < 0
              || Collections.max(trackIndices) >= trackGroup.length)) {
        throw new IndexOutOfBoundsException();
      }
      this.trackGroup = trackGroup;
      this.trackIndices = ImmutableList.copyOf(trackIndices);
    }

    /** Overrides to select all the tracks of {@code trackGroup}. */
    public TrackSelectionOverride(TrackGroup trackGroup) {
      this.trackGroup = trackGroup;
      ImmutableList.Builder<Integer> builder = new ImmutableList.Builder<>();
      // Lists every index from 0 to length - 1, so a group of length 2 gives [0, 1].
      for (int i = 0; i < trackGroup.length; i++) {
        builder.add(i);
      }
      this.trackIndices = builder.build();
    }

    private static final int FIELD_TRACK_GROUP = 0;
    private static final int FIELD_TRACKS = 1;

    public static final Bundleable.Creator<TrackSelectionOverride> CREATOR =
        bundle -> {
          // A bundle without the group entry fails the not-null assertion; a missing tracks array
          // falls back to selecting all tracks, while a present array goes through the validating
          // constructor.
          Bundle trackGroupBundle = bundle.getBundle(keyOf(FIELD_TRACK_GROUP));
          com.google.android.exoplayer2.util.Assertions.checkNotNull(trackGroupBundle);
          TrackGroup trackGroup = TrackGroup.CREATOR.fromBundle(trackGroupBundle);
          int[] tracks = bundle.getIntArray(keyOf(FIELD_TRACKS));
          return tracks == null
              ? new TrackSelectionOverride(trackGroup)
              : new TrackSelectionOverride(trackGroup, Ints.asList(tracks));
        };

    /** Returns the type of the overridden tracks. */
    public int getTrackType() {
      // Derived from the sample MIME type of the group's first format.
      return com.google.android.exoplayer2.util.MimeTypes.getTrackType(trackGroup.getFormat(0).sampleMimeType);
    }

    // Object overrides.

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      TrackSelectionOverride other = (TrackSelectionOverride) obj;
      return trackGroup.equals(other.trackGroup) && trackIndices.equals(other.trackIndices);
    }

    @Override
    public int hashCode() {
      return trackGroup.hashCode() + 31 * trackIndices.hashCode();
    }

    // Bundleable implementation.

    @Override
    public Bundle toBundle() {
      Bundle bundle = new Bundle();
      bundle.putBundle(keyOf(FIELD_TRACK_GROUP), trackGroup.toBundle());
      // The indices are always written, even when they came from the all-tracks constructor, so
      // reading this back uses the list constructor with the same indices.
      bundle.putIntArray(keyOf(FIELD_TRACKS), Ints.toArray(trackIndices));
      return bundle;
    }

    private static String keyOf(int field) {
      // Keys are the field numbers in base 36, so fields 0 and 1 become "0" and "1".
      return Integer.toString(field, Character.MAX_RADIX);
    }
  }

  private final ImmutableMap<TrackGroup, TrackSelectionOverride> overrides;

  private TrackSelectionOverrides(Map<TrackGroup, TrackSelectionOverride> overrides) {
    this.overrides = ImmutableMap.copyOf(overrides);
  }

  /** An empty {@link TrackSelectionOverrides}. */
  public static final TrackSelectionOverrides EMPTY = new TrackSelectionOverrides(ImmutableMap.of());

  /** Returns the override for the given {@link TrackGroup}. Might be {@code null}. */
  @Nullable
  public TrackSelectionOverride getOverride(TrackGroup trackGroup) {
    // Returns null when no override is stored for this group.
    return overrides.get(trackGroup);
  }

  // Object overrides.

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    TrackSelectionOverrides other = (TrackSelectionOverrides) obj;
    return overrides.equals(other.overrides);
  }

  @Override
  public int hashCode() {
    return overrides.hashCode();
  }

  private static final int FIELD_TRACK_SELECTION_OVERRIDES = 0;

  public static final Bundleable.Creator<TrackSelectionOverrides> CREATOR =
      bundle -> {
        // A missing list entry falls back to an empty list, producing a set with no overrides.
        List<TrackSelectionOverride> overrides =
            com.google.android.exoplayer2.util.BundleableUtil.fromBundleNullableList(
                TrackSelectionOverride.CREATOR,
                bundle.getParcelableArrayList(keyOf(FIELD_TRACK_SELECTION_OVERRIDES)),
                ImmutableList.of());
        ImmutableMap.Builder<TrackGroup, TrackSelectionOverride> builder = new ImmutableMap.Builder<>();
        for (int i = 0; i < overrides.size(); i++) {
          TrackSelectionOverride override = overrides.get(i);
          // Two overrides with equal groups become duplicate keys, which makes build() throw.
          builder.put(override.trackGroup, override);
        }
        return new TrackSelectionOverrides(builder.build());
      };

  // Bundleable implementation.

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(
        keyOf(FIELD_TRACK_SELECTION_OVERRIDES),
        com.google.android.exoplayer2.util.BundleableUtil.toBundleArrayList(overrides.values()));
    return bundle;
  }

  private static String keyOf(int trackGroupOverrides) {
    return Integer.toString(trackGroupOverrides, Character.MAX_RADIX);
  }
}
