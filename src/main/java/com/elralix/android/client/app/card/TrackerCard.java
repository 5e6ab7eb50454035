package com.elralix.android.client.app.card;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.SourceState;

/**
 * A card for one tracker. Its content comes from the session's source states, looked up by
 * sourceId.
 */
public abstract class TrackerCard extends BaseCard {
  protected final SessionData host;

  public TrackerCard(Context context, String title, int layout, int sourceId, SessionData host) {
    super(context, layout, sourceId, title);
    this.host = host;
  }

  @Override
  protected void updateContent() {
    bindSourceState(host.getSourceStates().get(sourceId));
  }

  abstract protected void bindSourceState(SourceState sourceState);

  protected void attachFragment(Activity activity, Fragment fragment, String tag) {
    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

    // Existing arguments are kept and only "trackerId" is set or overwritten. Callers can preset
    // other arguments before attaching.
    Bundle args;
    if (fragment.getArguments() != null)
      args =  fragment.getArguments();
    else
      args = new Bundle();

    args.putInt("trackerId", sourceId);
    fragment.setArguments(args);

    // The fragment is added by tag only, with no container id.
    transaction.add(fragment, tag);
    transaction.commit();
  }
}
