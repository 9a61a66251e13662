package app.text;

public final class StringBuilderFactory {

    /** A builder that starts with the given text. */
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

}
