/*
 * Keeps the chat's messages in a copy-on-write list and the latest settings in a volatile field,
 * behind one lazily built instance.
 */
package im.crisp.client.internal.cache;

import android.content.Context;

import androidx.annotation.Nullable;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat's messages and latest settings, one per process. The network side adds to them from
 * any thread.
 */
public final class Cache {

    private static Cache instance;
    /**
     * Handed out as it stands, so callers add to and clear this very list; copy-on-write lets one
     * thread iterate while another adds.
     */
    private final List<ChatMessage> messages = new CopyOnWriteArrayList<>();
    @Nullable
    private volatile SettingsEvent settings;

    /**
     * Synchronized so that two first callers never build two instances; the context is not used,
     * and the tests pass null.
     */
    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    @Nullable
    public SettingsEvent getSettings() {
        return settings;
    }

    public void setSettings(@Nullable SettingsEvent settings) {
        this.settings = settings;
    }

}
