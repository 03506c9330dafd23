/*
 * Writes a span of image bytes, starting at start and running for length bytes, to a BitArray
 * through bits.d. A header is emitted before the first byte and, for spans of 32 to 62 bytes,
 * again before byte 31.
 */
package unnamed;

final class RangeWriteElement extends BaseWriteElement {
    private final short start;
    private final short length;

    RangeWriteElement(BaseWriteElement baseWriteElement, int start, int length) {
        super(baseWriteElement);
        this.start = (short)start;
        this.length = (short)length;
    }

    @Override
    public void writeBytes(BitArray bits, byte[] image) {
        for (int i = 0; i < this.length; ++i) {
            // Example: length 40 passes (31, 5) then (31, 5) at byte 0, and (31, 5) then (9, 5) at
            // byte 31. Length 100 passes (31, 5) then (69, 16) once.
            if (i == 0 || i == 31 && this.length <= 62) {
                bits.d(31, 5);
                if (this.length > 62) {
                    bits.d(this.length - 31, 16);
                } else if (i == 0) {
                    bits.d(Math.min(this.length, 31), 5);
                } else {
                    bits.d(this.length - 31, 5);
                }
            }
            bits.d(image[this.start + i], 8);
        }
    }

    @Override
    public String toString() {
        // The end is inclusive: start 10 with length 5 prints as <10::14>.
        return "<" + this.start + "::" + (this.start + this.length - 1) + '>';
    }
}
