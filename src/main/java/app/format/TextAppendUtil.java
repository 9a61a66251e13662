package app.format;

public final class TextAppendUtil {

    // Appends the text and the character, then returns the builder's whole content
    public static String appendToString(StringBuilder builder, String text, char suffix) {
        // The builder itself is changed, so repeated calls accumulate. A null text appends "null".
        return builder.append(text).append(suffix).toString();
    }
}
