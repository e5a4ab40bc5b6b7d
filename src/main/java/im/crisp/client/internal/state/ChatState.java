/*
 * An empty final class with an empty nested Status; listeners may receive either as null.
 */
package im.crisp.client.internal.state;

public final class ChatState {

    public static final class Status {
    }

}
