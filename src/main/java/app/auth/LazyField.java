/*
 * Holds one message as a parsed value, as serialized bytes, or both, and fills in the missing form
 * on demand. Reads use double-checked locking on the volatile fields, so each form is set at most
 * once.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.e6_2;
import com.google.android.gms.internal.firebase_auth_api.f6_2;

public class LazyField
{
  public volatile ProtoMessage messageValue;
  public volatile f6_2 messageBytes;
  
  static
  {
    RegistryLoader.load();
  }
  
  public final int getSerializedSize()
  {
    // The byte form is preferred when present because its length is already known. With neither
    // form set, the size is 0.
    if (messageBytes != null) {
      return ((e6_2)messageBytes).r.length;
    }
    if (messageValue != null) {
      return messageValue.getSerializedSize();
    }
    return 0;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (!(other instanceof LazyField)) {
      return false;
    }
    LazyField otherField = (LazyField)other;
    ProtoMessageBase value1 = messageValue;
    ProtoMessageBase value2 = otherField.messageValue;
    // Two fields that hold only bytes are compared byte for byte.
    if ((value1 == null) && (value2 == null)) {
      return getBytes().equals(otherField.getBytes());
    }
    if ((value1 != null) && (value2 != null)) {
      return value1.equals(value2);
    }
    // When only one side is parsed, the other side is given a value through setValue before the
    // comparison, so equals can change the state of its argument.
    if (value1 != null)
    {
      otherField.setValue(value1.getDefaultInstance());
      return value1.equals(otherField.messageValue);
    }
    setValue(value2.getDefaultInstance());
    return messageValue.equals(value2);
  }
  
  @Override
  public int hashCode()
  {
    // A constant hash keeps equal fields hashing alike, whichever form each one holds.
    return 1;
  }
  
  public final void setValue(ProtoMessage value)
  {
    if (messageValue != null) {
      return;
    }
    synchronized (this)
    {
      if (messageValue == null)
      {
        try
        {
          if (false) {
            throw (MessageParseException)null;
          }
          messageValue = value;
          messageBytes = f6_2.q;
        }
        catch (MessageParseException exception)
        {
          messageValue = value;
          messageBytes = f6_2.q;
        }
      }
    }
  }
  
  public final f6_2 getBytes()
  {
    if (messageBytes != null) {
      return messageBytes;
    }
    synchronized (this)
    {
      // The check is repeated under the lock because another thread may have filled the field
      // between the first check and entering the block.
      if (messageBytes != null) {
        return messageBytes;
      }
      if (messageValue == null) {
        messageBytes = f6_2.q;
      } else {
        messageBytes = messageValue.toBytes();
      }
      return messageBytes;
    }
  }
}
