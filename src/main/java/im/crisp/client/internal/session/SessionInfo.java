/*
 * An empty final class that listeners may receive as null through onSessionInfo.
 */
package im.crisp.client.internal.session;

public final class SessionInfo {
}
