// Stand-in for the handset's API, not that product: an address book or calendar item.
package javax.microedition.pim;

public interface PIMItem {
	public static final int ATTR_NONE = 0;

	public void addString(int field, int attributes, String value);

	public void addStringArray(int field, int attributes, String[] value);

	public void addDate(int field, int attributes, long value);

	public void commit() throws PIMException;
}
