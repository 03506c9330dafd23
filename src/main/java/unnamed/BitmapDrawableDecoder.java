/*
 * Decodes a source into a Bitmap through the wrapped decoder, then wraps that bitmap resource as a
 * BitmapDrawable resource built with the given Resources. Both steps use the inner decoder. It
 * decides whether a source can be handled, and it does the decoding. This class adds only the
 * wrapping step.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
  private final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
  private final Resources resources;

  public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> decoder) {
    this.resources = Requires.checkNotNull(resources);
    bitmapDecoder = Requires.checkNotNull(decoder);
  }

  @Override
  public Resource2<BitmapDrawable> decode(
      DataType source, int width, int height, DecodeOptions options)
      throws IOException {
    Resource2<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height, options);
    // The bitmap result is passed on as it is, so whatever the inner decoder returns is what gets
    // wrapped.
    return BitmapDrawableResources.wrap(resources, bitmapResource);
  }

  @Override
  public boolean handles(DataType source, DecodeOptions options) throws IOException {
    return bitmapDecoder.handles(source, options);
  }
}
