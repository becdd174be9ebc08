/*
 * Freezes a field map by wrapping the list value of every repeated field in an unmodifiable list.
 * It does this for both the array entries and the overflow map, then lets the parent finish the
 * freeze.
 */
package app.auth;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableFieldSet extends FieldEntryMap
{
  public ImmutableFieldSet(int version)
  {
    super(version);
  }
  
  @Override
  public final void makeImmutable()
  {
    // Wrapping is skipped when the map is already immutable, so lists are never wrapped twice.
    if (!isImmutable)
    {
      int i = 0;
      while (i < arrayEntryCount())
      {
        Map.Entry entry = arrayEntryAt(i);
        if (((FieldSpec)entry.getKey()).isRepeated()) {
          entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
        }
        i += 1;
      }
      for (Map.Entry entry : overflowEntries.isEmpty() ? EmptyEntrySet.EMPTY_ITERABLE : overflowEntries.entrySet())
      {
        if (((FieldSpec)entry.getKey()).isRepeated()) {
          entry.setValue(Collections.unmodifiableList((List)entry.getValue()));
        }
      }
    }
    super.makeImmutable();
  }
}
