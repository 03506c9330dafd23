/*
 * Converts a message into a string of codewords, one char per codeword, by passing one shared
 * EncoderContext through six mode encoders: ASCII, C40, Text, X12, EDIFACT and Base256, indexed
 * 0–5 in that order. Each encoder consumes characters and may signal a mode switch, which encode
 * applies between steps. chooseMode is the look-ahead that estimates, from a position, which mode
 * costs fewest codewords. Once the message is consumed, the result is padded up to the data
 * capacity of the symbol the context settles on. The character-class helpers define which
 * characters are cheap in each mode.
 */
package unnamed;

import java.util.Arrays;

public final class DataEncoder {
   static boolean isDigit(char ch) {
      return ch >= '0' && ch <= '9';
   }

   /**
    * Counts consecutive ASCII digits starting at startPos. For example "ab123x" from position 2
    * gives 3, and a start at or past the end gives 0. The break stops charAt from reading past the
    * end.
    */
   public static int countDigits(CharSequence text, int startPos) {
      int length = text.length();
      int count = 0;
      if (startPos < length) {
         for (char ch = text.charAt(startPos); isDigit(ch) && startPos < length; ch = text.charAt(startPos)) {
            ++count;
            ++startPos;
            if (startPos >= length) {
               break;
            }
         }

         return count;
      } else {
         return 0;
      }
   }

   /**
    * The shape and the size bounds are set on the context before any codeword is written.
    */
   public static String encode(String msg, SymbolShape shape, Dimension minSize, Dimension maxSize) {
      ModeEncoder[] encoders = new ModeEncoder[]{new AsciiEncoder(), new C40Encoder(), new TextEncoder(), new X12Encoder(), new EdifactEncoder(), new Base256Encoder()};
      EncoderContext context = new EncoderContext(msg);
      context.setSymbolShape(shape);
      context.setSizeConstraints(minSize, maxSize);
      if (msg.startsWith("") && msg.endsWith("")) {
         context.writeCodeword('\u00ec');
         context.setSkipAtEnd(2);
         context.pos += 7;
      } else if (msg.startsWith("") && msg.endsWith("")) {
         context.writeCodeword('\u00ed');
         context.setSkipAtEnd(2);
         context.pos += 7;
      }

      // Encoding always starts in ASCII, and the index persists across passes, so one encoder
      // keeps running until the context reports a switch.
      int encodingMode = 0;

      while(context.hasMoreCharacters()) {
         encoders[encodingMode].encode(context);
         // A non-negative getNewEncoding is a switch request; resetting it stops the same switch
         // from being applied again on the next pass.
         if (context.getNewEncoding() >= 0) {
            encodingMode = context.getNewEncoding();
            context.resetEncoderSignal();
         }
      }

      // The count is taken before updateSymbolInfo, and capacity is read from the symbol info
      // after it.
      int codewordCount = context.getCodewordCount();
      context.updateSymbolInfo();
      int capacity = context.getSymbolInfo().getDataCapacity();
      // When room remains and encoding ended in C40, Text or X12 (modes 1–3), codeword 254 is
      // written; endings in ASCII, EDIFACT or Base256 get nothing extra.
      if (codewordCount < capacity && encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
         context.writeCodeword('\u00fe');
      }

      StringBuilder codewords = context.getCodewords();
      // The first pad is a plain 129; each later pad is scrambled with its own 1-based position,
      // length + 1.
      if (codewords.length() < capacity) {
         codewords.append('\u0081');
      }

      while(codewords.length() < capacity) {
         codewords.append(scramble('\u0081', codewords.length() + 1));
      }

      return context.getCodewords().toString();
   }

   /**
    * Rounds each of the six fractional costs up into intCharCounts and returns the smallest.
    * mins[i] ends as 1 exactly for the modes at that minimum, because a new lower minimum clears
    * the flags set so far. For example, costs 1.5, 2.0 and 3.1 round to 2, 2 and 4, which flags
    * the first two.
    */
   private static int fillCosts(float[] charCounts, int[] intCharCounts, int min, byte[] mins) {
      Arrays.fill(mins, (byte)0);

      for(int i = 0; i < 6; ++i) {
         intCharCounts[i] = (int)Math.ceil(charCounts[i]);
         int current = intCharCounts[i];
         if (min > current) {
            Arrays.fill(mins, (byte)0);
            min = current;
         }

         if (min == current) {
            ++mins[i];
         }
      }

      return min;
   }

