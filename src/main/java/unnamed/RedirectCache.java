/*
 * Stores and follows URL redirects in a lazily created disk cache. saveRedirect writes the
 * resolved URL as the entry for the requested one, and resolveRedirect follows stored entries from
 * URL to URL until one has none. Write failures are ignored, and read failures yield null.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

class RedirectCache {
	static final String TAG = "ti2";
	private static final String REDIRECT_KEY = RedirectCache.class.getSimpleName() + "_Redirect";
	private static DiskCache cache;

	static void saveRedirect(Uri requestedUri, Uri resolvedUri) {
		if(requestedUri == null || resolvedUri == null) return;

		OutputStream out = null;
		try {
			out = getCache().openOutputStream(requestedUri.toString(), REDIRECT_KEY);
			out.write(resolvedUri.toString().getBytes());
		} catch(IOException e) {
			//ignore
		} finally {
			FeatureToggles.close(out);
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one DiskCache.
	 */
	static synchronized DiskCache getCache() {
		if(cache == null) {
			cache = new DiskCache(TAG, new DiskCache.Options());
		}
		return cache;
	}

	static Uri resolveRedirect(Uri uri) {
		if(uri == null) return null;

		String currentUrl = uri.toString();
		InputStreamReader ir = null;
		try {
			boolean hasRedirect = false;
			while(true) {
				InputStream is = getCache().openInputStream(currentUrl, REDIRECT_KEY);
				if(is != null) {
					hasRedirect = true;
					ir = new InputStreamReader(is);

					int size = 128;
					char[] buffer = new char[size];

					final StringBuilder out = new StringBuilder();

					int read;
					while((read = ir.read(buffer, 0, buffer.length)) > 0) {
						out.append(buffer, 0, read);
					}

					FeatureToggles.close(ir);
					currentUrl = out.toString();
					continue;
				}
				break;
			}

			// Returns null, not the input, when the starting URL has no entry. For example, with
			// a→b and b→c stored, resolving a gives c.
			return hasRedirect ? Uri.parse(currentUrl) : null;
		} catch(IOException e) {
			return null;
		} finally {
			FeatureToggles.close(ir);
		}
	}
}
