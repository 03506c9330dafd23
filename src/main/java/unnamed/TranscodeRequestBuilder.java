/*
 * Final subclass that binds its superclass's first type parameter to itself and adds no members.
 */
package unnamed;

import com.bumptech.glide.i;

public final class TranscodeRequestBuilder<TranscodeType> extends i<TranscodeRequestBuilder<TranscodeType>, TranscodeType> {
}
