package unnamed;

import java.lang.reflect.Array;

/**
 * Represents the data of a grid of blocks. Useful to show its content as an image.
 */
public final class ByteBlockGrid {

    private final ByteBlock[] blocks;
    private final int width;
    private final int height;

    private int index;

    /**
     * Builds an instance with blocks of the specified size.
     *
     * @param blockWidth number of blocks
     * @param blockHeight height value used to size each block
     */
    ByteBlockGrid(int blockWidth, int blockHeight) {
        blocks = new ByteBlock[blockWidth];
        for (int i = 0; i < blocks.length; i++) {
            // Each block's size is derived from blockHeight: with blockHeight 2, (2 + 4) * 17 + 1
            // = 103.
            blocks[i] = new ByteBlock((blockHeight + 4) * 17 + 1);
        }
        this.width = blockWidth;
        this.height = blockHeight * 17;
        // index starts at -1, so advance() must run before the first currentBlock(). Otherwise the
        // array access throws.
        this.index = -1;
    }

    /**
     * Gets the current block.
     *
     * @return the current block.
     */
    ByteBlock currentBlock() {
        return blocks[index];
    }

    public byte[][] toByteMatrix(int roughness, int blobRoughness) {
        byte[][] result = (byte[][]) Array.newInstance(byte.class, width * blobRoughness, height * roughness);
        for (int index = 0; index < width * blobRoughness; ++index) {
            // Rows are filled bottom-up, each block repeated blobRoughness times. With width 3 and
            // blobRoughness 2, row 5 comes from block 0 and row 0 from block 2.
            result[width * blobRoughness - index - 1] =
                    blocks[index / blobRoughness].toBytes(roughness);
        }
        return result;
    }

    /** Advances to the next block. */
    void advance() {
        index++;
    }
}
