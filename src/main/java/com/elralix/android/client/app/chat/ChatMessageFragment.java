package com.elralix.android.client.app.chat;

import app.core.DividerDecoration;
import app.core.DividerDecoration.DividerDecorationBuilder;
import app.core.PrefsStore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiCaller;
import com.elralix.android.client.app.api.chat.MessageListRequest;
import com.elralix.android.client.app.api.chat.MessageListResponse;
import com.elralix.android.client.app.api.chat.SendMessageRequest;
import com.elralix.android.client.app.api.chat.SendMessageResponse;
import com.elralix.android.client.app.entity.ChatMessage;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ChatMessageFragment extends Fragment implements EditText.OnEditorActionListener {

    @BindView(R.id.chat_messages)
    public RecyclerView recyclerView;
    @BindView(R.id.chatMessagesProgress) public View progressBar;
    @BindView(R.id.edit_text_out) public EditText messageEditText;
    @BindView(R.id.button_send) public Button buttonSend;

    private Integer trackerId;
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private ChatMessageAdapter messageAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    private boolean loadingOlder;
    private boolean firstLoad = true;
    private boolean atTop;
    private boolean hasNewIncoming;
    private MenuItem scrollToFirstItem;
    private int totalItemCount;
    private int lastVisiblePosition;
    private int loadMoreThreshold = 10;
    private PrefsStore draftStore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        draftStore = new PrefsStore(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.chat_message_fragment, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        trackerId = (Integer) getArguments().get("TRACKER_ID");
        if (trackerId == null) {
            Toast.makeText(getContext(), R.string.error_unexpected_error, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return rootView;
        }
        if (!((ChatActivity)getActivity()).isDualPane()) {
        String trackerLabel = (String) getArguments().get("TRACKER_LABEL");
            getActivity().setTitle(trackerLabel);
        }
        setupRecyclerView();
        if (savedInstanceState == null) {
            loadLatestMessages();
        }
        messageEditText.setOnEditorActionListener(this);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_message_menu, menu);
        scrollToFirstItem = menu.findItem(R.id.scroll_to_first);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.scroll_to_first:
                if (recyclerView != null && recyclerView.getLayoutManager() != null && !atTop) {
                    recyclerView.scrollToPosition(0);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadLatestMessages() {
        loadMessagesBefore(trackerId, null, false);
    }

    private void loadMessagesBefore(final Integer trackerId, final DateTime before, final boolean older) {
        requestMessages(trackerId, null, before, older);
    }

    private void requestMessages(final Integer trackerId, Integer limit,
                                 final DateTime before, final boolean older) {
        ApiCaller apiCaller = getApiCaller();
        if (apiCaller == null) return;
        if (firstLoad && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final int limitVal = limit == null ? 20 : limit;
        apiCaller.executeRequest(new MessageListRequest(trackerId, limitVal, apiCaller.getAuthHash(), before),
                new ApiCallback<MessageListResponse>(getActivity()) {
                    @Override
                    protected void onSuccess(MessageListResponse response) {
                        // A short page means there is nothing older left to load
                        if (response.getList().size() < limitVal) {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        if (older) {
                            messages.addAll(response.getList());
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            mergeMessages(response.getList());
                        }
                    }

                    @Override
                    protected void onRequestFinish() {
                        if (older) {
                            messages.remove(messages.size() - 1);
                            messageAdapter.notifyItemRemoved(messages.size());
                            messages.trimToSize();
                            loadingOlder = false;
                        }
                        progressBar.setVisibility(View.GONE);
                        firstLoad = false;
                    }
                });
    }

    private ApiCaller getApiCaller() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof AuthenticatedActivity)) return null;
        return ((AuthenticatedActivity) activity).getApiCaller();
    }

    private void mergeMessages(List<ChatMessage> newMessages) {
        for (ChatMessage message : newMessages) {
            for (int i = 0; i < messages.size(); i++) {
                // Stop at the first message that is already shown; the loading placeholder, which
                // is last, ends the search and the message is inserted
                if (messages.get(i) == null) break;
                if (message.getId().equals(messages.get(i).getId())) {
                    if (message.getType().equals(ChatMessage.Type.OUTGOING)) {
                        if (!message.equals(messages.get(i))) {
                            messages.set(i, message);
                            messageAdapter.notifyItemChanged(i, message);
                        }
                    }
                    return;
                }
            }
            int index = findInsertIndex(message);
            messages.add(index, message);
            messageAdapter.notifyItemInserted(index);
            if (index == 0) {
                if (atTop) {
                    recyclerView.scrollToPosition(0);
                } else if (message.getType() == ChatMessage.Type.INCOMING) {
                    hasNewIncoming = true;
                    updateScrollToFirstButton();
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    private int findInsertIndex(ChatMessage newMessage) {
        if (messages.isEmpty()) return 0;
        for (int i = 0; i < messages.size(); i++) {
            if (newMessage.getSubmitTime().isAfter(messages.get(i).getSubmitTime())){
                return i;
            }
        }
        return messages.size();
    }

    private void setupRecyclerView() {
        messageAdapter = new ChatMessageAdapter(messages, getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setHasFixedSize(true);
        DividerDecoration divider = new DividerDecorationBuilder(getContext())
                .colorRes(android.R.color.transparent)
                .sizeRes(R.dimen.default_padding)
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (!loadingOlder && (totalItemCount <= lastVisiblePosition + loadMoreThreshold)) {
                    loadOlderMessages();
                    loadingOlder = true;
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean atTop = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                updateScrollState(atTop);
                if (atTop) hasNewIncoming = false;
            }
        });
    }

    private void updateScrollState(boolean atTop) {
        if (this.atTop != atTop) {
            this.atTop = atTop;
            updateScrollToFirstButton();
        }
    }

    private void updateScrollToFirstButton() {
        if (getActivity() == null) return;
        scrollToFirstItem.setEnabled(!atTop);
        int iconRes;
        if (atTop) {
            iconRes = R.drawable.ic_scroll_to_first_grey;
        } else {
            iconRes = hasNewIncoming
                    ? R.drawable.ic_scroll_to_first_red_point
                    : R.drawable.ic_scroll_to_first;
        }
        scrollToFirstItem.setIcon(iconRes);
    }

    public void loadOlderMessages() {
        final DateTime lastSubmitTime = messages.get(messages.size() - 1).getSubmitTime();
        // Placeholder row shown while older messages load
        messages.add(null);
        messageAdapter.notifyItemInserted(messages.size() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMessagesBefore(trackerId, lastSubmitTime.minusMillis(1), true);
            }
        }, 700);
    }

    @OnClick(R.id.button_send)
    public void onSendClick() {
        String message = messageEditText.getText().toString();
        if (!TextUtils.isEmpty(message) && !message.matches("\\s*")) {
            setInputEnabled(false);
            sendMessage(message);
        }
    }

    private void sendMessage(String message) {
        ApiCaller apiCaller = getApiCaller();
        if (apiCaller == null) return;
        apiCaller.executeRequest(new SendMessageRequest(apiCaller.getAuthHash(), trackerId, message),
                new ApiCallback<SendMessageResponse>(getActivity()) {
                    @Override
                    protected void onSuccess(SendMessageResponse response) {
                        messageEditText.setText("");
                        requestMessages(trackerId, 5, null, false);
                    }

                    @Override
                    protected void onRequestFinish() {
                        setInputEnabled(true);
                    }
                });
    }

    private void setInputEnabled(boolean enabled) {
        if (getView() == null) return;
        buttonSend.setEnabled(enabled);
        messageEditText.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        String draftMessage = draftStore.getLastMessage();
        if (!TextUtils.isEmpty(draftMessage)) {
            messageEditText.setText(draftMessage);
            messageEditText.setSelection(messageEditText.getText().length());
        }
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSendClick();
                    return true;
                }
                return false;
            }
        });
        messageEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onSendClick();
                    return true;
                }
                return false;
            }
        });
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        draftStore.setLastMessage(messageEditText.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        onSendClick();
        return true;
    }
}
