package RentaTor;

/**
 * A command factory that returns the commands to handle operation result
 * related commands.
 */
final class ResultCommandFactory
    extends CommandFactory
{
    /**
     * Creates a new instance.
     * @param context the context associated with the transformation.
     * @param connection the connection.
     */
    public ResultCommandFactory(
        TransformContext context,
        DriverConnection connection )
    {
        super( context, connection );
    }
    
    /**
     * Creates and returns a command based on the specified command.
     * @param enumCmd the command being sent.
     * @return the created command.
     */
    @Override
    public ParserCommand createCommand( ProtocolCommand enumCmd )
        throws Exception
    {
        logger.log( 2, connection.getId(), 
            ProtocolCommand.nameOf( enumCmd.getCode() ) );

        
        if( 27 == enumCmd.getCode() )
        {
            return( new FlowCommand( new FlowRange( 0, 0 ), connection ) );
        }
        else if( 14 == enumCmd.getCode()
            || 0 == enumCmd.getCode()
            || 11 == enumCmd.getCode()
            || 15 == enumCmd.getCode()
            || 16 == enumCmd.getCode()
            || 20 == enumCmd.getCode()
            || 31 == enumCmd.getCode()
            )
        {
            return( new PayloadCommand( connection, context, false ) );
        }
        
        // Unsupported command.
        String error = MessageFormatter.format(
                "The command '{0}' is not supported.", 
                Integer.valueOf( enumCmd.getCode() ) );
        DriverError e = DriverError.NOT_SUPPORTED.withMessage( error );
        return( new ErrorCommand( connection, e ) );
    }

}
