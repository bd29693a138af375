// Stand-in for the handset's API, not that product: a request to a content handler.
package javax.microedition.content;

public class Invocation {
	final String id;
	final String action;
	String[] args = new String[0];

	public Invocation(String url, String type, String ID, boolean responseRequired, String action) {
		this.id = ID;
		this.action = action;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}
}
