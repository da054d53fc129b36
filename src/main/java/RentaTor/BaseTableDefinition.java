/*
 * Binds a BinaryComponent to this object as its callback sink and passes its data and status
 * events on to an optional BinaryEventListener. The constructor sets up the component, and
 * decodeText calls into that component.
 */
package RentaTor;

class BaseTableDefinition extends TableDefinition {
	BaseTableDefinition() {
	}
}
