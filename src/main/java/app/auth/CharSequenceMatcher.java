/*
 * j_2 subclass that records which strategy drove the split. kind is 0 when target holds a
 * MatchStrategy and 1 when it holds a SeparatorStrategy.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.b0_2;
import com.google.android.gms.internal.firebase_auth_api.j_2;

public final class CharSequenceMatcher extends j_2 {
  /**
   * Set only by the constructors, to 0 or 1. It tells readers which type to cast target to.
   */
  public final int kind;
  public final Object target;

  public CharSequenceMatcher(b0_2 splitter, CharSequence charSequence, MatchStrategy matchStrategy) {
    super(splitter, charSequence);
    this.kind = 0;
    this.target = matchStrategy;
  }

  public CharSequenceMatcher(SeparatorStrategy separatorStrategy, b0_2 splitter, CharSequence charSequence) {
    super(splitter, charSequence);
    this.kind = 1;
    this.target = separatorStrategy;
  }

}
