package RentaTor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Paths of the JSON reader: "/json/records/name" names members below the root, a "*" segment stands for any one
 * member (or array element); case and a trailing "/" do not count.
 */
public class PathUtil {

    /**
     * The segments of a path below the root: "/json/records/name/" gives [records, name].
     */
    public static ArrayList<String> segments(String path) {
        ArrayList<String> segments = new ArrayList<String>();
        String[] parts = Util.split(path == null ? "" : path, "/");
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty() && !(i == 1 && parts[i].equals("json"))) {
                segments.add(parts[i]);
            }
        }
        return segments;
    }

    public static boolean segmentMatches(String pattern, String segment) {
        return pattern.equals("*") || pattern.equalsIgnoreCase(segment);
    }

    /**
     * Whether the path matches the pattern segment by segment.
     */
    public static boolean matches(String pattern, String path) {
        ArrayList<String> patternSegments = segments(pattern);
        ArrayList<String> pathSegments = segments(path);
        if (patternSegments.size() != pathSegments.size()) {
            return false;
        }
        for (int i = 0; i < patternSegments.size(); i++) {
            if (!segmentMatches(patternSegments.get(i), pathSegments.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether one of the patterns matches the path.
     */
    public static boolean containsPath(Collection<String> patterns, String path) {
        for (String pattern : patterns) {
            if (matches(pattern, path)) {
                return true;
            }
        }
        return false;
    }
}
