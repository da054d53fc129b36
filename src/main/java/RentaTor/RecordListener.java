package RentaTor;

/**
 * Receives the records a request reads, one at a time, through the command that holds the current record.
 * Each reader overrides the one step it names; the others hand the record on.
 */
public interface RecordListener {

    default void onRecord(Command record) throws ProviderException {
        processRow(record);
    }

    default void processRow(Command record) throws ProviderException {
        processFieldRecord(record);
    }

    default void processFieldRecord(Command record) throws ProviderException {
        writeModuleTable(record);
    }

    default void writeModuleTable(Command record) throws ProviderException {
    }
}
