package RentaTor;

/**
 * The code, category and message of an error, built step by step.
 */
public class ErrorInfo {
    private final int code;
    private final ErrorCategory category;
    private final String message;

    private ErrorInfo(int code, ErrorCategory category, String message) {
        this.code = code;
        this.category = category;
        this.message = message;
    }

    public static class Builder {
        private int code;
        private ErrorCategory category = ErrorCategory.SQL;
        private String message = "";

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder category(ErrorCategory category) {
            this.category = category;
            return this;
        }

        public Builder message(MessageSource source, String pattern, Object[] args) {
            this.message = source.format(pattern, args);
            return this;
        }

        public ErrorInfo build() {
            return new ErrorInfo(this.code, this.category, this.message);
        }
    }

    public ProviderException toException() {
        return new ProviderException(this.code, this.category, this.message);
    }
}
