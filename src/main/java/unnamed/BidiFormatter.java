/*
 * Works out which invisible direction marks and embedding characters to put around a piece of text
 * so that it displays correctly in a left-to-right or right-to-left context. wrapWithDirection
 * asks a TextDirectionHeuristic for the text's overall direction. DirectionalityEstimator finds
 * the direction of the text's first and last strong characters, and a mark is added wherever those
 * would clash with the context. Instances are immutable, and two shared defaults cover the two
 * contexts.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {
    /**
     * These are the shared instances for each context, built in the static block below and
     * returned by Builder.build.
     */
    static final BidiFormatter DEFAULT_LTR_INSTANCE;
    static final BidiFormatter DEFAULT_RTL_INSTANCE;
    static final TextDirectionHeuristic DEFAULT_TEXT_DIRECTION_HEURISTIC = TextDirectionHeuristics.DEFAULT;
    // Left-to-right mark
    private static final String LRM_STRING = Character.toString('\u200e');
    // Right-to-left mark
    private static final String RLM_STRING = Character.toString('\u200f');
    private final boolean isRtlContext;
    /**
     * Only bit 2 is ever tested, by getStereoReset, and it decides whether wrapWithDirection adds
     * a leading mark.
     */
    private final int flags;
    private final TextDirectionHeuristic defaultTextDirectionHeuristic;

    public static final class Builder {
        private boolean isRtlContext;
        private int flags;
        private TextDirectionHeuristic textDirectionHeuristic;

        /**
         * The context direction comes from the JVM default locale when the Builder is created, so
         * a later change of locale needs a new Builder.
         */
        public Builder() {
            init(BidiFormatter.isRtlLocale(Locale.getDefault()));
        }

        private static BidiFormatter instanceFor(boolean rtl) {
            return rtl ? BidiFormatter.DEFAULT_RTL_INSTANCE : BidiFormatter.DEFAULT_LTR_INSTANCE;
        }

        private void init(boolean isRtlContext) {
            this.isRtlContext = isRtlContext;
            this.textDirectionHeuristic = BidiFormatter.DEFAULT_TEXT_DIRECTION_HEURISTIC;
            this.flags = 2;
        }

        public BidiFormatter build() {
            // Nothing changes these fields after init, so the check always passes and build
            // returns one of the shared instances.
            if (this.flags == 2 && this.textDirectionHeuristic == BidiFormatter.DEFAULT_TEXT_DIRECTION_HEURISTIC) {
                return instanceFor(this.isRtlContext);
            }
            return new BidiFormatter(this.isRtlContext, this.flags, this.textDirectionHeuristic);
        }
    }

    /**
     * Walks a CharSequence with a cursor in charIndex and reports Java Character directionality
     * values. In HTML mode it collapses each tag or character entity into a single neutral value.
     * The entry and exit scans each reset the cursor, so one estimator can answer both.
     */
    private static class DirectionalityEstimator {
        // Cached directionalities of the first 0x700 characters
        private static final byte[] DIR_TYPE_CACHE = new byte[1792];
        private final CharSequence text;
        private final boolean isHtml;
        private final int length;
        private int charIndex;
        private char lastChar;

        static {
            for (int i = 0; i < 1792; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        /**
         * Characters below U+0700 are read from the table and others are asked of Character; both
         * give the same value.
         */
        private static byte getDirectionality(char c) {
            return c < '\u0700' ? DIR_TYPE_CACHE[c] : Character.getDirectionality(c);
        }

        /**
         * This runs after a ';' has been read going backward. If a '&' is found first, the cursor
         * stays on it and the whole entity counts as whitespace (12). For example, at the end of
         * "a&amp;" the cursor stops at index 1. If another ';' or the start of the text comes
         * first, the cursor is restored and the result is other-neutral (13).
         */
        private byte skipEntityBackward() {
            int initialIndex = this.charIndex;
            while (this.charIndex > 0) {
                CharSequence charSequence = this.text;
                int i = this.charIndex - 1;
                this.charIndex = i;
                this.lastChar = charSequence.charAt(i);
                if (this.lastChar == '&') {
                    return (byte) 12;
                }
                if (this.lastChar == ';') {
                    break;
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = ';';
            return (byte) 13;
        }

        /**
         * This runs after a '&' has been read; it consumes up to and including the next ';', or to
         * the end of the text, and reports whitespace (12) either way.
         */
        private byte skipEntityForward() {
            while (this.charIndex < this.length) {
                CharSequence charSequence = this.text;
                int i = this.charIndex;
                this.charIndex = i + 1;
                char charAt = charSequence.charAt(i);
                this.lastChar = charAt;
                if (charAt == ';') {
                    return (byte) 12;
                }
            }
            return (byte) 12;
        }

        /**
         * This runs after a '>' has been read going backward and looks for the matching '<'.
         * Quoted values are skipped whole, so angle brackets inside them do not end the tag. If
         * another '>' or the start of the text comes first, the cursor and lastChar are restored
         * and the result is 13.
         */
        private byte skipTagBackward() {
            char c;
            int initialIndex = this.charIndex;
            while (true) {
                if (this.charIndex <= 0) {
                    break;
                }
                CharSequence charSequence = this.text;
                int i = this.charIndex - 1;
                this.charIndex = i;
                char charAt = charSequence.charAt(i);
                this.lastChar = charAt;
                if (charAt == '<') {
                    return (byte) 12;
                } else if (charAt == '>') {
                    break;
                } else if (charAt == '\"' || charAt == '\'') {
                    do {
                        int i2 = this.charIndex;
                        if (i2 <= 0) {
                            break;
                        }
                        CharSequence charSequence2 = this.text;
                        this.charIndex = i2 - 1;
                        c = charSequence2.charAt(this.charIndex);
                        this.lastChar = c;
                    } while (c != charAt);
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = '>';
            return (byte) 13;
        }

        /**
         * This mirrors skipTagBackward: it consumes through the next '>' and skips quoted values.
         * If the text ends first, the cursor is restored and the result is 13.
         */
        private byte skipTagForward() {
            char c;
            int initialIndex = this.charIndex;
            while (true) {
                if (this.charIndex >= this.length) {
                    break;
                }
                CharSequence charSequence = this.text;
                int i = this.charIndex;
                this.charIndex = i + 1;
                char charAt = charSequence.charAt(i);
                this.lastChar = charAt;
                if (charAt == '>') {
                    return (byte) 12;
                } else if (charAt == '\"' || charAt == '\'') {
                    do {
                        i = this.charIndex;
                        if (i >= this.length) {
                            break;
                        }
                        CharSequence charSequence2 = this.text;
                        this.charIndex = i + 1;
                        c = charSequence2.charAt(i);
                        this.lastChar = c;
                    } while (c != charAt);
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = '<';
            return (byte) 13;
        }

        /**
         * Requires charIndex > 0. It steps back one code point, so a surrogate pair is read as one
         * character. In HTML mode a ';' or '>' hands off to the entity or tag skip.
         */
        byte previousDirectionality() {
            this.lastChar = this.text.charAt(this.charIndex - 1);
            if (Character.isLowSurrogate(this.lastChar)) {
                int cp = Character.codePointBefore(this.text, this.charIndex);
                this.charIndex -= Character.charCount(cp);
                return Character.getDirectionality(cp);
            }
            this.charIndex--;
            byte dir = getDirectionality(this.lastChar);
            if (!this.isHtml) {
                return dir;
            }
            if (this.lastChar == '>') {
                return skipTagBackward();
            }
            if (this.lastChar == ';') {
                return skipEntityBackward();
            }
            return dir;
        }

        byte nextDirectionality() {
            this.lastChar = this.text.charAt(this.charIndex);
            if (Character.isHighSurrogate(this.lastChar)) {
                int cp = Character.codePointAt(this.text, this.charIndex);
                this.charIndex += Character.charCount(cp);
                return Character.getDirectionality(cp);
            }
            this.charIndex++;
            byte dir = getDirectionality(this.lastChar);
            if (!this.isHtml) {
                return dir;
            }
            if (this.lastChar == '<') {
                return skipTagForward();
            }
            if (this.lastChar == '&') {
                return skipEntityForward();
            }
            return dir;
        }

        /**
         * Returns -1 if the first strong character is left-to-right, 1 if it is right-to-left, and
         * 0 if nothing decides, as for empty text. Embedding and override characters raise
         * nestingDepth and a pop lowers it, so only strong characters at depth 0 return at once.
         * For example, " abc" returns -1 at 'a', while an RLE followed by '(' stops at depth 1 and
         * returns 1.
         */
        int getEntryDirection() {
            int lastNonEmbeddingDirectionality = 0;
            int charsSinceLastTag = 0;
            this.charIndex = 0;
            int nestingDepth = 0;
            // The scan stops once charsSinceLastTag holds the nonzero depth of a non-formatting
            // character.
            while (this.charIndex < this.length && charsSinceLastTag == 0) {
                byte directionality = nextDirectionality();
                // The cases are Character directionality values: 0 is left-to-right; 1 and 2 are
                // right-to-left; 9 is boundary neutral; 14 and 15 are left-to-right embedding and
                // override; 16 and 17 are right-to-left embedding and override; 18 is pop
                // directional format.
                switch (directionality) {
                    case (byte) 0:
                        if (nestingDepth == 0) {
                            return -1;
                        }
                        break;
                    case (byte) 1:
                    case (byte) 2:
                        if (nestingDepth == 0) {
                            return 1;
                        }
                        break;
                    case (byte) 9:
                        continue;
                    case (byte) 14:
                    case (byte) 15:
                        nestingDepth++;
                        lastNonEmbeddingDirectionality = -1;
                        continue;
                    case (byte) 16:
                    case (byte) 17:
                        nestingDepth++;
                        lastNonEmbeddingDirectionality = 1;
                        continue;
                    case (byte) 18:
                        nestingDepth--;
                        lastNonEmbeddingDirectionality = 0;
                        continue;
                    default:
                        break;
                }
                // At depth 0 this stays 0, so the scan continues past neutrals.
                charsSinceLastTag = nestingDepth;
            }
            if (charsSinceLastTag == 0) {
                return 0;
            }
            // The last embedding seen before the stopping character decides, unless that last
            // formatting character was a pop.
            if (lastNonEmbeddingDirectionality != 0) {
                return lastNonEmbeddingDirectionality;
            }
            // Walks back to the embedding that opened the recorded depth; a pop read backward adds
            // a level to cross.
            while (this.charIndex > 0) {
                switch (previousDirectionality()) {
                    case (byte) 14:
                    case (byte) 15:
                        if (charsSinceLastTag != nestingDepth) {
                            break;
                        }
                        return -1;
                    case (byte) 16:
                    case (byte) 17:
                        if (charsSinceLastTag != nestingDepth) {
                            break;
                        }
                        return 1;
                    case (byte) 18:
                        nestingDepth++;
                        continue;
                    default:
                        continue;
                }
                nestingDepth--;
            }
            return 0;
        }

        /**
         * Scans backward from the end to find the direction of the last strong character, with the
         * same return values as getEntryDirection. A pop read backward opens a level and an
         * embedding closes it. For example, RLE, '5', PDF reads the pop (depth 1), the digit
         * records depth 1, and the RLE at that depth returns 1.
         */
        int getExitDirection() {
            this.charIndex = this.length;
            int nestingDepth = 0;
            int charsSinceLastTag = 0;
            while (this.charIndex > 0) {
                switch (previousDirectionality()) {
                    case (byte) 0:
                        if (nestingDepth == 0) {
                            return -1;
                        }
                        if (charsSinceLastTag == 0) {
                            charsSinceLastTag = nestingDepth;
                        }
                        break;
                    case (byte) 1:
                    case (byte) 2:
                        if (nestingDepth == 0) {
                            return 1;
                        }
                        if (charsSinceLastTag == 0) {
                            charsSinceLastTag = nestingDepth;
                        }
                        break;
                    case (byte) 9:
                        break;
                    case (byte) 14:
                    case (byte) 15:
                        if (charsSinceLastTag == nestingDepth) {
                            return -1;
                        }
                        nestingDepth--;
                        break;
                    case (byte) 16:
                    case (byte) 17:
                        if (charsSinceLastTag == nestingDepth) {
                            return 1;
                        }
                        nestingDepth--;
                        break;
                    case (byte) 18:
                        nestingDepth++;
                        break;
                    default:
                        if (charsSinceLastTag == 0) {
                            charsSinceLastTag = nestingDepth;
                        }
                        break;
                }
            }
            return 0;
        }
    }

    static {
        // Both instances use the same flags and heuristic that Builder.init sets, which is what
        // lets build return them.
        boolean isRtlContext = false;
        DEFAULT_LTR_INSTANCE = new BidiFormatter(isRtlContext, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    }

    BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristic defaultTextDirectionHeuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.defaultTextDirectionHeuristic = defaultTextDirectionHeuristic;
    }

    private static int getEntryDir(CharSequence str) {
        return new DirectionalityEstimator(str, false).getEntryDirection();
    }

    /**
     * Gives the mark to append so that following text keeps the context direction. It is a
     * left-to-right mark in a left-to-right context when the text is right-to-left or ends
     * right-to-left, and the mirror for right-to-left; otherwise it is empty.
     */
    private String markAfter(CharSequence str, TextDirectionHeuristic heuristic) {
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!this.isRtlContext && (isRtl || getExitDir(str) == 1)) {
            return LRM_STRING;
        }
        if (this.isRtlContext && (!isRtl || getExitDir(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    /**
     * Uses the same rule as markAfter, tested against the first strong character instead.
     */
    private String markBefore(CharSequence str, TextDirectionHeuristic heuristic) {
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!this.isRtlContext && (isRtl || getEntryDir(str) == 1)) {
            return LRM_STRING;
        }
        if (this.isRtlContext && (!isRtl || getEntryDir(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    private static int getExitDir(CharSequence str) {
        return new DirectionalityEstimator(str, false).getExitDirection();
    }

    /**
     * Returns the shared instance that matches the default locale's direction.
     */
    public static BidiFormatter getInstance() {
        return new Builder().build();
    }

    static boolean isRtlLocale(Locale locale) {
        return LayoutDirectionUtils.getLayoutDirection(locale) == 1;
    }

    public boolean getStereoReset() {
        return (this.flags & 2) != 0;
    }

    public CharSequence unicodeWrap(CharSequence str) {
        return wrapWithDirection(str, this.defaultTextDirectionHeuristic, true);
    }

    /**
     * Returns null for null input. Example: in a left-to-right context with right-to-left text and
     * isolate true, the result is LRM, RLE, text, PDF, LRM. Text whose direction matches the
     * context gets no embedding, and it gets marks only if its first or last strong character
     * differs from the context.
     */
    public CharSequence wrapWithDirection(CharSequence str, TextDirectionHeuristic heuristic, boolean isolate) {
        if (str == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The leading mark needs both the stereo-reset flag and isolation, while the trailing mark
        // needs isolation only.
        if (getStereoReset() && isolate) {
            result.append(markBefore(str, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR));
        }
        if (isRtl != this.isRtlContext) {
            // Right-to-left or left-to-right embedding, closed by a pop directional formatting
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }
        if (isolate) {
            result.append(markAfter(str, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR));
        }
        return result;
    }
}
