package com.elralix.android.client.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.lacak.live.R;

/**
 * messageDate and messageText are required, so a layout without them fails when the holder is
 * created. statusIcon is optional and stays null when absent, which bindStatusIcon checks.
 */
public class ChatMessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.MessageViewHolder target;

  public ChatMessageAdapter$MessageViewHolder_ViewBinding(ChatMessageAdapter.MessageViewHolder target, View source) {
    this.target = target;

    target.messageDate = Utils.findRequiredViewAsType(source, R.id.message_date, "field 'messageDate'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
    target.statusIcon = Utils.findOptionalViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatMessageAdapter.MessageViewHolder target = this.target;
    // A second unbind throws. The fields are nulled so the holder releases its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageDate = null;
    target.messageText = null;
    target.statusIcon = null;
  }
}
