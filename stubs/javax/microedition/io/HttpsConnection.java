// Stand-in for the handset's API, not that product: an HTTPS connection.
package javax.microedition.io;

public interface HttpsConnection extends HttpConnection {
}
