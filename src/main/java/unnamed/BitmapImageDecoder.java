/*
 * Wraps a ByteBuffer as an ImageDecoder source and passes it, with the requested size and options,
 * to ImageSourceBitmapDecoder, which builds the Bitmap resource.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An {@link ResourceDecoder} implementation for decoding {@link Bitmap}s from {@link ByteBuffer}.
 */
public final class BitmapImageDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
  private final ImageSourceBitmapDecoder decoder = new ImageSourceBitmapDecoder();

  @Override
  public Resource<Bitmap> decode(
      ByteBuffer source, int width, int height, Options options) throws IOException {
    ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
    return decoder.decode(imageSource, width, height, options);
  }

  /**
   * Accepts every buffer whatever its content or options.
   */
  @Override
  public boolean handles(ByteBuffer source, Options options) {
    return true;
  }
}
