package com.elralix.android.client.app.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.lacak.live.R;

public class ChatMessageFragment_ViewBinding implements Unbinder {
  private ChatMessageFragment target;

  private View sendButtonView;

  public ChatMessageFragment_ViewBinding(final ChatMessageFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_messages, "field 'recyclerView'", RecyclerView.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_out, "field 'messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_send, "field 'buttonSend' and method 'onSendClick'");
    target.buttonSend = Utils.castView(view, R.id.button_send, "field 'buttonSend'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendClick();
      }
    });
    target.progressBar = Utils.findRequiredView(source, R.id.chatMessagesProgress, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    ChatMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageEditText = null;
    target.buttonSend = null;
    target.progressBar = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
