package unnamed;

import java.io.IOException;

/**
 * An operation that accepts two input arguments, returns no result and may throw an
 * {@link IOException}.
 *
 * @param <T> the type parameter of the operation
 */
public interface IoBiConsumer<T> {

    /**
     * Performs this operation on the given arguments.
     *
     * @param first the first input argument
     * @param second the second input argument
     * @throws IOException if something goes wrong processing the input.
     */
    void accept(Object first, Object second) throws IOException;
}
