package RentaTor;

/**
 * Represents a CREATE USER statement.
 */
final class CreateUserStatement2 extends Statement
{
    /**
     * The user name.
     */
    private String userName;

    /**
     * The password.
     */
    private String password;

    /**
     * The flag for IF NOT EXISTS.
     */
    private boolean ifNotExists = false;

    /**
     * The user's host.
     */
    private String host;

    /**
     * Parses the CREATE USER statement.
     * 
     * @param tokenizer
     *            the tokenizer to use
     * @throws Exception
     *             if there is a problem parsing the statement
     */
    public CreateUserStatement2(SqlTokenizer tokenizer) throws Exception
    {
        super(null);

        // Parse CREATE USER header
        tokenizer.expect("USER");

        SqlToken token = tokenizer.peek();

        // IF NOT EXISTS (optional)
        if (token.matches("IF"))
        {
            tokenizer.next();
            tokenizer.expect("NOT");
            tokenizer.expect("EXISTS");
            token = tokenizer.peek();
            ifNotExists = true;
        }

        if (token.isUnexpected())
        {
            throw tokenizer.createParseException(Messages.format("Unknown token {0} encountered during parsing at position {1}", token.text, tokenizer.getPosition()));
        }
        UserNameParser usernameLiteral = new UserNameParser(tokenizer);
        usernameLiteral.parse();

        // Get username and hostname
        userName = usernameLiteral.getUser();
        host = usernameLiteral.getHost();
        // Trailer
        tokenizer.expect("IDENTIFIED");
        tokenizer.expect("BY");

        password = tokenizer.next().text;
    }

    /** Default constructor for clone method. */
    public CreateUserStatement2()
    {
        super(null);
    }

    /**
     * Returns the user name.
     * 
     * @return the user name
     */
    public String getUserName()
    {
        return userName;
    }

    /**
     * Returns the IF NOT EXISTS flag.
     * 
     * @return the IF NOT EXISTS flag
     */
    public boolean isIfNotExists()
    {
        return ifNotExists;
    }

    @Override
    public void accept(StatementVisitor visitor) throws Exception
    {
    	// do nothing.
    }

    @Override
    public Object clone()
    {
        CreateUserStatement2 clone = new CreateUserStatement2();

        clone.userName = userName;
        clone.password = password;
        clone.host = host;
        clone.ifNotExists = ifNotExists;

        return clone;
    }
}
