package unnamed;

import androidx.annotation.RecentlyNullable;

public class PlatformInfo {
  // Stub: always throws a NullPointerException.
  @RecentlyNullable
  public final String getId() {
    throw null;
  }

  // Stub: always throws a NullPointerException.
  @RecentlyNullable
  public PlatformDetails getInfo() {
    throw null;
  }
}
