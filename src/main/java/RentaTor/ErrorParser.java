package RentaTor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Finds the error message in an error answer at the error paths: the last path the answer has gives it, so that
 * "/json/error_message" wins over "/json/error" when both are listed in that order.
 */
public class ErrorParser {
    private final ArrayList<String> paths = new ArrayList<String>();

    /**
     * @param settings the paths under "errormessagepath"
     */
    public ErrorParser(Hashtable<String, String[]> settings) {
        String[] messagePaths = settings.get("errormessagepath");
        if (messagePaths != null) {
            this.paths.addAll(Arrays.asList(messagePaths));
        }
    }

    public ErrorParser(List<String> paths) {
        this.paths.addAll(paths);
    }

    /**
     * The message, null when the answer is no JSON or has none.
     */
    public String getMessage(String body) {
        JsonNavigator json = new JsonNavigator();
        json.setLenient(true);
        json.setInput(body);
        json.parse();
        String message = null;
        for (String path : this.paths) {
            if (json.selectPath(path) && !Util.isBlank(json.getValue())) {
                message = json.getValue();
            }
        }
        return message;
    }
}
