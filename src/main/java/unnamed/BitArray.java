package unnamed;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 *
 */
public final class BitArray implements Cloneable {

  /**
   * Bit i is stored in bits[i / 32] at position i & 31, with the lowest position first.
   */
  private int[] bits;
  private int size;

  public BitArray() {
	this.size = 0;
    this.bits = new int[1];
  }

  private void ensureCapacity(int size) {
    // Grows to exactly the words needed, for example 33 bits gives 2 ints, and copies the old
    // words.
    if (size > bits.length << 5) {
      int[] newBits = makeArray(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      this.bits = newBits;
    }
  }

  private static int[] makeArray(int size) {
    return new int[(size + 31) / 32];
  }

  /**
   * Appends one bit to the bit array
   */
  public void addBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
		bits[size / 32] |= 1 << (size & 0x1F);
    }
	size++;
  }

  /**
   * Appends {@code size} bits from {@code other}.
   * @param other bit array to append
   */
  public void appendAll(BitArray other) {
	// Size is read once, so appending an array to itself copies only its original bits.
	final int otherSize = other.size;
    ensureCapacity(size + otherSize);
	for(int i = 0; i < otherSize; i++) {
		this.addBit(other.getBit(i));
	}
  }

  /**
   * Appends the lowest {@code numBits} bits of {@code value} into the array, starting at the
   * highest of those bits.
   *
   * @param value int containing bits to append
   * @param numBits how many bits to append
   */
  public void addBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    ensureCapacity(size + numBits);
    // Bits are appended highest first: value 5 with numBits 3 appends 1, 0, 1. numBits 0 appends
    // nothing.
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
		this.addBit( ( value >> (numBitsLeft - 1)&0x0001) == 1);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
	// Whole backing arrays are compared, so equal bits held in arrays of different lengths are
	// unequal.
	return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public BitArray clone() {
	  // The clone gets its own copy of the words, so later changes to one do not affect the other.
	  return new BitArray(bits.clone(), this.size);
  }

  @Override
  public int hashCode() {
	return 31 * size + Arrays.hashCode(bits);
  }

  /**
   *
   * @param i bit to get
   * @return true iff bit i is set
   */
  public boolean getBit(int i) {
    return (this.bits[i / 32] & 1 << (i & 0x1F)) != 0;
  }

  /**
   *
   * @return the number of bits
   */
  public int getSize() {
	return this.size;
  }

  public int getSizeInBytes() {
	  // Rounds up: 9 bits need 2 bytes.
	  return (size + 7) / 8;
  }

  /**
   * Reads 8*len bits starting at offset, putting the first bit in the highest position:
   * 1,0,0,0,0,0,0,1 gives 0x81.
   */
  public void writeBytes(int offset, byte[] array, int off, int len) {
    int currentByte = 0;
    int bit = 0;
    for (int i = 0; i < len; i++) {
      currentByte = 0;
      bit = 0;
      for (int j = 0; j < 8; j++) {
        if (getBit(offset)) {
          currentByte |= 1 << (7 - bit);
        }
        bit++;
		offset++;
      }
	  array[off + i] = (byte) currentByte;
    }
  }

  /**
   * Sets this array to bit-wise XOR of this array and the other array.
   */
  public void xorWith(BitArray other) {
    // Only arrays of the same bit count can be combined.
    if (this.size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      // The last byte could be incomplete (i.e. not have 8 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      bits[i] ^= other.bits[i];
    }
  }

  @Override
  public String toString() {
	  StringBuilder result = new StringBuilder(size + size / 8 + 1);
	  for (int i = 0; i < this.size; i++) {
		// Prints a space before each group of 8 bits, X for set and . for clear.
		if ((i & 0x07) == 0) {
		  result.append(' ');
		}
		result.append(getBit(i) ? 'X' : '.');
	}
	return result.toString();
  }

  /**
   * Keeps the given array as is, without copying it.
   */
  BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }
}
