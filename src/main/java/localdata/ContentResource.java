/*
 * Holder that always treats its url as null, so equals, hashCode and toString never differ between
 * instances.
 */
package localdata;

import kotlin.jvm.internal.Intrinsics;

public final class ContentResource {

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ContentResource)) {
      return false;
    }
    // The url is always null, so every two instances compare equal.
    if (!Intrinsics.areEqual((Object) null, (Object) null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A constant hash agrees with equals treating every pair as equal.
    return 0;
  }

  @Override
  public String toString() {
    return "ContentResource(url=null)";
  }
}
