package com.elralix.android.client.app.chat;

import app.core.Lists;
import app.core.Predicate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.elralix.android.client.app.BaseTrackerActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.chat.AllAsReadRequest;
import com.elralix.android.client.app.api.chat.UnreadMessageCountResponse;
import com.elralix.android.client.app.api.chat.UnreadMessagesCountRequest;
import com.elralix.android.client.app.api.response.SuccessResponse;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import io.lacak.live.R;

import java.util.Map;

/**
 * A chat screen with two modes. The first shows a tracker list with messages. The second shows
 * messages only and is used when a "source_id" extra was passed. dualPane depends on whether the
 * layout has a message container.
 */
public class ChatActivity extends BaseTrackerActivity implements ChatTrackerClickListener, ChatRefreshListener {

  private ChatTrackerListFragment trackerListFragment;
  private ChatMessageFragment chatMessageFragment;

  private boolean dualPane;
  private TrackerInfo selectedTracker;
  private Integer sourceId;
  private FragmentManager fragmentManager;

  /**
   * Each "RECEIVED_MESSAGE_INTENT" broadcast reloads the open messages and the unread counts.
   */
  private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      updateChatViews(null);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only the presence of the extra is checked. Any value, including 0, switches to messages-only
    // mode.
    if (getIntent().hasExtra("source_id")) {
      sourceId = getIntent().getIntExtra("source_id", 0);
    }

    setContentView(isMessagesOnly() ? R.layout.activity_chat_messages_only : R.layout.activity_chat);

    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // dualPane comes from the inflated layout, so it must be read after setContentView.
    if (findViewById(R.id.rootMessageContainer) != null) {
      dualPane = true;
    }

    fragmentManager = getSupportFragmentManager();

