/*
 * Parses a DROP DATABASE or DROP USER statement. The constructor reads the target kind, consumes
 * an optional IF EXISTS, and takes the object name from a NameParser. execute does nothing, and
 * clone copies only the kind and name.
 */
package RentaTor;

final class DropObjectStatement extends SqlStatement {
  
  private DropTarget kind;

  private String name;

  public DropObjectStatement() {
    super(null);
  }


  public DropObjectStatement(SqlParser p) throws Exception {
    super(null);
    Token t = p.nextToken();
    if (t.is("DATABASE")) {
      kind = DropTarget.DATABASE;
    }

    else if (t.is("USER")) {
      kind = DropTarget.USER;
    }

    else {
      // Any token other than DATABASE or USER ends the parse, with the token text and the parser
      // position in the message.
      throw p.createError(Messages.format("Unknown token {0} encountered during parsing at position {1}",
        t.text, Integer.valueOf(p.getPosition())));
    }

    // IF EXISTS is read past and leaves nothing in the statement's fields.
    if (p.peekToken().is("IF")) {
      p.nextToken();
      p.expect("EXISTS");
    }

    NameParser ndp = new NameParser(p);
    ndp.parse();
    name = ndp.getName();
  }


  @Override
  public void execute(ExecutionContext c) throws Exception {
  }

  @Override
  public Object clone() {
    DropObjectStatement dos = new DropObjectStatement();

    dos.kind = kind;
    dos.name = name;

    return dos;
  }

}
