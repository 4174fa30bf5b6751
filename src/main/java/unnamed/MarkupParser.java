package unnamed;

/**
 * Pre-parses a marked-up character buffer and gathers its flags.
 */
public final class MarkupParser {

  char[] data;
  int flags;
  char[] extra;
  int key = -1;

  public MarkupParser (int key, char[] data) {
    this(data, data.length);
    this.key = key;
  }

  private MarkupParser(char[] data, int n) {
    parse(data, n);
  }

  private void parse(char[] data, int n)
  {
    this.data = data;
    flags = 0;
    extra = null;

    // Flags and extra are reset first, so empty input leaves them at 0 and null; key is set only
    // after parsing.
    if ((data == null) || (n == 0)) {
      // nothing to parse
      return;
    }

    if (
            (n >= 3) && (data[0] == '|') &&
            (data[2] == 'E') && (n >= 6)
    ) {
      // extended header with a flag character at index 3

      int flag;
      if ((flag = data[3]) == 'A') {
        // an attached object follows at index 6, its length is stored at index 4

        int startIdx = 6;
        // The char at index 4 gives the length, so data must hold at least 6 + that many chars or
        // arraycopy throws.
        extra = new char[data[4]];
        System.arraycopy(data, startIdx, extra, 0, extra.length);
      } else if (flag == '^') {
        this.flags |= 2;
      }
    }

    // scan the macros, three chars each
    for (int i = 0;  i < n; i += 3) {
      // '#' sets flag 1 and ends the scan. 'A' skips data[i+1] extra chars; '[' skips twice that.
      switch (data[i]) {
        case 35: // '#'
          flags |= 1;
          return;
        case 65: // 'A'
          i += data[(i + 1)];
          break;
        case 91: // '['
          i += (data[(i + 1)] << 1);
      }

    }

  }

}