    // On a fresh start the list fragment is added only in list mode. In messages-only mode the
    // loader stays visible until applySortSettings hides it. After recreation, fragments are found
    // again by tag.
    if (savedInstanceState == null) {
      if (!isMessagesOnly()) {
        trackerListFragment = new ChatTrackerListFragment();
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, trackerListFragment, "list_fragment_tag").commit();
      }
      else {
        findViewById(R.id.chatActivityLoader).setVisibility(View.VISIBLE);
      }
    } else {
      trackerListFragment = (ChatTrackerListFragment) fragmentManager.findFragmentByTag("list_fragment_tag");
      if (dualPane)
        // pop the whole back stack, inclusive
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      chatMessageFragment = (ChatMessageFragment) fragmentManager.findFragmentByTag("chat_message_fragment_tag");
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // 0 is the default when the extra is missing.
    int sourceId = intent.getIntExtra("source_id", 0);

    if (sourceId == 0) {
      // source id is not set, no need to switch the messages
      return;
    }

    if (null == chatMessageFragment) {
      selectTrackerBySourceId(sourceId);
    }
    else {
      //  if chat messages fragment is present, either need to close this chat, or update state
      if (null != this.sourceId) {
        // A messages-only screen for a different tracker is finished and restarted with the new
        // intent rather than switched in place.
        if (this.sourceId != sourceId) {
          finish();
          startActivity(intent);
        }
      }
      else {
        if (null != selectedTracker) {
          if (selectedTracker.source.id != sourceId) {
            selectTrackerBySourceId(sourceId);
          }
        }
      }
    }
  }

  @Override
  protected void applySortSettings() {
    super.applySortSettings();

    // Filtering runs before showTrackers so the list is built after the chat-availability check.
    filterTrackers();

    if (findViewById(R.id.chatActivityLoader) != null) {
      findViewById(R.id.chatActivityLoader).setVisibility(View.GONE);
    }

    if (trackerListFragment != null) {
      trackerListFragment.showTrackers();
    }

    // The tracker from the intent can only be found once the state has loaded, so selection
    // happens here. It is skipped if a chat is already shown.
    if (this.sourceId != null && chatMessageFragment == null) {
      //  select the tracker passed with the intent
      selectTrackerBySourceId(this.sourceId);
    }

    updateChatViews(null);
  }

  private void selectTrackerBySourceId(int sourceId) {
    // Does nothing until the state has loaded. applySortSettings calls it again later.
    if (!state.isLoaded()) return;

    for (TrackerInfo trackerInfo : state.getTrackers()) {
      if (trackerInfo.source.id == sourceId) {
        // Only the first tracker with a matching source id is opened. With a null view, no shared
        // element is used.
        onTrackerSelected(trackerInfo, null);
        break;
      }
    }
  }

  @Override
  protected void applyStatusSort() {
    super.applyStatusSort();
    updateChatViews(null);
  }

  private void updateChatViews(SwipeRefreshLayout refresh) {
    if (!state.isLoaded()) return;
    if (chatMessageFragment != null) {
      chatMessageFragment.loadLatestMessages();
    }
    // Unread counts are requested only when the list adapter exists and has items.
    if (trackerListFragment != null && trackerListFragment.getTrackerAdapter() != null) {
      trackerListFragment.getTrackerAdapter().notifyDataSetChanged();

      if (!trackerListFragment.getTrackerAdapter().isEmpty()) {
        loadUnreadCount(refresh);
        return;
      }
    }
    if (refresh != null) {
      refresh.setRefreshing(false);
    }
  }

  /**
   * refresh may be null. When it is given, its spinner stops in onRequestFinish, before the base
   * handling.
   */
  public void loadUnreadCount(final SwipeRefreshLayout refresh) {
    getApiCaller().executeRequest(new UnreadMessagesCountRequest(getApiCaller().getAuthHash()), new ApiCallback(this) {

      @Override
      protected void onSuccess(Object apiResponse) {
        onUnreadCountReceived((UnreadMessageCountResponse) apiResponse);
      }

      protected void onUnreadCountReceived(UnreadMessageCountResponse response) {
        Map<Integer, Integer> unreadMessages = response.value;
        if (trackerListFragment != null) {
          trackerListFragment.updateUnreadCounts(unreadMessages);
        }
      }

      @Override
      protected void onRequestFinish() {
        if (refresh != null) {
          refresh.setRefreshing(false);
        }
        super.onRequestFinish();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.mark_as_read) {
      markAllAsRead();
      return true;
    }
    else {
      return super.onOptionsItemSelected(item);
    }
  }

  private void filterTrackers() {
    Lists.filter(state.getTrackers(), new Predicate<TrackerInfo>() {
      @Override
      public boolean evaluate(TrackerInfo o) {
        return isChatAvailable(o);
      }

      public boolean isChatAvailable(TrackerInfo tracker) {
        return state.isChatAvailable(tracker);
      }
    });
  }

  private void markAllAsRead() {
    getApiCaller().executeRequest(new AllAsReadRequest(), new ApiCallback(this) {
      @Override
      protected void onSuccess(Object apiResponse) {
        onAllAsReadSuccess((SuccessResponse) apiResponse);
      }

      protected void onAllAsReadSuccess(SuccessResponse response) {
        updateChatViews(null);
      }
    });
  }

  @Override
  public void onTrackerSelected(TrackerInfo trackerInfo, View view) {
    // In dual pane, clicking the tracker that is already selected is ignored. In single pane the
    // chat always opens again.
    if (selectedTracker != null && selectedTracker.equals(trackerInfo)
            && dualPane) {
      return;
    }

    selectedTracker = trackerInfo;
    if (dualPane) {
      /**
       * in dual panes we explicitly update tracker selections
       */
      trackerListFragment.getTrackerAdapter().notifyDataSetChanged();
    }

    showMessageFragment(view);
  }

  private void showMessageFragment(View view) {

    if (!dualPane && fragmentManager.findFragmentByTag("chat_message_fragment_tag") != null) {
      fragmentManager.popBackStack();
    }

    // A new fragment is built on every show from selectedTracker, so selectedTracker must be set
    // first.
    createMessageFragment();

    if (dualPane) {
      // On Lollipop and later the chat slides in from the left and out to the right, each over 300
      // ms.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Slide slideFromLeft = new Slide(Gravity.LEFT);
        slideFromLeft.setDuration(300);
        Slide slideToRight = new Slide(Gravity.RIGHT);
        slideToRight.setDuration(300);
        chatMessageFragment.setEnterTransition(slideFromLeft);
        chatMessageFragment.setAllowEnterTransitionOverlap(false);
        chatMessageFragment.setExitTransition(slideToRight);
      }

      findViewById(R.id.rootMessageContainerText).setVisibility(View.GONE);
      fragmentManager.beginTransaction().replace(R.id.rootMessageContainer, chatMessageFragment, "chat_message_fragment_tag").commit();
    }
    else {
      /**
       * in one panel we do animation
       */
      if (!isMessagesOnly()) {
        if (isTransitionSupported()) {
          chatMessageFragment.setSharedElementEnterTransition(new ChangeBounds());
          chatMessageFragment.setSharedElementReturnTransition(new ChangeBounds());
        }
        // The "clicked_view" shared element ties the clicked row to the chat. This needs the row
        // view, so opens without one (restore, intent) skip it.
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, chatMessageFragment, "chat_message_fragment_tag")
                        .addToBackStack(null);

        if (view != null) {
          fragmentTransaction.addSharedElement(view, "clicked_view");
        }

        fragmentTransaction.commit();

        if (isTransitionSupported()) {
          // The list fades out over 1 ms for this opening. The listener then installs a 300 ms
          // fade, delayed by 300 ms, for later exits.
          trackerListFragment.setExitTransition(new Fade()
                  .setDuration(1)
                  .addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                      if (isTransitionSupported()) {
                        /*
                          restore a regular exit transition after the instant one
                         */
                        trackerListFragment.setExitTransition(new Fade()
                                .setDuration(300)
                                .setStartDelay(300));
                      }
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }

                  }));
        }
      }
      else {
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, chatMessageFragment, "chat_message_fragment_tag")
                .commit();
      }
    }
  }

  /**
   * True from API 21 up to, but not including, O_MR1 (API 27).
   */
  private static boolean isTransitionSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1;
  }

  private void createMessageFragment() {
    chatMessageFragment = new ChatMessageFragment();
    Bundle args = new Bundle();
    // selectedTracker must be non-null here, or this throws NullPointerException.
    args.putInt("TRACKER_ID", selectedTracker.id);
    args.putString("TRACKER_LABEL", selectedTracker.label);
    chatMessageFragment.setArguments(args);
  }

  /**
   * Messages-only mode is the same as having a source id from the launching intent.
   */
  private boolean isMessagesOnly() {
    return this.sourceId != null;
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public void onBackPressed() {
    // Clearing the selection before the back handling means a later state save stores no tracker.
    selectedTracker = null;
    super.onBackPressed();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The selection is saved so the chat can be shown again after recreation.
    outState.putSerializable("selected_tracker", selectedTracker);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    selectedTracker = (TrackerInfo) savedInstanceState.getSerializable("selected_tracker");

    if (!isMessagesOnly()) {
      if (selectedTracker != null) {
        // In dual pane, every restored message fragment is removed and a fresh one is shown.
        // onCreate already popped the back stack.
        if (dualPane) {
          for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ChatMessageFragment) {
              fragmentManager.beginTransaction().remove(fragment).commit();
            }
          }
          showMessageFragment(null);
        }
        else {
          if (!isMessagesOnly()) {
            if (fragmentManager.getBackStackEntryCount() != 0) {
              // do nothing, fragment is on top
            }
            else {
              for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof ChatMessageFragment) {
                  fragmentManager.beginTransaction().remove(fragment).commit();
                }
              }
              showMessageFragment(null);
            }
          }
        }
      }
      else {
        // With nothing selected, a restored chat in dual pane is removed and the reference is
        // dropped.
        if (dualPane && chatMessageFragment != null) {
          for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ChatMessageFragment) {
              fragmentManager.beginTransaction().remove(fragment).commit();
            }
          }
          chatMessageFragment = null;
        }
      }
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onRefreshRequested(SwipeRefreshLayout refresh) {
    // The spinner is shown right away. updateChatViews passes refresh on so the unread request can
    // stop it, or stops it itself when no request is made.
    refresh.setRefreshing(true);
    updateChatViews(refresh);
  }

  @Override
  protected void onResume() {
    // Registered in onResume and removed in onPause, so broadcasts are handled only while the
    // screen is in the foreground.
    LocalBroadcastManager.getInstance(this).registerReceiver(
            unreadReceiver, new IntentFilter("RECEIVED_MESSAGE_INTENT")
    );
    super.onResume(); 
  }

  @Override
  protected void onPause() {
    if (unreadReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }
    super.onPause();
  }

  public TrackerInfo getSelectedTracker() {
    return selectedTracker;
  }

  public boolean isDualPane() {
    return dualPane;
  }

  public SessionData getAppData() {
    return state;
  }
}
