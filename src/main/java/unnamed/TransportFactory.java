/*
 * Creates a TransportBackend from the given configuration object.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.f;

public interface TransportFactory {

	TransportBackend create(f config);
}
