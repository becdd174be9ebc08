/*
 * Wraps phone verification callbacks so that sent, completed and failed outcomes free the entry
 * held under tag before the call is forwarded to the delegate.
 */
package app.auth;

import auth.model.EmptyInfo;
import auth.model.VerificationCallbacks;
import core.Item;

public final class LoggingPhoneCallbacks
  extends VerificationCallbacks
{
  public final VerificationCallbacks delegate;
  public final String tag;
  
  public LoggingPhoneCallbacks(VerificationCallbacks delegate, String tag)
  {
    this.delegate = delegate;
    this.tag = tag;
  }
  
  @Override
  public final void onCodeAutoRetrievalTimeOut(String verificationId, EmptyInfo info)
  {
    // A timeout forwards without releasing the tag, so the entry stays held until one of the other
    // three callbacks runs.
    delegate.onCodeAutoRetrievalTimeOut(verificationId, info);
  }
  
  @Override
  public final void onCodeSent(String verificationId)
  {
    // The release comes before the delegate call, so the entry is freed even if the delegate
    // throws.
    PendingVerifications.release(tag);
    delegate.onCodeSent(verificationId);
  }
  
  @Override
  public final void onVerificationCompleted(com.google.firebase.auth.a_2 credential)
  {
    PendingVerifications.release(tag);
    delegate.onVerificationCompleted(credential);
  }
  
  @Override
  public final void onVerificationFailed(Item error)
  {
    PendingVerifications.release(tag);
    delegate.onVerificationFailed(error);
  }
}
