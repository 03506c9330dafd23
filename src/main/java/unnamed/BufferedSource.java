/*
 * Declares a buffered byte source that is also a ReadableByteChannel. Callers can search it, check
 * or demand available bytes, peek, and read numbers, strings, byte strings, arrays or whole
 * contents into a Sink.
 */
package unnamed;

import java.io.EOFException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    /**
     * Deprecated; buffer() declares the same Buffer2 return type.
     */
    @Deprecated
    Buffer2 getBuffer();

    BufferedSource peek();

    long indexOf(ByteString bytes);

    long indexOfAny(ByteString byteString);

    long indexOfByte(byte b);

    long readAll(Sink sink);

    int readInt() throws EOFException;

    long readLongLe() throws EOFException;

    short readShort() throws EOFException;

    /**
     * Reports availability through its return value, whereas require throws EOFException.
     */
    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    String readString(Charset charset);

    boolean rangeEquals(long offset, ByteString byteString);

    Buffer2 buffer();

    boolean exhausted();

    void readFully(byte[] sink) throws EOFException;

    byte readByte() throws EOFException;

    int readIntLe() throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    short readShortLe() throws EOFException;

    void skip(long byteCount);

    String readUtf8();

    int select(Options options);

    byte[] readByteArray(long byteCount) throws EOFException;

}
