/*
 * Forwards one asynchronous result or error to a CallbackForwarder, with handling chosen by the
 * type fixed at construction. onResult casts the incoming object to the response class for that
 * type. It then either calls callback.callbacks directly or hands a value to deliverResponse or
 * deliverValue. onError turns the message into a Status through Statuses.fromMessage and always
 * calls deliverFailure. The type and the object passed to onResult must match, or the cast throws
 * ClassCastException.
 */
package app.auth;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.f5_2;
import com.google.android.gms.internal.firebase_auth_api.h5_2;
import com.google.android.gms.internal.firebase_auth_api.k5_2;
import com.google.android.gms.internal.firebase_auth_api.m5_2;
import com.google.android.gms.internal.firebase_auth_api.o5_2;
import com.google.android.gms.internal.firebase_auth_api.r5_2;
import com.google.android.gms.internal.firebase_auth_api.t5_2;
import com.google.android.gms.internal.firebase_auth_api.y4_2;

import java.util.Objects;

import logging.TagLogger;
import statusutil.Statuses;

/**
 * 按 type 把结果或错误转发给 callback。
 */
public final class CallbackDispatcher implements ApiCallback {
  public final CallbackForwarder callback;
  public final int type;

  /**
   * Every branch stores the same forwarder, so type only affects onResult and onError. Type 0 and
   * any value above 9 take the default branch here.
   */
  public CallbackDispatcher(CallbackForwarder forwarder, int i) {
    this.type = i;
    switch (i) {
      case 1:
        this.callback = forwarder;
        return;
      case 2:
        this.callback = forwarder;
        return;
      case 3:
        this.callback = forwarder;
        return;
      case 4:
        this.callback = forwarder;
        return;
      case 5:
        this.callback = forwarder;
        return;
      case 6:
        this.callback = forwarder;
        return;
      case 7:
        this.callback = forwarder;
        return;
      case 8:
        this.callback = forwarder;
        return;
      case 9:
        this.callback = forwarder;
        return;
      default:
        this.callback = forwarder;
        return;
    }
  }

  @Override
  public final void onResult(Object obj) {
    switch (this.type) {
      case 0: {
        y4_2 authUriResponse = (y4_2) obj;
        CallbackForwarder callback = this.callback;
        // Throws NullPointerException before the remote call if the constructor was given a null
        // forwarder.
        Objects.requireNonNull(callback);
        try {
          callback.callbacks.onCreateAuthUriResponse(authUriResponse);
        } catch (RemoteException e) {
          TagLogger logger = callback.logger;
          Object[] args = new Object[0];
          Log.e(logger.tag, logger.format("RemoteException when sending create auth uri response.", args), e);
        }
        return;
      }
      case 1: {
        f5_2 emptyResponse = (f5_2) obj;
        // The f5_2 object is not read, and the forwarder receives null. Case 8 casts to the same
        // class but calls onEmailVerificationResponse instead.
        this.callback.deliverResponse(null);
        return;
      }
      case 2: {
        k5_2 tokenResponse = (k5_2) obj;
        // Types 2 and 4 are handled the same way: the whole k5_2 goes to deliverResponse.
        this.callback.deliverResponse(tokenResponse);
        return;
      }
      case 3: {
        h5_2 tokenResult = (h5_2) obj;
        CallbackForwarder callback = this.callback;
        Objects.requireNonNull(callback);
        try {
          callback.callbacks.onTokenResult(tokenResult);
        } catch (RemoteException e) {
          TagLogger logger = callback.logger;
          Object[] args = new Object[0];
          Log.e(logger.tag, logger.format("RemoteException when sending token result.", args), e);
        }
        return;
      }
      case 4: {
        k5_2 tokenResponse = (k5_2) obj;
        this.callback.deliverResponse(tokenResponse);
        return;
      }
      case 5: {
        m5_2 response = (m5_2) obj;
        // Types 5, 6 and 7 pass only the field p of their response to deliverValue. For example,
        // type 6 casts to r5_2 and delivers its p.
        this.callback.deliverValue(response.p);
        return;
      }
      case 6: {
        r5_2 response = (r5_2) obj;
        this.callback.deliverValue(response.p);
        return;
      }
      case 7: {
        t5_2 response = (t5_2) obj;
        this.callback.deliverValue(response.p);
        return;
      }
      case 8: {
        f5_2 verificationResponse = (f5_2) obj;
        CallbackForwarder callback = this.callback;
        Objects.requireNonNull(callback);
        try {
          callback.callbacks.onEmailVerificationResponse();
        } catch (RemoteException e) {
          TagLogger logger = callback.logger;
          Object[] args = new Object[0];
          Log.e(logger.tag, logger.format("RemoteException when sending email verification response.", args), e);
        }
        return;
      }
      // Type 9 and every unlisted type, including 0 in the constructor's sense and negatives, land
      // here. They expect an o5_2 and forward its p to onSetAccountInfoResponse.
      default: {
        o5_2 accountInfoResponse = (o5_2) obj;
        CallbackForwarder callback = this.callback;
        String value = accountInfoResponse.p;
        Objects.requireNonNull(callback);
        try {
          callback.callbacks.onSetAccountInfoResponse(value);
        } catch (RemoteException e) {
          TagLogger logger = callback.logger;
          Object[] args = new Object[0];
          Log.e(logger.tag, logger.format("RemoteException when sending set account info response.", args), e);
        }
        return;
      }
    }
  }

  @Override
  public final void onError(String str) {
    // Every branch does the same conversion and delivery, so an error is reported the same way
    // whatever the type.
    switch (this.type) {
      case 0: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 1: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 2: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 3: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 4: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 5: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 6: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 7: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      case 8: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
      default: {
        Status status = Statuses.fromMessage(str);
        this.callback.deliverFailure(status);
        return;
      }
    }
  }
}
