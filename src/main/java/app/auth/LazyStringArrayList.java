/*
 * A list of strings whose elements may be stored as String, f6_2 or byte[] and are decoded when
 * read. get replaces a stored raw element with its decoded String when the bytes pass a validity
 * check, so later reads skip decoding. getRaw and getUnmodifiableList expose the stored forms
 * unchanged, and every mutating method calls ensureMutable first.
 */
package app.auth;

import com.google.android.gms.internal.firebase_auth_api.f6_2;
import com.google.android.gms.internal.firebase_auth_api.t_2;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList
  extends GuardedList
  implements RandomAccess, RawStringList
{
  static
  {
    LazyStringArrayList emptyList = new LazyStringArrayList(10);
    emptyList.mutable = false;
  }
  
  /**
   * Backing storage of type Object, so raw and decoded forms can sit side by side.
   */
  public final List<Object> list;
  
  public LazyStringArrayList()
  {
    this(10);
  }
  
  public LazyStringArrayList(int capacity)
  {
    this(new ArrayList<Object>(capacity));
  }
  
  public LazyStringArrayList(ArrayList<Object> list)
  {
    this.list = list;
  }
  
  /**
   * Decodes a stored element without caching it. Anything that is not a String or f6_2 is cast to
   * byte[], and that cast fails for any other type.
   */
  public static String asString(Object value)
  {
    if ((value instanceof String)) {
      return (String)value;
    }
    if ((value instanceof f6_2))
    {
      f6_2 bytes = (f6_2)value;
      Charset charset = TextEncoding.CHARSET;
      return bytes.i() == 0 ? "" : bytes.n(charset);
    }
    byte[] array = (byte[])value;
    return new String(array, TextEncoding.CHARSET);
  }
  
  @Override
  public final void add(int index, Object element)
  {
    // Only Strings can be inserted through add, so any other value throws ClassCastException
    // before mutability is checked.
    String str = (String)element;
    ensureMutable();
    list.add(index, str);
    modCount += 1;
  }
  
  @Override
  public final boolean addAll(int index, Collection collection)
  {
    ensureMutable();
    Collection source = collection;
    // When copying from another RawStringList, its raw elements are taken, so byte forms carry
    // over without being decoded.
    if ((collection instanceof RawStringList)) {
      source = ((RawStringList)collection).getUnmodifiableList();
    }
    boolean changed = list.addAll(index, source);
    modCount += 1;
    return changed;
  }
  
  @Override
  public final boolean addAll(Collection collection)
  {
    return addAll(size(), collection);
  }
  
  @Override
  public final void addByteString(f6_2 bytes)
  {
    ensureMutable();
    list.add(bytes);
    modCount += 1;
  }
  
  @Override
  public final void clear()
  {
    ensureMutable();
    list.clear();
    modCount += 1;
  }
  
  @Override
  public final List<?> getUnmodifiableList()
  {
    return Collections.unmodifiableList(list);
  }
  
  @Override
  public final RawStringList getUnmodifiableView()
  {
    // A mutable list is handed out behind a read-only wrapper, and an already frozen list is
    // returned as is.
    if (mutable) {
      return new UnmodifiableStringList(this);
    }
    return this;
  }
  
  @Override
  public final String get(int index)
  {
    Object element = list.get(index);
    if ((element instanceof String)) {
      return (String)element;
    }
    if ((element instanceof f6_2))
    {
      f6_2 bytes = (f6_2)element;
      Charset charset = TextEncoding.CHARSET;
      String str;
      if (bytes.i() == 0) {
        str = "";
      } else {
        str = bytes.n(charset);
      }
      // Cache the decoded form only when the bytes are valid text
      if (bytes.p()) {
        list.set(index, str);
      }
      return str;
    }
    byte[] array = (byte[])element;
    String str = new String(array, TextEncoding.CHARSET);
    // The decoded String is cached only when this check passes; otherwise every read decodes the
    // bytes again.
    if (t_2.a.c(array, 0, array.length)) {
      list.set(index, str);
    }
    return str;
  }
  
  @Override
  public final Object getRaw(int index)
  {
    return list.get(index);
  }
  
  @Override
  public final CopyableList subList(int capacity)
  {
    // The capacity must be at least size(). The result is a separate copy, so later changes to
    // either list do not affect the other.
    if (capacity < size()) {
      throw new IllegalArgumentException();
    }
    ArrayList<Object> copy = new ArrayList<>(capacity);
    copy.addAll(list);
    return new LazyStringArrayList(copy);
  }
  
  @Override
  public final Object remove(int index)
  {
    ensureMutable();
    Object removed = list.remove(index);
    modCount += 1;
    // Returns the removed element decoded, even if it was stored as bytes.
    return asString(removed);
  }
  
  @Override
  public final Object set(int index, Object element)
  {
    String str = (String)element;
    ensureMutable();
    return asString(list.set(index, str));
  }
  
  @Override
  public final int size()
  {
    return list.size();
  }
}
