package RentaTor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the connection's log through java.util.logging; level 1 is an error, higher levels are details.
 */
public class ConnectionLogger {
    private static final Logger LOG = Logger.getLogger("RentaTor");

    public void log(int level, String topic, String message) {
        LOG.log(level <= 1 ? Level.WARNING : Level.FINE, topic + ": " + message);
    }
}
