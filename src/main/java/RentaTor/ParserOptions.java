package RentaTor;

/**
 * The options a JSON reader is built with: the command its records are read into, a new one of its own.
 */
public class ParserOptions {

    public Command build() {
        return new Command();
    }
}
