/*
 * Supplies InputStream-typed asset loading to FetcherBase: the constructor passes the AssetManager
 * and path upward, openAsset opens that path with AssetManager.open, and close simply closes the
 * stream it is given.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends FetcherBase<InputStream> {
  public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
    super(assetManager, assetPath);
  }

  @Override
  protected void close(InputStream data) throws IOException {
    data.close();
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  protected InputStream openAsset(AssetManager assetManager, String path) throws IOException {
    return assetManager.open(path);
  }
}
