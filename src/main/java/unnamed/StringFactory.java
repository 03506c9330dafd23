package unnamed;

/**
 * Factory whose get always returns a fresh call to StringModule.provideString.
 */
public final class StringFactory implements ValueFactory<String> {
    /**
     * Returns the shared factory instance.
     */
    public static StringFactory none() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the string from {@link StringModule#provideString()}, which must not be null.
     */
    public static String provideString() {
        // A null from the module throws here with the given message, never reaching callers.
        return FactoryChecks.checkNotNull(StringModule.provideString(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString();
    }

    /**
     * Holder class keeps the instance lazy and thread safe through class loading.
     */
    private static final class SingletonHolder {
        private static final StringFactory INSTANCE = new StringFactory();
    }
}
