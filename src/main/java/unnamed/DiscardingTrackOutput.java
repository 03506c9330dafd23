/*
 * Implements SampleSink by discarding everything it receives. Sample bytes are skipped either in
 * the in-memory buffer or in the DataReader, and format and metadata callbacks do nothing.
 * readData returns how many bytes it skipped, or -1 at the end of input when the caller allows
 * that.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;

public final class DiscardingTrackOutput implements SampleSink {

  @Override
  public void skipData(ParsableByteArray data, int size) {
    data.skipBytes(size);
  }

  @Override
  public int readData(DataReader input, int length, boolean allowEndOfInput)
      throws AssetDataSource.AssetDataSourceException,
          ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException,
          HttpDataSource.HttpDataSourceException,
          RawResourceDataSource.RawResourceDataSourceException,
          UdpDataSource.UdpDataSourceException, EOFException, InterruptedException {
    // The count from skip is returned unchanged, so a skip shorter than length is passed on as is.
    int bytesRead = input.skip(length);
    // -1 marks the end of the input
    if (bytesRead == -1) {
      if (allowEndOfInput) {
        return -1;
      }
      // When the caller does not accept end of input, reaching it is raised as EOFException
      // instead of returning -1.
      throw new EOFException();
    }
    return bytesRead;
  }

  @Override
  public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoInfo cryptoData) {
    // Do nothing.
  }

  @Override
  public void setFormat(ItemSource format) {
    // Do nothing.
  }
}
