/*
 * Runnable that hands the first queued item of the owner's queue to a listener, doing nothing when
 * the queue is empty.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.v4_2;

import authcore.QueuedItem;

/**
 * 队列不为空时，把队首元素交给 listener。
 */
public final class QueueNotifier implements Runnable {

  public final v4_2 owner;
  public final QueueListener listener;

  public QueueNotifier(v4_2 owner, QueueListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void run() {
    // Locking the list itself makes the emptiness check and get(0) one step against other code
    // that synchronizes on it. onQueued runs while the lock is held.
    synchronized (owner.a.g) {
      if (!owner.a.g.isEmpty()) {
        listener.onQueued((QueuedItem) owner.a.g.get(0));
      }
    }
  }

}
