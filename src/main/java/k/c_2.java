/*
 * Abstract base that a_2 extends; a_2 forwards a, c and d to another instance of this type.
 */
package k;

import android.graphics.Path;

import app.auth.ParsedResult;

public abstract class c_2 {

  // The int parameter is unused.
  public c_2(int i) {}

  public abstract Path b(float left, float top, float right, float bottom);

  public abstract boolean c();

  public abstract ParsedResult e(CharSequence textToBeDrawn);

  public abstract void d(Runnable runnable);

  public abstract void a(Runnable runnable);
}
