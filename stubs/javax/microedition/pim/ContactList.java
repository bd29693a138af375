// Stand-in for the handset's API, not that product: the address book.
package javax.microedition.pim;

public interface ContactList extends PIMList {
	public Contact createContact();

	public boolean isSupportedField(int field);

	public boolean isSupportedAttribute(int field, int attribute);
}
