/*
 * Decodes a mesh projection from a byte array. The data either starts with a wrapper box, whose
 * children are searched for a block, or is that block itself; the block may be raw-deflated before
 * its boxes are walked. Each mesh box becomes a Projection.Mesh, read as a float table, vertices
 * whose five attributes are delta-coded indexes into that table, and groups of delta-coded vertex
 * indexes. Reading past the end of the array throws ArrayIndexOutOfBoundsException, which parse
 * turns into null, the same result as any failed check.
 */
package unnamed;

import java.util.ArrayList;
import java.util.zip.Inflater;

/**
 * Parses mesh data into a {@link Projection}.
 */
public final class Mp4MetadataParser {

    /**
     * Returns {@code null} if the data is not in a supported format, or is malformed.
     */
    public static Projection parse(byte[] data, int filename) {
        ParsableByteArray buffer = new ParsableByteArray(data);
        ArrayList<Projection.Mesh> segments = null;
        try {
            // Check whether the data starts with a container box.
            if (checkBoxType(buffer)) {
                segments = findContainer(buffer);
            } else {
                segments = readCompressedBlock(buffer);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Malformed (end of the data reached early).
        }
        // Null from a helper means the layout is unsupported or malformed.
        if (segments == null) {
            return null;
        }

        // Only one or two meshes form a projection; zero, three or more give null.
        switch (segments.size()) {
            case 2:
                return new Projection(segments.get(0), segments.get(1), filename);
            case 1:
                return new Projection(segments.get(0), filename);
            default:
                return null;
        }
    }

    /**
     * Reads the 4-byte box type after the box size, and then resets the position of the buffer to
     * the beginning.
     */
    private static boolean checkBoxType(ParsableByteArray buffer) {
        // Skips the 4-byte size of the first box and compares its type with a fixed constant; the
        // position is reset so both paths start at offset 0.
        buffer.skipBytes(4);
        int boxType = buffer.readInt();
        buffer.setPosition(0);
        return (boxType == 1886547818);
    }

    private static Projection.Mesh readSegment(ParsableByteArray buffer) {
        int timestampsSize = buffer.readInt();

        // Caps the counts read from the data, so a bad count cannot force a huge allocation.
        if (timestampsSize < 0 || timestampsSize > 10000) {
            return null;
        }
        float[] timestamps = new float[timestampsSize];
        for (int i = 0; i < timestampsSize; i++) {
            float timestamp = buffer.readFloat();
            timestamps[i] = timestamp;
        }

        int vertexCount = buffer.readInt();

        if (vertexCount < 0 || vertexCount > 32000) {
            return null;
        }

        // The index width in bits is ceil(log2(2 * size)); for example, 100 floats give log2(200)
        // ≈ 7.64, so 8 bits, which leaves room for a signed delta.
        int timestampIndexBits = (int) Math.ceil(Math.log(timestampsSize * 2.0) / Math.log(2));
        ParsableBitArray bitReader = new ParsableBitArray(buffer.data);
        bitReader.setPosition(buffer.getPosition() * 8);

        float[] vertices = new float[vertexCount * 5];
        int decodedVertexIndex = 0;
        int[] previousIntArrayValues = new int[5];
        for (int i = 0; i < vertexCount; i++) {
            for (int attributeIndex = 0; attributeIndex < 5; attributeIndex++) {
                // Each index is stored as a zig-zag encoded delta to the previous one.
                int index = zigZagDecode(bitReader.readBits(timestampIndexBits))
                        + previousIntArrayValues[attributeIndex];
                if (index >= timestampsSize || index < 0) {
                    return null;
                }
                vertices[decodedVertexIndex++] = timestamps[index];
                // Each of the five attributes keeps its own previous index, so its deltas run
                // across vertices one attribute at a time.
                previousIntArrayValues[attributeIndex] = index;
            }
        }

        // Skip to the next byte boundary.
        bitReader.setPosition((bitReader.getPosition() + 7) & -8);

        // The rounding just before this moves bit 13 to bit 16, since (13 + 7) & -8 is 16, so the
        // group count starts on a byte boundary.
        int groupCount = bitReader.readBits(32);

        // Each group header alone takes 48 bits, so the count cannot exceed what is left.
        long remainingBits = (long) buffer.limit() * 8 - bitReader.getPosition();
        // For example, 480 bits left allow at most 10 groups; a negative value means the top bit
        // of the count was set.
        if (groupCount < 0 || groupCount > remainingBits / 48) {
            return null;
        }

        Projection.SubMesh[] groups = new Projection.SubMesh[groupCount];

        for (int i = 0; i < groupCount; i++) {
            int materialIndex = bitReader.readBits(8);
            int flags = bitReader.readBits(8);
            int triangleCount = bitReader.readBits(32);

            if (triangleCount < 0 || triangleCount > 128000) {
                return null;
            }
            float[] positions = new float[triangleCount * 3];
            float[] textureCoordinates = new float[triangleCount * 2];
            int intArrayValue = 0;
            // Vertex indexes use the same width rule applied to vertexCount; 1000 vertices give
            // ceil(log2(2000)) = 11 bits.
            int binaryDigitCount = (int) (Math.ceil(Math.log(vertexCount * 2.0) / Math.log(2)));

            for (int triangleIndex = 0; triangleIndex < triangleCount; triangleIndex++) {
                // The vertex index is a running sum of zig-zag deltas and is checked against the
                // vertex table before each lookup.
                intArrayValue += zigZagDecode(bitReader.readBits(binaryDigitCount));

                if (intArrayValue < 0 || intArrayValue >= vertexCount) {
                    return null;
                }

                // Attributes 0 to 2 of the chosen vertex become a position, and attributes 3 and 4
                // become a texture coordinate.
                positions[triangleIndex * 3] = vertices[intArrayValue * 5];
                positions[triangleIndex * 3 + 1] = vertices[intArrayValue * 5 + 1];
                positions[triangleIndex * 3 + 2] = vertices[intArrayValue * 5 + 2];
                textureCoordinates[triangleIndex * 2] = vertices[intArrayValue * 5 + 3];
                textureCoordinates[triangleIndex * 2 + 1] = vertices[intArrayValue * 5 + 4];
            }

            groups[i] = new Projection.SubMesh(materialIndex, positions, textureCoordinates, flags);
        }

        return new Projection.Mesh(groups);
    }

    private static ArrayList<Projection.Mesh> readCompressedBlock(ParsableByteArray buffer) {
        // The first byte must be 0.
        if (buffer.readUnsignedByte() != 0) {
            return null;
        }

        // Skips the rest of the 8-byte header, then reads a 4-byte constant that chooses between a
        // deflated body and a stored one; any other value gives null.
        buffer.skipBytes(7);
        int compressionType = buffer.readInt();

        if (compressionType == 1684433976) {
            // Reached if data is compressed: inflate it first.
            ParsableByteArray decompressedBuffer = new ParsableByteArray();
            // true selects raw deflate data with no zlib header; end() in finally frees the
            // inflater's native memory even when inflating fails.
            Inflater decompressor = new Inflater(true);
            try {
                if (!com.google.android.exoplayer2.util.Util.inflate(buffer, decompressedBuffer, decompressor)) {
                    return null;
                }
            } finally {
                decompressor.end();
            }
            buffer = decompressedBuffer;
        } else if (compressionType != 1918990112) {
            return null;
        }
        return readBoxes(buffer);
    }

    private static ArrayList<Projection.Mesh> findContainer(ParsableByteArray buffer) {
        buffer.skipBytes(8);
        int boxOffset = buffer.getPosition();
        int boxEnd = buffer.limit();
        while (boxOffset < boxEnd) {
            int boxSize = buffer.readInt();
            int newBoxEnd = boxOffset + boxSize;
            // A size that does not move forward, such as 0 or a negative value, or one that runs
            // past the limit ends the walk, so the loop cannot stall; for example, offset 8 with
            // size 24 ends at 32.
            if (newBoxEnd <= boxOffset || newBoxEnd > boxEnd) {
                break;
            }
            int type = buffer.readInt();
            if (type == 2037673328
                    || type == 1836279920) {
                // Narrows the buffer to this child so the block reader cannot read into the boxes
                // that follow.
                buffer.setLimit(newBoxEnd);
                return readCompressedBlock(buffer);
            }
            buffer.setPosition(newBoxEnd);
            boxOffset = newBoxEnd;
        }
        return null;
    }

    private static ArrayList<Projection.Mesh> readBoxes(ParsableByteArray buffer) {
        ArrayList<Projection.Mesh> segments = new ArrayList<>();
        int boxOffset = buffer.getPosition();
        int boxEnd = buffer.limit();
        while (boxOffset < boxEnd) {
            int boxSize = buffer.readInt();
            int newBoxEnd = boxOffset + boxSize;
            if (newBoxEnd <= boxOffset || newBoxEnd > boxEnd) {
                // Unlike in findContainer, a bad size here fails the whole parse.
                return null;
            }

            // Only boxes of this type are decoded and the rest are skipped; one failed mesh
            // discards every mesh.
            if (buffer.readInt() == 1835365224) {
                Projection.Mesh container = readSegment(buffer);
                if (container == null) {
                    return null;
                }
                segments.add(container);
            }
            // Jumping to the box end resyncs the position however much readSegment consumed.
            buffer.setPosition(newBoxEnd);
            boxOffset = newBoxEnd;
        }
        return segments;
    }

    private static int zigZagDecode(int n) {
        // Maps 0, 1, 2, 3 to 0, -1, 1, -2: the low bit gives the sign and the remaining bits give
        // the magnitude.
        return ((n >> 1) ^ -(n & 1));
    }
}
