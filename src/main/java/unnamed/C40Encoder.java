/*
 * Encodes characters in C40 mode: each input character becomes one or more base-40 values in a
 * buffer, and every complete group of three values is packed into two output codewords. encode
 * drives the loop, calling encodeChar for each character and tracking symbol capacity after each
 * step. At end of input it backtracks; at a triplet boundary it hands control to another mode when
 * a look-ahead test says so. finish then flushes triplets, pads or gives back a leftover value,
 * writes the unlatch codeword 254 when needed, and always signals a switch to mode 0.
 */
package unnamed;

class C40Encoder implements Encoder {

  /**
   * Mode number compared against the look-ahead result in encode; a different result means another
   * encoder should take over.
   */
  public int getMode() {
    return 1;
  }

  /**
   * Advances context.pos past each character before encoding it, so backtrack and finish can step
   * back with pos--. Capacity is estimated as the codewords already written plus two for each full
   * triplet still buffered; a partial triplet is not counted.
   */
  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    while (context.hasMoreCharacters()) {
      char c = context.getCurrentChar();
      context.pos++;

      int lastCharSize = encodeChar(c, buffer);

      int unwrittenCharsSize = buffer.length() / 3 * 2;
      int curCodewordCount = context.getCodewordCount() + unwrittenCharsSize;
      context.updateSymbolInfo(curCodewordCount);
      int remaining = context.getSymbolInfo().getDataCapacity() - curCodewordCount;

      // At end of input, trailing values that do not fill a triplet are given back. With two
      // leftover values, the last character is returned unless exactly two codewords of room
      // remain. With one leftover value, characters are returned until the buffer ends on a
      // triplet boundary, except when one codeword of room remains and the last character took at
      // most three values.
      if (!context.hasMoreCharacters()) {
        //Avoid having a single C40 value in the last triplet
        StringBuilder removed = new StringBuilder();
        if ((buffer.length() % 3) == 2) {
          if (remaining < 2 || remaining > 2) {
            lastCharSize = backtrack(context, buffer, removed, lastCharSize);
          }
        }
        while ((buffer.length() % 3) == 1 && ((lastCharSize <= 3 && remaining != 1) || lastCharSize > 3)) {
          lastCharSize = backtrack(context, buffer, removed, lastCharSize);
        }
        break;
      }

      // Mode changes are only considered at triplet boundaries, so no value is left half-packed
      // when another encoder takes over.
      if ((buffer.length() % 3) == 0) {
        int newMode = HighLevelEncoder.lookAheadTest(context.getMessage(), context.pos, getMode());
        if (newMode != getMode()) {
          context.signalEncoderChange(0);
          break;
        }
      }
    }
    finish(context, buffer);
  }

  /**
   * Deletes the last character's lastCharSize values from the buffer and moves pos back one. It
   * then re-encodes the character at that position into the scratch builder removed to get a fresh
   * size, and resets the symbol info so it is recomputed from the smaller count.
   */
  private int backtrack(EncoderContext context, StringBuilder buffer, StringBuilder removed, int lastCharSize) {
    int count = buffer.length();
    buffer.delete(count - lastCharSize, count);
    context.pos--;
    char last = context.getCurrentChar();
    lastCharSize = encodeChar(last, removed);
    context.resetSymbolInfo();
    return lastCharSize;
  }

  /**
   * Returns how many values were appended. Examples: space gives 3, '5' gives 9, 'A' gives 14, '!'
   * gives the shift pair 1,0, and '`' gives 2,0. A character from 128 to 255 emits 1,30 and then
   * the encoding of c - 128, so its size is 3 or 4.
   */
  int encodeChar(char c, StringBuilder sb) {
    if (c == ' ') {
      sb.append((char) 3);
      return 1;
    }
    if (c >= '0' && c <= '9') {
      sb.append((char) (c - 48 + 4));
      return 1;
    }
    if (c >= 'A' && c <= 'Z') {
      sb.append((char) (c - 65 + 14));
      return 1;
    }
    if (c < ' ') {
      sb.append((char) 0); //Shift 1 Set
      sb.append(c);
      return 2;
    }
    if (c >= '!' && c <= '/') {
      sb.append((char) 1); //Shift 2 Set
      sb.append((char) (c - 33));
      return 2;
    }
    if (c >= ':' && c <= '@') {
      sb.append((char) 1); //Shift 2 Set
      sb.append((char) (c - 58 + 15));
      return 2;
    }
    if (c >= '[' && c <= '_') {
      sb.append((char) 1); //Shift 2 Set
      sb.append((char) (c - 91 + 22));
      return 2;
    }
    if (c >= '`' && c <= 127) {
      sb.append((char) 2); //Shift 3 Set
      sb.append((char) (c - 96));
      return 2;
    }
    sb.append("\1\u001e"); //Shift 2, Upper Shift
    int len = 2;
    len += encodeChar((char) (c - 128), sb);
    return len;
  }

  /**
   * rest is the count of values past the last full triplet. With two left, a Shift 1 value pads
   * out the triplet. With one left and exactly one codeword of room, the full triplets are
   * written, the extra value stays unwritten, and pos moves back so the next encoder handles that
   * character. With none left, 254 is written when room remains or input continues. Any other
   * combination throws.
   */
  void finish(EncoderContext context, StringBuilder buffer) {
    int unwrittenCharsSize = buffer.length() / 3 * 2;
    int rest = buffer.length() % 3;

    int curCodewordCount = context.getCodewordCount() + unwrittenCharsSize;
    context.updateSymbolInfo(curCodewordCount);
    int restChars = context.getSymbolInfo().getDataCapacity() - curCodewordCount;
    if (rest == 2) {
      buffer.append('\0'); //Shift 1
      while (buffer.length() >= 3) {
        writeTriplet(context, buffer);
      }
      if (context.hasMoreCharacters()) {
        context.writeCodeword((char) 254); //Unlatch (254)
      }
    } else if (restChars == 1 && rest == 1) {
      while (buffer.length() >= 3) {
        writeTriplet(context, buffer);
      }
      if (context.hasMoreCharacters()) {
        context.writeCodeword((char) 254); //Unlatch (254)
      }
      // else no unlatch
      context.pos--;
    } else if (rest == 0) {
      while (buffer.length() >= 3) {
        writeTriplet(context, buffer);
      }
      if (restChars > 0 || context.hasMoreCharacters()) {
        context.writeCodeword((char) 254); //Unlatch (254)
      }
    } else {
      throw new IllegalStateException("Unexpected case. Please report!");
    }
    context.signalEncoderChange(0);
  }

  /**
   * Consumes exactly three values from the front of the buffer; callers loop while the buffer
   * holds at least three.
   */
  static void writeTriplet(EncoderContext context, StringBuilder buffer) {
    context.writeCodewords(decodePair(buffer, 0));
    buffer.delete(0, 3);
  }

  private static String decodePair(CharSequence codewords, int index) {
    int firstValue = codewords.charAt(index);
    int secondValue = codewords.charAt(index + 1);
    int thirdValue = codewords.charAt(index + 2);

    // Packs the three values into one integer and splits it into two bytes
    int intValue = firstValue * 1600 + secondValue * 40 + thirdValue + 1;

    // Example: values 14, 15, 3 ('A', 'B', space) give 22400 + 600 + 3 + 1 = 23004, which splits
    // into 89 and 220. The largest triplet, 39,39,39, gives 64000, so the first byte stays below
    // 256.
    char firstByte = (char) (intValue / 256);
    char lastByte = (char) (intValue % 256);

    return new String(new char[]{firstByte, lastByte});
  }

}
