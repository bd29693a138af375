// Stand-in for the handset's API, not that product: the calendar.
package javax.microedition.pim;

public interface EventList extends PIMList {
	public Event createEvent();
}
