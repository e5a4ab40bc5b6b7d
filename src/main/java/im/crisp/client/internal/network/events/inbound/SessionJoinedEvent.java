/*
 * An empty final class; listeners receive it through onSessionJoined, marked non-null.
 */
package im.crisp.client.internal.network.events.inbound;

public final class SessionJoinedEvent {
}
