/*
 * Wraps a non-null byte array as a resource whose size is the array length; recycling does
 * nothing, so the array stays usable afterwards.
 */
package unnamed;

public class ByteArrayResource implements Resource2<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = Requires.checkNotNull(data);
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public int size() {
        return this.data.length;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
