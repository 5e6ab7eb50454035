package app.core;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the chat: a new message fades in while the others move aside; a status update,
 * sent as a payload, keeps its row.
 */
public class MessageItemAnimator extends DefaultItemAnimator {
}
