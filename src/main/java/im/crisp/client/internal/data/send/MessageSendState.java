/*
 * The message adapter appends the current state's name to the visitor's latest row.
 */
package im.crisp.client.internal.data.send;

/**
 * The delivery state of the visitor's latest message.
 */
public enum MessageSendState {
    SENDING,
    SENT,
    READ
}
