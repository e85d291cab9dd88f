package common.strings.build.helper;

/**
 * Starts a StringBuilder with the given text.
 */
public class StringBuildHelper {

    private StringBuildHelper() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
