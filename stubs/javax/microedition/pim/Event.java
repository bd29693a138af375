// Stand-in for the handset's API, not that product: a calendar event.
package javax.microedition.pim;

public interface Event extends PIMItem {
	public static final int END = 102;
	public static final int LOCATION = 103;
	public static final int START = 106;
	public static final int SUMMARY = 107;
}
