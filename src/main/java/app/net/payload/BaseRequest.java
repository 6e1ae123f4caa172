package app.net.payload;

/** Base of the plain params written by their field names (tools/WIRE.md): the session they are sent for. */
public class BaseRequest {
    public String token;
}
