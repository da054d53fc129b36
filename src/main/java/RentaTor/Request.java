package RentaTor;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameter values a statement is executed with, in the order of its '?' markers.
 */
public class Request {
    private final List<Object> parameters;

    public Request(List<Object> parameters) {
        this.parameters = parameters == null ? new ArrayList<Object>() : parameters;
    }

    public List<Object> getParameters() {
        return this.parameters;
    }
}
