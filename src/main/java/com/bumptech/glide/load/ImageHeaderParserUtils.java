/*
 * Detects an image's EXIF-style orientation or its image type by trying a list of
 * ImageHeaderParser instances in order until one gives a definite answer. Each public entry point
 * wraps its source (a file descriptor rewinder, an InputStream or a ByteBuffer) in a small
 * OrientationParser or TypeParser callback. That callback knows how to feed one parser and how to
 * restore the source afterwards. runOrientationParsers and runTypeParsers then share one loop that
 * stops at the first result other than -1 or UNKNOWN. Because the source is restored between
 * attempts, every parser reads from the same starting point, and the list order sets priority.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.ArrayPool;
import unnamed.MarkableInputStream;

/**
 * Helper class for fetching image  orientation and  types from {@link ImageHeaderParser}s.
 */
public final class ImageHeaderParserUtils {

    /**
     * Returns the orientation for the file behind the given rewinder if it can be parsed or -1 otherwise.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers,
                                     ParcelFileDescriptorRewinder rewinder, final ArrayPool options) throws IOException {
        // Each parser gets its own freshly opened stream over the rewound descriptor, so one
        // parser's reads never shift the position another parser starts from.
        return runOrientationParsers(parsers, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new MarkableInputStream(
                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
                    // The same pool passed as options backs both the wrapping stream and the
                    // parser's own buffers.
                    return parser.getOrientation(is, options);
                } finally {
                    // A failure on close is swallowed so it cannot replace the parser's result or
                    // the parser's own exception.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    // The rewinder is called again after the stream is closed, as well as before
                    // it is opened, so the descriptor is rewound between attempts and after the
                    // last one.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Returns the orientation within the InputStream if its parsed or -1.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers,
                                     final InputStream is, final ArrayPool options) throws IOException {
        // A null stream yields -1 without consulting any parser, the same value as "no parser
        // could tell".
        if (is == null) {
            return -1;
        }

        // Wrap the argument InputStream to limit the amount read from its internal buffer.
        final InputStream markableStream ;
        // Streams that already support mark/reset are used as they are; others are wrapped so that
        // the reset done after each attempt is possible.
        if (!is.markSupported()) {
            markableStream = new MarkableInputStream(is, options);
        } else {
            markableStream = is;
        }

        // 5 * 1024 * 1024 = 5,242,880 bytes; each parser's reads must stay within this limit for
        // reset to return to the mark reliably.
        final int readAheadLimit = 5 * 1024 * 1024;
        markableStream.mark(readAheadLimit);

        return runOrientationParsers(parsers, new OrientationParser() {
            @Override
            public int parse(ImageHeaderParser parser) throws IOException {
                try {
                    // After the final reset the caller's stream is back at the position it had
                    // when this method was called.
                    return parser.getOrientation(markableStream, options);
                } finally {
                    // Reset after every attempt to limit the total amount read.
                    markableStream.reset();
                }
            }
        });
    }

    /**
     * Callback that feeds one parser from whatever source the caller holds and restores that
     * source afterwards.
     */
    private interface OrientationParser {
        int parse(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the first result other than -1; e.g. for parsers [A → -1, B → 6, C], it returns 6
     * and C is never called. An empty list gives -1, and a null list is not allowed.
     */
    private static int runOrientationParsers(List<ImageHeaderParser> parsers,
                                             OrientationParser parser) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            int result = parser.parse(imageHeaderParser);
            if (result != -1) {
                return result;
            }
        }

        return -1;
    }

    /**
     * Type counterpart of the descriptor-based getOrientation: it opens one stream per parser and
     * rewinds the descriptor before and after each attempt.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                      ParcelFileDescriptorRewinder rewinder, final ArrayPool options) throws IOException {
        return runTypeParsers(
                parsers,
                new TypeParser() {
                    @Override
                    public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is = new MarkableInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), options);
                            // Unlike getOrientation, getType is given only the stream, so the pool
                            // is used here just for the wrapping stream.
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * A null stream gives UNKNOWN. Otherwise the stream is marked once and reset after each
     * parser, exactly as in the stream-based getOrientation.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                      final InputStream is, final ArrayPool options) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        // Wrap the argument InputStream to limit the amount read from its internal buffer.
        final InputStream markableStream;
        if (!is.markSupported()) {
            markableStream = new MarkableInputStream(is, options);
        } else {
            markableStream = is;
        }

        // Same 5,242,880-byte read-ahead limit as the orientation path.
        final int readAheadLimit = 5 * 1024 * 1024;
        markableStream.mark(readAheadLimit);

        return runTypeParsers(
                parsers,
                new TypeParser() {
                    @Override
                    public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(markableStream);
                        } finally {
                            // Reset after every attempt to limit the total amount read.
                            markableStream.reset();
                        }
                    }
                });
    }

    /**
     * The buffer position is restored after every parser, so each parser in the list sees the
     * same starting bytes.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, final ByteBuffer byteBuffer)
            throws IOException {
        // A null buffer gives UNKNOWN without calling any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return runTypeParsers(
                parsers,
                new TypeParser() {
                    @Override
                    public ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException {
                        // The position is saved per attempt; e.g. if it is 10 and a parser
                        // advances it to 40, the finally block puts it back to 10 for the next
                        // parser and for the caller.
                        final int position = byteBuffer.position();
                        try {
                            return parser.getType(byteBuffer);
                        } finally {
                            byteBuffer.position(position);
                        }
                    }
                });
    }

    /**
     * Type-detection twin of OrientationParser, with UNKNOWN playing the role of -1.
     */
    private interface TypeParser {
        ImageHeaderParser.ImageType parse(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the first type that is not UNKNOWN, in list order; an empty list returns UNKNOWN.
     */
    private static ImageHeaderParser.ImageType runTypeParsers(
            List<ImageHeaderParser> parsers, TypeParser parser) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            ImageHeaderParser.ImageType result = parser.parse(imageHeaderParser);
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }


}
