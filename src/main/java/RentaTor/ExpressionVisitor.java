package RentaTor;

import java.util.List;

final class ExpressionVisitor extends SqlVisitor {

  /**
   * The literal 1, used to replace a single constant select item.
   */
  private static final LiteralExpression ONE_VALUE;
  
  static {
    ONE_VALUE = new LiteralExpression( new Token( 
      TokenType.NUMBER, "1" ) );
  }
  
  /**
   * Creates a new instance.
   * @param parent the instance to use to visit child elements.
   * @param errors collection to hold compile errors.
   */
  public ExpressionVisitor(
      SqlVisitor parent,
      List<Exception> errors )
  {
    super( parent, errors );
  }

  @Override
  public void visit(
      final SqlNode node,
      final QueryContext context,
      final ResolveState data )
    throws Exception
  {    
    if ( node instanceof SetOperation )
    {
      final SetOperation t = (SetOperation) node;
      
      visit( t.getLeft(), context, data );
      visit( t.getRight(), context, data );
      
    } else {
    
      final ColumnResolver cel = new ColumnResolver( this, 
        errors, context, data );

      cel.resolve( node );

      final SelectStatement stmt = (SelectStatement) node;

      if ( stmt.getSource() == null )
      {
        return;
      }
    
      /* a single constant select item is replaced by the literal 1 */
      if( stmt.isScalar() 
          && ( stmt.getItems().size() == 1 )
          && ( stmt.getItems().get( 0 ) instanceof ConstantExpression ) ) 
      {
        stmt.setScalar( false );
        stmt.setConstant( ONE_VALUE );
      }
    }
  }
}
