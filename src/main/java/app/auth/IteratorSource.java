/*
 * Iterable whose iterator depends on kind: 0 gives EmptyEntrySet.EMPTY_ITERATOR, and any other
 * value gives IteratorHolder.ITERATOR.
 */
package app.auth;

import app.settings.IteratorHolder;
import java.util.Iterator;

public final class IteratorSource
  implements Iterable<Object>
{
  public final int kind;
  
  public IteratorSource(int kind)
  {
    this.kind = kind;
  }
  
  @Override
  public final Iterator iterator()
  {
    switch (kind)
    {
    case 0: 
      return EmptyEntrySet.EMPTY_ITERATOR;
    default: 
      return IteratorHolder.ITERATOR;
    }
  }
}
