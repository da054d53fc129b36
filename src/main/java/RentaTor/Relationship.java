package RentaTor;

/**
 * A relationship between two modules, as the relationships metadata lists it.
 */
public class Relationship {
    public String lhsModule;
    public String lhsModuleName;
    public String lhsInternalName;
    public String lhsRef;
    public String rhsModule;
    public String rhsModuleName;
    public String rhsInternalName;
    public String rhsRef;
    public String name;
    public String relationType;
    public String description = "";
    public String custom;

    public Relationship(String lhsModule, String lhsRef, String rhsModule, String rhsRef, String name,
                        String lhsTable, String rhsTable, String custom) {
        this.lhsModule = lhsModule;
        this.lhsModuleName = lhsModule;
        this.lhsRef = Util.valueOrDefault(lhsRef, "");
        this.rhsModule = rhsModule;
        this.rhsModuleName = rhsModule;
        this.rhsRef = Util.valueOrDefault(rhsRef, "");
        this.name = name;
        this.lhsInternalName = lhsTable;
        this.rhsInternalName = rhsTable;
        this.custom = custom;
    }
}
