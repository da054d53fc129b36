package RentaTor;

/**
 * A connection-property table: a flat array, 19 entries a property, starting with its name.
 * Its implementations name their accessor differently.
 */
interface ConnectionPropertyProvider {

    default String[] getProperties() {
        return null;
    }

    default String[] getPropertyDefinitions() {
        return null;
    }

    default String[] getConnectionProperties() {
        return null;
    }

    default String[] getPropertyMetadata() {
        return null;
    }
}
