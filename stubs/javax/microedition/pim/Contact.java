// Stand-in for the handset's API, not that product: an address book entry.
package javax.microedition.pim;

public interface Contact extends PIMItem {
	public static final int ADDR = 100;
	public static final int EMAIL = 103;
	public static final int NAME = 106;
	public static final int TEL = 115;
	public static final int URL = 116;
	public static final int NAME_GIVEN = 1;
	public static final int ADDR_STREET = 2;
	public static final int ADDR_LOCALITY = 3;
	public static final int ADDR_REGION = 4;
	public static final int ADDR_POSTALCODE = 5;
	public static final int ATTR_HOME = 8;
}
