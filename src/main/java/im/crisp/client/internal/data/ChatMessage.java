/*
 * Fixes a message's fingerprint, text and sender at construction; only the read flag changes.
 */
package im.crisp.client.internal.data;

/**
 * One chat message, identified by its fingerprint, sent by the visitor (the app's user) or by an
 * operator.
 */
public final class ChatMessage {

    /**
     * The message list matches rows by this value, so two objects with the same fingerprint count
     * as one message.
     */
    private final long fingerprint;
    private final String text;
    private final boolean fromVisitor;
    private boolean read;

    public ChatMessage(long fingerprint, String text, boolean fromVisitor) {
        this.fingerprint = fingerprint;
        this.text = text;
        this.fromVisitor = fromVisitor;
    }

    public long getFingerprint() {
        return fingerprint;
    }

    public String getText() {
        return text;
    }

    public boolean isFromVisitor() {
        return fromVisitor;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
