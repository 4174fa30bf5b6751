/*
 * Keeps a set of inclusive int ranges, such as single characters via setChar, in the parallel
 * arrays starts and ends, of which only the first count slots are valid and in no set order.
 * Adding merges overlapping ranges, so stored ranges never overlap; removing trims, splits or
 * drops them.
 */
package unnamed;

final class IntRangeSet
{
  private int capacity = 16;
  int[] starts = new int[this.capacity];
  int[] ends = new int[this.capacity];
  int count = 0;

  IntRangeSet(RangeOwner owner) {}

  /**
   * Shifts every later range down one slot; an index at or past count does nothing.
   */
  private void removeAt(int index)
  {
    if ((this.count == 0) || (index >= this.count))
    {
      return;
    }
    for (int i = index + 1; i < this.count; ++i)
    {
      if (i - 1 < 0) {
        continue;
      }
      this.starts[(i - 1)] = this.starts[i];
      this.ends[(i - 1)] = this.ends[i];
    }

    --this.count;
  }

  /**
   * Example: with [5,10] stored, adding [8,15] finds 8 inside it, widens start to 5, drops [5,10],
   * rescans and appends [5,15]. Touching ranges such as [1,4] and [5,9] stay separate.
   */
  private void addRange(int start, int end)
  {
    // merging removes ranges, so the scan restarts after every change
    scan:
    while (true)
    {
      for (int i = 0; i < this.count; ++i)
      {
        if ((start >= this.starts[i]) && (end <= this.ends[i]))
        return;
        if ((start <= this.starts[i]) && (end >= this.ends[i]))
        {
          removeAt(i);
          continue scan;
        }
        if ((start >= this.starts[i]) && (start <= this.ends[i]))
        {
          int tmpStart = this.starts[i];
          removeAt(i);
          start = tmpStart;
          continue scan;
        }
        if ((end >= this.starts[i]) && (end <= this.ends[i]))
        {
          end = this.ends[i];
          removeAt(i);
          continue scan;
        }
      }
      // Both arrays double together when full, copying only the valid slots.
      if (this.count >= this.capacity)
      {
        this.capacity <<= 1;
        int[] tmp = new int[this.capacity];
        System.arraycopy(this.starts, 0, tmp, 0, this.count);
        this.starts = tmp;
        tmp = new int[this.capacity];
        System.arraycopy(this.ends, 0, tmp, 0, this.count);
        this.ends = tmp;
      }

      this.starts[this.count] = start;
      this.ends[this.count] = end;
      this.count += 1;
      return;
    }
  }

  final void setRange(int rangeStart, int rangeEnd, boolean include)
  {
    if (include)
    {
      addRange(rangeStart, rangeEnd);
    }
    else
    {
      for (int i = 0; i < this.count; ++i)
      {
        // A span can cover or overlap several ranges, so the scan goes on after each of these.
        if ((this.starts[i] >= rangeStart) && (this.ends[i] <= rangeEnd))
        {
          // Decrementing i rechecks the slot that removeAt just filled from the right.
          removeAt(i--);
          continue;
        }
        if ((rangeStart >= this.starts[i]) && (rangeEnd <= this.ends[i]))
        {
          // Since ranges never overlap, a range holding the whole span is the only one touched, so
          // after splitting it the method returns; [0,20] minus [5,9] leaves [0,4] and [10,20].
          int tmpStart = this.starts[i];
          int tmpEnd = this.ends[i];
          removeAt(i);
          if (tmpStart < rangeStart)
            addRange(tmpStart, rangeStart - 1);
          if (rangeEnd < tmpEnd)
            addRange(rangeEnd + 1, tmpEnd);
          return;
        }
        if ((this.starts[i] >= rangeStart) && (this.starts[i] <= rangeEnd))
        {
          this.starts[i] = (rangeEnd + 1);
          continue;
        }
        if ((this.ends[i] >= rangeStart) && (this.ends[i] <= rangeEnd))
        {
          this.ends[i] = (rangeStart - 1);
          continue;
        }
      }
    }
  }

  final void setChar(char ch, boolean include)
  {
    setRange(ch, ch, include);
  }
}
