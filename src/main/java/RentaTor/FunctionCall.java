package RentaTor;

import java.util.List;

/**
 * A call of a function with its arguments; the operators + - * / and the unary minus are calls named by their
 * sign.
 */
public class FunctionCall extends ColumnExpression {
    private final List<Expression> arguments;

    public FunctionCall(String name, List<Expression> arguments) {
        super(name, null, null);
        this.arguments = arguments;
    }

    public List<Expression> getArguments() {
        return this.arguments;
    }

    @Override
    public String toString() {
        String name = getName();
        if ("+-*/".contains(name) && this.arguments.size() == 2) {
            return "(" + this.arguments.get(0) + " " + name + " " + this.arguments.get(1) + ")";
        }
        if ("-".equals(name) && this.arguments.size() == 1) {
            return "-" + this.arguments.get(0);
        }
        StringBuilder text = new StringBuilder(name).append('(');
        for (int i = 0; i < this.arguments.size(); i++) {
            text.append(i > 0 ? ", " : "").append(this.arguments.get(i));
        }
        return text.append(')').toString();
    }
}
