/*
 * Carries one packed ARGB colour that is fixed at construction; the message adapter reads it when
 * it is built and on each settings update.
 */
package im.crisp.client.internal.network.events.inbound;

import androidx.annotation.ColorInt;

/**
 * The chat settings as they arrive. The message list uses the colour of the visitor's messages.
 */
public final class SettingsEvent {

    @ColorInt
    private final int visitorColor;

    public SettingsEvent(@ColorInt int visitorColor) {
        this.visitorColor = visitorColor;
    }

    @ColorInt
    public int getVisitorColor() {
        return visitorColor;
    }

}
