// Stand-in for the handset's API, not that product: a failure of the address book or calendar.
package javax.microedition.pim;

public class PIMException extends Exception {
}