   /**
    * Characters 128–255 add extra cost in every mode except Base256, per the chooseMode weights.
    */
   static boolean isLatin1Extended(char ch) {
      boolean result;
      if (ch >= 128 && ch <= 255) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Text mode's cheap set: space, digits and lowercase letters.
    */
   private static boolean isLowerOrAlnum(char ch) {
      boolean result;
      if (ch != 32 && (ch < '0' || ch > '9') && (ch < 'a' || ch > 'z')) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * EDIFACT's cheap set: codes 32 (space) through 94 ('^').
    */
   private static boolean isPrintableAscii(char ch) {
      boolean result;
      if (ch >= ' ' && ch <= '^') {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * X12's cheap set: the terminators, space, digits and uppercase letters.
    */
   private static boolean isSpecialChar(char ch) {
      boolean result;
      if (!isTerminator(ch) && ch != 32 && (ch < '0' || ch > '9') && (ch < 'A' || ch > 'Z')) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Carriage return, '*' and '>'; chooseMode also uses them to break a C40/X12 tie in favour of
    * X12.
    */
   private static boolean isTerminator(char ch) {
      boolean result;
      if (ch != 13 && ch != 42 && ch != 62) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   private static boolean isUnsupported(char ch) {
      return false;
   }

   /**
    * C40's cheap set: space, digits and uppercase letters.
    */
   private static boolean isUpperOrSpace(char ch) {
      boolean result;
      if (ch != 32 && (ch < '0' || ch > '9') && (ch < 'A' || ch > 'Z')) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Left-pads the hex code to four digits, so 'é' gives "00e9". A char never needs more than four
    * hex digits, so the substring end stays non-negative. This method always throws.
    */
   static void throwInvalidChar(char ch) {
      String hex = Integer.toHexString(ch);
      String padding = "0000".substring(0, 4 - hex.length());
      StringBuilder builder = new StringBuilder();
      builder.append(padding);
      builder.append(hex);
      throw new IllegalArgumentException("" + ch + "" + builder.toString() + "");
   }

   // Looks ahead from startPos and returns the mode with the lowest estimated cost.
   static int chooseMode(CharSequence msg, int startPos, int currentMode) {
      // Past the end there is nothing to weigh, so the current mode is kept.
      if (startPos >= msg.length()) {
         return currentMode;
      } else {
         float[] charCounts;
         // Starting costs include the price of switching. The current mode starts at 0, ASCII at 1
         // unless it is current, the other modes at 1 from ASCII or 2 from elsewhere, and Base256
         // a quarter above those.
         if (currentMode == 0) {
            charCounts = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.25F};
         } else {
            charCounts = new float[]{1.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.25F};
            charCounts[currentMode] = 0.0F;
         }

         int charsProcessed = 0;

         while(true) {
            int pos = startPos + charsProcessed;
            // At the end of the message the lowest rounded cost wins. ASCII takes any tie it is
            // part of, and a sole minimum in Base256, EDIFACT, Text or X12 picks that mode. Every
            // other case, including ties among C40–X12, falls to C40.
            if (pos == msg.length()) {
               byte[] mins = new byte[6];
               int[] intCharCounts = new int[6];
               int min = fillCosts(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
               int minCount = sumCounts(mins);
               if (intCharCounts[0] == min) {
                  return 0;
               } else if (minCount == 1 && mins[5] > 0) {
                  return 5;
               } else if (minCount == 1 && mins[4] > 0) {
                  return 4;
               } else if (minCount == 1 && mins[2] > 0) {
                  return 2;
               } else {
                  return minCount == 1 && mins[3] > 0 ? 3 : 1;
               }
            }

            char c = msg.charAt(pos);
            ++charsProcessed;
            boolean digit = isDigit(c);
            // ASCII packs two digits per codeword, so a digit adds 0.5, and any other character
            // first rounds up a pending half. From ASCII, "1A" costs 0.5, then ceil to 1 plus 1,
            // giving 2.
            if (digit) {
               charCounts[0] += 0.5F;
            } else if (isLatin1Extended(c)) {
               charCounts[0] = (float)Math.ceil(charCounts[0]);
               charCounts[0] += 2.0F;
            } else {
               charCounts[0] = (float)Math.ceil(charCounts[0]);
               ++charCounts[0];
            }

            // C40, Text and X12 charge 2/3 for a character in their cheap set, EDIFACT charges
            // 3/4, and Base256 a flat 1 per character.
            if (isUpperOrSpace(c)) {
               charCounts[1] += 0.6666667F;
            } else if (isLatin1Extended(c)) {
               charCounts[1] += 2.6666667F;
            } else {
               charCounts[1] += 1.3333334F;
            }

            if (isLowerOrAlnum(c)) {
               charCounts[2] += 0.6666667F;
            } else if (isLatin1Extended(c)) {
               charCounts[2] += 2.6666667F;
            } else {
               charCounts[2] += 1.3333334F;
            }

            if (isSpecialChar(c)) {
               charCounts[3] += 0.6666667F;
            } else if (isLatin1Extended(c)) {
               charCounts[3] += 4.3333335F;
            } else {
               charCounts[3] += 3.3333333F;
            }

            if (isPrintableAscii(c)) {
               charCounts[4] += 0.75F;
            } else if (isLatin1Extended(c)) {
               charCounts[4] += 4.25F;
            } else {
               charCounts[4] += 3.25F;
            }

            if (isUnsupported(c)) {
               charCounts[5] += 4.0F;
            } else {
               charCounts[5] += 1.0F;
            }

            // From the fourth character on, each step can decide. ASCII wins only if it is
            // strictly cheapest, and Base256 wins if it is cheaper than ASCII or if none of modes
            // 1–4 share the minimum.
            if (charsProcessed >= 4) {
               byte[] mins = new byte[6];
               int[] intCharCounts = new int[6];
               fillCosts(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
               int minCount = sumCounts(mins);
               if (intCharCounts[0] < intCharCounts[5] && intCharCounts[0] < intCharCounts[1] && intCharCounts[0] < intCharCounts[2] && intCharCounts[0] < intCharCounts[3] && intCharCounts[0] < intCharCounts[4]) {
                  return 0;
               }

               if (intCharCounts[5] < intCharCounts[0]) {
                  return 5;
               }

               if (mins[1] + mins[2] + mins[3] + mins[4] == 0) {
                  return 5;
               }

               if (minCount == 1 && mins[4] > 0) {
                  return 4;
               }

               if (minCount == 1 && mins[2] > 0) {
                  return 2;
               }

               if (minCount == 1 && mins[3] > 0) {
                  return 3;
               }

               // C40 needs its rounded cost plus one to stay below ASCII, Base256, EDIFACT and
               // Text; otherwise scanning moves on to the next character.
               if (intCharCounts[1] + 1 >= intCharCounts[0] || intCharCounts[1] + 1 >= intCharCounts[5] || intCharCounts[1] + 1 >= intCharCounts[4] || intCharCounts[1] + 1 >= intCharCounts[2]) {
                  continue;
               }

               if (intCharCounts[1] < intCharCounts[3]) {
                  return 1;
               }

               // On a C40/X12 tie, later characters are scanned while they stay in X12's set.
               // Reaching a terminator picks X12; anything else, or the end, picks C40.
               if (intCharCounts[1] == intCharCounts[3]) {
                  for(int nextPos = startPos + charsProcessed + 1; nextPos < msg.length(); ++nextPos) {
                     char next = msg.charAt(nextPos);
                     if (isTerminator(next)) {
                        return 3;
                     }

                     if (!isSpecialChar(next)) {
                        break;
                     }
                  }

                  return 1;
               }
            }
         }
      }
   }

   // Randomizes a pad codeword depending on its position.
   private static char scramble(char ch, int codewordPosition) {
      // Example: pad 129 at position 5 gives 5*149 = 745, 745 % 253 = 239, and 129 + 240 = 369,
      // which wraps to 115.
      int pseudoRandom = ch + codewordPosition * 149 % 253 + 1;
      int result = pseudoRandom;
      if (pseudoRandom > 254) {
         result = pseudoRandom - 254;
      }

      return (char)result;
   }

   private static int sumCounts(byte[] mins) {
      int count = 0;

      for(int i = 0; i < 6; ++i) {
         count += mins[i];
      }

      return count;
   }
}
