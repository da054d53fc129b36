package RentaTor;

import java.util.ArrayList;
import java.util.List;

final class CreateStatement extends SqlStatement {
    private boolean ifNotExists = false;
    private ScopeType kind = null;
    private String name = null;
    private CloneableList<KeyValue> options = null;

    public CreateStatement() {
        super(null);

        this.options = new CloneableList<KeyValue>();
    }

    /**
     * Initializes an <code>CreateStatement</code> object.
     *
     * @param context The parser that supplies the tokens of the statement.
     * @throws Exception An exception occurred while creating the object.
     */
    public CreateStatement(StatementParser context) throws Exception {
        super(null);

        this.options = new CloneableList<KeyValue>();

        Token token = context.nextToken();

        if (token.is("DATABASE")) {
            this.kind = ScopeType.DATABASE;
        } else if (token.is("USER")) {
            this.kind = ScopeType.USER;
        } else {
            throw context.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", token.text, context.getPosition()));
        }

        // Optional 'IF EXISTS' sub-clause before the name.
        Token nameToken = context.nextToken();

        if (nameToken.is("IF")) {
            context.expect("EXISTS");

            nameToken = context.nextToken();

            this.ifNotExists = true;
        }

        if (nameToken.isEnd()) {
            throw context.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}", nameToken.text, context.getPosition()));
        }

        this.name = nameToken.text;

        if (this.kind == ScopeType.USER) {
            KeyValue pair = new KeyValue();

            pair.key = "PASSWORD";

            if (context.nextToken().text.equals("@")) {
                context.nextToken();
            }

            context.expect("IDENTIFIED");
            context.expect("BY");

            pair.value = context.nextToken().text;
            this.options.add(pair);
        } else {
            while (true) {
                KeyValue pair = new KeyValue();

                Token optionToken = context.nextToken();

                if (PlatformUtil.sameText("VERSION", optionToken.text)) {
                    pair.key = "VERSION";
                } else {
                    pair.key = optionToken.text;
                }

                context.expect("=");
                pair.value = context.nextToken().text;

                this.options.add(pair);

                if (!context.peekToken().is(",")) {
                    break;
                }

                context.nextToken();
            }
        }
    }

    /**
     * Determines whether the "IF EXISTS" clause was added.
     */
    public boolean isIfNotExists() {
        return this.ifNotExists;
    }

    /**
     * Gets the type of scope which should be created.
     */
    public ScopeType getKind() {
        return this.kind;
    }

    /**
     * Gets the name of the scope to be created.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets a <code>KeyValue</code> object that represents the pair key/value with the specified name.
     *
     * @param name A <code>String</code> that represents the name of the option during the search operation.
     * @return The option found; otherwise, <code>null</code> if no matches were found.
     */
    public KeyValue findOption(String name) {
        for (KeyValue pair : this.options) {
            if (PlatformUtil.sameText(pair.key, name)) {
                return pair;
            }
        }

        return null;
    }

    /**
     * Gets a list that contains the option names.
     *
     * @return A list that represents the option names available.
     */
    public List<String> getOptionNames() {
        ArrayList collection = new ArrayList();

        for (KeyValue pair : this.options) {
            collection.add(pair.key);
        }

        return collection;
    }

    /**
     * Executes an instruction previously generated; this statement does nothing.
     *
     * @param router A <code>StatementRouter</code> by which each statement is executed.
     * @throws Exception An exception occurred while executing the instruction.
     */
    @Override
    public void execute(StatementRouter router) throws Exception {
    }

    /**
     * Creates a new object that represents a copy of the current object.
     *
     * @return A copy of the current object.
     */
    @Override
    public Object clone() {
        CreateStatement statement = new CreateStatement();

        statement.kind = this.kind;
        statement.name = this.name;
        statement.ifNotExists = this.ifNotExists;
        statement.options = (CloneableList<KeyValue>) this.options.clone();

        return statement;
    }
}
