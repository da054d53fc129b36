/*
 * Answers a field-list command for one table. It logs the request, resolves the current database
 * or falls back to INFORMATION_SCHEMA, and checks the account's privilege for the command on that
 * database. It then returns either an access-denied error result or a field list built from the
 * database schema's columns.
 */
package RentaTor;

final class FieldListCommand extends CommandHandler {
	public FieldListCommand(ServerSession session, CommandLogger logger) {
		super(session, logger);
	}

	@Override
	public CommandResult handle(CommandPacket packet) throws Exception {
		// Logged at level 2 with the command name and its argument, which is the table name.
		this.logger.log(2, this.session.getSessionId(), CommandPacket.commandName(packet.getCommand()) + " " + packet.getArgument());
		// Used when the session has no current database selected.
		String database = "INFORMATION_SCHEMA";
		if (this.session.getState().currentDatabase != null) {
			database = this.session.getState().currentDatabase.getName();
		}

		String table = packet.getArgument();
		CommandInfo command = new CommandInfo("COM_FIELD_LIST " + packet.getArgument(), CommandType.COM_FIELD_LIST);
		// The privilege comes from a CommandInfo typed as COM_FIELD_LIST and is checked for the
		// account's user name against the resolved database.
		if (!AccessControl.forDatabase(this.session.getServer().catalog, this.session.getServer().catalog.getDatabase(database)).isAllowed(this.session.getState().account.getUserName(), command.getPrivilege())) {
			// The outer message names user and host; the inner one names the command that was
			// refused.
			String message = Messages.format("Access denied for user '{0}'@'{1}'. {2}", new Object[]{this.session.getState().account.getUserName(), this.session.getState().account.getHost(), Messages.format("The user {0} does not have the permission for {1}", new Object[]{this.session.getState().account.getUserName(), command.getName()})});
			this.logger.log(0, this.session.getSessionId(), message);
			return new ErrorResult(this.session, ErrorCode.ACCESS_DENIED.withMessage(message));
		} else {
			FieldListBuilder builder = new FieldListBuilder(this.session);
			builder.setDatabase(database);
			builder.setTable(table);
			// Columns are taken from the whole database schema; the table is passed to the builder
			// separately.
			builder.setColumns(this.session.getMetadata().getSchema(database).getColumns());
			return new FieldListResult(this.session, (FieldList)builder.build());
		}
	}
}
