package unnamed;

import androidx.annotation.Nullable;

public class PlatformInfo {
  // Stub: always throws a NullPointerException.
  @Nullable
  public final String getId() {
    throw null;
  }

  // Stub: always throws a NullPointerException.
  @Nullable
  public PlatformDetails getInfo() {
    throw null;
  }
}
