/*
 * An empty final class that listeners may receive as null through onAlertState.
 */
package im.crisp.client.internal.state;

public final class AlertState {
}
