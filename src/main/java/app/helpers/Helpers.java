package app.helpers;

/**
 * String building shared by the app and the classroom SDK.
 */
public class Helpers {

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilderPair(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concatObject(String text, Object value) {
        return text + value;
    }
}
