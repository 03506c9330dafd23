/*
 * Copies an input stream to an output stream in fixed-size chunks, and reads a whole stream into a
 * byte array. Neither function closes either stream.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyTo (out: OutputStream, bufferSize: Int = 8192) : Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // read returns -1 at end of stream, which ends the loop. The count is a Long, so it can total
    // past the Int limit.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

fun InputStream.readBytes (): ByteArray {
    // available() only sets the starting capacity, which is at least 8192. The buffer grows as
    // more bytes arrive.
    val buffer = ByteArrayOutputStream(maxOf(8192, this.available()))
    this.copyTo(buffer)
    return buffer.toByteArray()
}
