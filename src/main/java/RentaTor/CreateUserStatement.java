/*
 * Renders a CREATE USER node as SQL, adding IF NOT EXISTS when flagged and always writing the
 * password as '*****'. Any other statement renders as an empty string.
 */
package RentaTor;

final class CreateUserStatement extends SqlRenderer
{
    public String toSql() {
        if (!(statement instanceof CreateUserNode)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        CreateUserNode createUserStatement = (CreateUserNode) statement;
        builder.append("CREATE USER ");

        if (createUserStatement.isIfNotExists()) {
            builder.append("IF NOT EXISTS ");
        }

        builder.append(createUserStatement.getUserName());
        builder.append(" IDENTIFIED BY '*****'");

        return builder.toString();
    }
}
