/*
 * Lazily created singleton whose a, d and c forward to the delegate in field a, which starts as a
 * new b_2. Every call reads the field afresh, so assigning it changes where later calls go. The
 * static executor c sends each command to the singleton's current delegate.
 */
package k;

import android.graphics.Path;

import java.util.concurrent.Executor;

import app.auth.ParsedResult;

public class a_2 extends c_2 {
  public static volatile a_2 b;

  public c_2 a;

  public static final Executor c = new Executor() {
    @Override
    public void execute(Runnable command) {
      f().a.a(command);
    }
  };

  public static a_2 f() {
    // Double-checked creation: b is volatile, and it is checked again under the class lock so only
    // one instance is ever assigned.
    if (b != null) {
      return b;
    }
    synchronized (a_2.class) {
      if (b == null) {
        b = new a_2();
      }
    }
    return b;
  }

  public a_2() {
    super(0);
    a = new b_2();
  }

  @Override
  public void a(Runnable runnable) {
    a.a(runnable);
  }

  @Override
  public void d(Runnable runnable) {
    a.d(runnable);
  }

  @Override
  public boolean c() {
    return a.c();
  }

  @Override
  public Path b(float x, float y, float x2, float y2) {
    // b and e are not forwarded and always return null.
    return null;
  }

  @Override
  public ParsedResult e(CharSequence textToBeDrawn) {
    return null;
  }
}
