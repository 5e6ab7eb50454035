package com.elralix.android.client.app.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.chat.MarkMessageReadRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.entity.ChatMessage;

import io.lacak.live.R;

import net.danlew.android.joda.DateUtils;

import java.util.List;

/**
 * Adapter for chat messages. A null entry in the list stands for the load-more row, and it counts
 * toward the item count.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Must differ from every ChatMessage.Type code, because both share the same view type values.
   */
  private static final int LOADMORE_TYPE = -1;

  private List<ChatMessage> messages;
  private Activity activity;

  public ChatMessageAdapter(List<ChatMessage> messages, Activity activity) {
    this.messages = messages;
    this.activity = activity;
  }

  public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

    @BindView(R.id.message_text)
    TextView messageText;

    @BindView(R.id.message_date)
    TextView messageDate;

    @Nullable @BindView(R.id.status_icon)
    ImageView statusIcon;

    public MessageViewHolder(View itemView) {
      super(itemView);
      itemView.setOnLongClickListener(this);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public boolean onLongClick(View v) {
      // A long press copies the message text. Empty text copies nothing. The press is always
      // consumed.
      String textToCopy = "";
      if (messageText != null) {
        textToCopy = messageText.getText().toString();
      }
      if (!textToCopy.isEmpty()) {
        copyToClipboard(textToCopy);
      }
      return true;
    }

  }

  public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == LOADMORE_TYPE) {
      View view = inflater.inflate(R.layout.view_loadmore, parent, false);
      return new LoadMoreViewHolder(view);
    }
    // Any view type other than load-more and the incoming code is inflated as an outgoing message.
    boolean isIncoming = (viewType == ChatMessage.Type.INCOMING.getCode());

    View view;
    if (isIncoming) {
      view = inflater.inflate(R.layout.chat_incoming_message, parent, false);
    }
    else {
      view = inflater.inflate(R.layout.chat_outgoing_message, parent, false);
    }

    // Both message layouts must contain message_container. Its background is tinted with the
    // colour for the message's direction.
    Drawable bubbleDrawable = DrawableCompat.wrap(view.findViewById(R.id.message_container).getBackground());
    DrawableCompat.setTint(bubbleDrawable, ContextCompat.getColor(activity,
        isIncoming ? R.color.chat_bubble_incoming : R.color.chat_bubble_outgoing));
    view.findViewById(R.id.message_container).setBackgroundDrawable(bubbleDrawable);

    return new MessageViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // A ChatMessage payload rebinds only the status icon. Other payloads do nothing. An empty
    // payload list does a full bind.
    if (!payloads.isEmpty()) {
      if (payloads.get(0) instanceof ChatMessage) {
        bindStatusIcon(holder, (ChatMessage) payloads.get(0));
      }
    }
    else {
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof MessageViewHolder) {
      ChatMessage message = messages.get(position);

      String messageDate = DateUtils.formatDateTime(activity, message.getSubmitTime(),
          DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

      MessageViewHolder holder = ((MessageViewHolder) viewHolder);
      holder.messageDate.setText(messageDate);
      holder.messageText.setText(message.getText());

      // Every bind of an unread incoming message sends a mark-read request, and success reloads
      // the unread counts. The activity must be a ChatActivity for these casts to succeed.
      if (message.getType().equals(ChatMessage.Type.INCOMING)
          && !message.getStatus().equals(ChatMessage.Status.READ)) {
        ((AuthenticatedActivity) activity).getApiCaller().executeRequest(
            new MarkMessageReadRequest(message.getId()),
            new ApiCallback(activity) {
              @Override
              protected void onSuccess(Object apiResponse) {
                onMarkReadSuccess((SuccessResponse) apiResponse);
              }

              protected void onMarkReadSuccess(SuccessResponse response) {
                ((ChatActivity) activity).loadUnreadCount(null);
              }
            });
      }
      bindStatusIcon(viewHolder, message);
    }
  }

  private void bindStatusIcon(RecyclerView.ViewHolder holder, ChatMessage message) {
    MessageViewHolder messageHolder = (MessageViewHolder) holder;

    // status_icon is optional in the binding, so layouts without it show no status.
    if (messageHolder.statusIcon == null) {
      return;
    }

    Integer resId = message.getStatus().getIconId();

    // A status without an icon hides the view. This also clears an icon left on a recycled holder.
    if (resId == null) {
      messageHolder.statusIcon.setVisibility(View.GONE);
    }
    else {
      VectorDrawableCompat icon = VectorDrawableCompat.create(
          activity.getResources(),
          resId,
          null);

      messageHolder.statusIcon.setImageDrawable(icon);
      messageHolder.statusIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // A null item is not dereferenced here, because message is used only in the non-null branch.
    ChatMessage message = messages.get(position);

    //  a null item is the load-more placeholder
    if (messages.get(position) == null) {
      return LOADMORE_TYPE;
    }
    else return message.getType().getCode();
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  public void showCopiedSnackbar() {
    Snackbar.make(activity.findViewById(android.R.id.content),
        R.string.message_copied, Snackbar.LENGTH_LONG)
        .show();
  }

  private void copyToClipboard(String message) {

    ClipboardManager clipboard = (ClipboardManager)
        activity.getSystemService(Context.CLIPBOARD_SERVICE);

    // With no clipboard service, nothing is copied and no snackbar is shown.
    if (clipboard == null) return;

    ClipData clip = ClipData.newPlainText("chat message", message);

    clipboard.setPrimaryClip(clip);

    showCopiedSnackbar();
  }
}
