/*
 * Computes and checks Poly1305 message authentication tags with a 32-byte one-time key.
 * computeUnrolled keeps the accumulator and the clamped r as five 26-bit limbs, folds in each
 * 16-byte block and multiplies modulo 2^130 - 5. It then fully reduces the result, adds the second
 * half of the key and writes a 16-byte little-endian tag. verifyTag recomputes the tag and
 * compares it with the one supplied.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

class Poly1305 {

    static byte[] computeUnrolled(byte[] key, byte[] data) {
        if (key.length != 32) {
            throw new IllegalArgumentException("The key length in bytes must be 32.");
        }
        // Bytes 0..15 give r. Reading at byte offsets 3, 6, 9 and 12 with right shifts of 2, 4, 6
        // and 8 starts the limbs at bits 26, 52, 78 and 104, and each mask keeps that limb's bits
        // except the ones Poly1305 clamping clears.
        long r0 = readUnsignedInt32(key, 0) & 67108863;
        long r1 = (readUnsignedInt32(key, 3) >> 2) & 67108611;
        long r2 = (readUnsignedInt32(key, 6) >> 4) & 67092735;
        long r3 = (readUnsignedInt32(key, 9) >> 6) & 66076671;
        long r4 = (readUnsignedInt32(key, 12) >> 8) & 1048575;
        // Limb products that land at or above 2^130 wrap back multiplied by 5, because 2^130 is
        // congruent to 5 modulo the prime, and these premultiplied values supply those terms.
        long rr1 = r1 * 5;
        long rr2 = r2 * 5;
        long rr3 = r3 * 5;
        long rr4 = r4 * 5;
        long acc0 = 0;
        long acc1 = 0;
        long acc2 = 0;
        long acc3 = 0;
        long acc4 = 0;
        byte[] buffer = new byte[17];
        // Empty data skips the loop and leaves the accumulator at zero, so the tag equals the last
        // 16 bytes of the key.
        for (int block = 0; block < data.length; block += 16) {
            loadBlock(buffer, data, block);
            long h0 = acc0 + (readUnsignedInt32(buffer, 0) & 67108863);
            long h1 = acc1 + ((readUnsignedInt32(buffer, 3) >> 2) & 67108863);
            long h2 = acc2 + ((readUnsignedInt32(buffer, 6) >> 4) & 67108863);
            long h3 = acc3 + ((readUnsignedInt32(buffer, 9) >> 6) & 67108863);
            // buffer[16] shifted left by 24 sets bit 128 of the block, since limb 4 starts at bit
            // 104. loadBlock sets that byte only for full 16-byte blocks.
            long h4 = acc4 + (readUnsignedInt32(buffer, 12) >> 8 | (buffer[16] << 24));
            long x0 = h0 * r0 + h1 * rr4 + h2 * rr3 + h3 * rr2 + h4 * rr1;
            long x1 = h0 * r1 + h1 * r0 + h2 * rr4 + h3 * rr3 + h4 * rr2 + (x0 >> 26);
            long x2 = h0 * r2 + h1 * r1 + h2 * r0 + h3 * rr4 + h4 * rr3 + (x1 >> 26);
            long x3 = h0 * r3 + h1 * r2 + h2 * r1 + h3 * r0 + h4 * rr4 + (x2 >> 26);
            long x4 = h0 * r4 + h1 * r3 + h2 * r2 + h3 * r1 + h4 * r0 + (x3 >> 26);
            // The carry out of the top limb wraps into limb 0 times 5, and limb 0's own carry
            // moves into limb 1.
            x0 = (x0 & 67108863) + (x4 >> 26) * 5;
            acc0 = x0 & 67108863;
            acc1 = (x1 & 67108863) + (x0 >> 26);
            acc2 = x2 & 67108863;
            acc3 = x3 & 67108863;
            acc4 = x4 & 67108863;
        }
        acc2 += acc1 >> 26;
        acc1 &= 67108863;
        acc3 += acc2 >> 26;
        acc2 &= 67108863;
        acc4 += acc3 >> 26;
        acc3 &= 67108863;
        acc0 += (acc4 >> 26) * 5;
        acc4 &= 67108863;
        acc1 += (acc0 >> 26);
        acc0 &= 67108863;
        // Adding 5 and taking 2^26 off the top limb computes h - (2^130 - 5). A negative top limb
        // means h was already below the prime.
        long b0 = (acc0 + 5);
        long b1 = (acc1 + (b0 >> 26));
        long b2 = (acc2 + (b1 >> 26));
        long b3 = (acc3 + (b2 >> 26));
        long b4 = (acc4 + (b3 >> 26)) - 67108864;
        // The sign bit spreads into all ones or all zeros, which selects between h and h - p with
        // masks instead of a branch.
        long negativeMask = b4 >> 63;
        long nonnegativeMask = ~negativeMask;
        acc0 = (acc0 & negativeMask) | (b0 & 67108863 & nonnegativeMask);
        acc1 = (acc1 & negativeMask) | (b1 & 67108863 & nonnegativeMask);
        acc2 = (acc2 & negativeMask) | (b2 & 67108863 & nonnegativeMask);
        acc3 = (acc3 & negativeMask) | (b3 & 67108863 & nonnegativeMask);
        acc4 = (acc4 & negativeMask) | (b4 & nonnegativeMask);
        // Repacks the 26-bit limbs into four 32-bit words and drops the bits above 128.
        long sum0 = (acc0 | (acc1 << 26)) & 4294967295L;
        long sum1 = ((acc1 >> 6) | acc2 << 20) & 4294967295L;
        long sum2 = ((acc2 >> 12) | acc3 << 14) & 4294967295L;
        long sum3 = ((acc3 >> 18) | acc4 << 8) & 4294967295L;
        // Bytes 16..31 of the key are added as a 128-bit number with carries between words. The
        // mask then drops the carry out of result3, giving the sum modulo 2^128.
        long start0 = readUnsignedInt32(key, 16);
        long result0 = sum0 + start0;
        long carry0 = result0 >> 32;
        long start1 = readUnsignedInt32(key, 20);
        long result1 = sum1 + start1 + carry0;
        long carry1 = result1 >> 32;
        long start2 = readUnsignedInt32(key, 24);
        long result2 = sum2 + start2 + carry1;
        long carry2 = result2 >> 32;
        long start3 = readUnsignedInt32(key, 28);
        long result3 = sum3 + start3 + carry2;
        byte[] output = new byte[16];
        writeAsUnsignedInt32(output, (result0 & 4294967295L), 0);
        writeAsUnsignedInt32(output, (result1 & 4294967295L), 4);
        writeAsUnsignedInt32(output, (result2 & 4294967295L), 8);
        writeAsUnsignedInt32(output, (result3 & 4294967295L), 12);
        return output;
    }

    private static void loadBlock(byte[] buffer, byte[] data, int blockStart) {
        // A trailing block shorter than 16 bytes, such as the last 4 of 20 bytes, gets a 1 written
        // right after its data and zeros up to index 16. A full block gets its 1 at index 16.
        int length = Math.min(16, data.length - blockStart);
        System.arraycopy(data, blockStart, buffer, 0, length);
        buffer[length] = (byte) 1;
        if (length != 16) {
            Arrays.fill(buffer, length + 1, buffer.length, (byte) 0x00);
        }
    }

    private static long readUnsignedInt32(byte[] buffer, int offset) {
        int b0 = (buffer[offset] & 0xFF);
        int b1 = (buffer[offset + 1] & 0xFF) << 8;
        int b2 = (buffer[offset + 2] & 0xFF) << 16;
        int b3 = (buffer[offset + 3] & 0xFF) << 24;
        return (b0 | b1 | b2 | b3) & 0xFFFFFFFFL;
    }

    private static void writeAsUnsignedInt32(byte[] output, long value, int offset) { //value is always an unsigned 32 bit value
        for (int i = 0; i < 4; i++) {
            output[offset + i] = (byte) (value & 0xFF);
            value >>= 8;
        }
    }

    static void verifyTag(byte[] key, byte[] data, byte[] tag)
            throws GeneralSecurityException {
        byte[] expected = computeUnrolled(key, data);
        if (ConstantTimeComparator.equal(expected, tag)) {
            return;
        }else{
            throw new GeneralSecurityException("invalid MAC");
        }
    }
}
