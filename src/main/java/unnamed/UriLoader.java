/*
 * Turns a Uri into load data for the file, android.resource and content schemes, with a pluggable
 * factory choosing the fetcher. Each nested factory is both the ModelLoaderFactory that builds a
 * UriLoader around itself and the fetcher factory that loader calls. The three factories differ
 * only in the data type they fetch through a ContentResolver: asset file descriptor, parcel file
 * descriptor or input stream.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Schemes are compared as exact strings in a fixed, unmodifiable set.
     */
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(
                    ContentResolver.SCHEME_FILE,
                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                    ContentResolver.SCHEME_CONTENT)));

    private final UriFetcherFactory<Data> dataFetcherFactory;

    public interface UriFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri model);
    }

    public UriLoader(UriFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height,
                                        DecodeOptions options) {
        // Width, height and options play no part; the key wraps only the uri, and the fetcher
        // comes from the factory given to the constructor.
        return new LoadData<>(new UriKey(uri), dataFetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(Uri model) {
        // A uri with no scheme gives null, which the set does not contain, so such a uri is not
        // handled; an http uri is rejected the same way.
        return SUPPORTED_SCHEMES.contains(model.getScheme());
    }
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            UriFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri model) {
            return new AssetFileDescriptorFetcher(contentResolver, model);
        }
        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // The multi-model factory is not used; the loader is built directly around this
            // factory.
            return new UriLoader<>(this);
        }

    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            UriFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri model) {
            return new ParcelFileDescriptorFetcher(contentResolver, model);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Like the asset variant, this builds a loader whose fetchers return parcel file
            // descriptors for the uri.
            return new UriLoader<>(this);
        }
    }

    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            UriFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri model) {
            // Opens the uri through the content resolver as an input stream when the fetcher runs.
            return new StreamFetcher(contentResolver, model);
        }
    }
}
