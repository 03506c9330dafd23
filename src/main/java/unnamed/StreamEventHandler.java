/*
 * Callbacks for events on numbered streams: header blocks (with or without an end flag), data
 * frames read from a BufferedSource, and stream errors. DEFAULT_HANDLER accepts every event.
 */
package unnamed;

import java.util.List;

public interface StreamEventHandler {

  boolean onHeaders(int streamId, List<Header> headers);

  boolean onHeadersWithFlag(int streamId, List<Header> headers, boolean inFinished);

  boolean onDataFrame(int streamId, BufferedSource source, int length, boolean inFinished);

  void onStreamError(int streamId, okhttp3.internal.http2.a errorCode);

  /** Accepts every call and skips the bytes of each data frame. */
  StreamEventHandler DEFAULT_HANDLER = new StreamEventHandler() {
    @Override
    public boolean onHeaders(int streamId, List<Header> headers) {
      return true;
    }

    @Override
    public boolean onHeadersWithFlag(int streamId, List<Header> headers, boolean inFinished) {
      return true;
    }

    @Override
    public boolean onDataFrame(int streamId, BufferedSource source, int length, boolean inFinished) {
      // The frame's length bytes are consumed from the source and thrown away.
      source.skip(length);
      return true;
    }

    @Override
    public void onStreamError(int streamId, okhttp3.internal.http2.a errorCode) {

    }
  };
}
