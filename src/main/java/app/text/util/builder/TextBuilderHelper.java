package app.text.util.builder;

public final class TextBuilderHelper {

    /**
     * Returns a StringBuilder that starts with the given text.
     */
    public static StringBuilder withPrefix(String prefix) {
        return new StringBuilder(prefix);
    }
}
