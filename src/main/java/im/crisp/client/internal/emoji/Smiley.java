/*
 * Lists the picker's smileys in declaration order, each holding its emoji as a string.
 */
package im.crisp.client.internal.emoji;

import java.util.Arrays;
import java.util.List;

/**
 * The smileys that the picker offers, each with the emoji text it stands for.
 */
public enum Smiley {
    SMILE("\uD83D\uDE0A"),
    LAUGH("\uD83D\uDE02"),
    WINK("\uD83D\uDE09"),
    LOVE("\uD83D\uDE0D"),
    SAD("\uD83D\uDE22"),
    THUMBS_UP("\uD83D\uDC4D");

    private final String text;

    Smiley(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * A fixed-size list over a fresh values() array, so its order is declaration order and the
     * picker's order.
     */
    public static List<Smiley> getList() {
        return Arrays.asList(values());
    }
}
