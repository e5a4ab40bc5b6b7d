/*
 * An empty final class; the event bus hands listeners lists of it, which may be null.
 */
package im.crisp.client.internal.bookmarks.model;

public final class Bookmark {
}
