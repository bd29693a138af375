// Stand-in for the handset's API, not that product: hands invocations to content handlers (App World); prints each.
package javax.microedition.content;

public class Registry {
	Registry() {
	}

	public static Registry getRegistry(String classname) {
		return new Registry();
	}

	public void invoke(Invocation invocation) {
		StringBuffer text = new StringBuffer("Invoke: ").append(invocation.id).append(' ').append(invocation.action);
		for (int i = 0; i < invocation.args.length; i++) {
			text.append(' ').append(invocation.args[i]);
		}
		System.out.println(text.toString());
	}
}
