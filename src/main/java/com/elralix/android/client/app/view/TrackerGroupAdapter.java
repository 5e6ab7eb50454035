/*
 * Feeds an expandable drawer list of trackers sorted into groups, reading every count, group and
 * child straight from the shared SessionData grouping on each call instead of keeping its own
 * copy. Group rows show a title, a tracker count and a colour swatch. Child rows show the tracker
 * name, a state icon and, while moving, the speed. Filtering only stores the constraint on the
 * store, and notifyDataSetChanged rebuilds the store's grouping before the list refreshes, so data
 * changes should go through notifyDataSetChanged to keep positions consistent.
 */
package com.elralix.android.client.app.view;

import app.core.Lists;
import app.core.Predicate;
import app.core.PrefsStore;
import app.core.UnitFormatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.client.app.AuthenticatedActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.ConnectionStatus;
import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.MovementStatus;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import io.lacak.live.R;

import java.util.List;

/**
 * Group positions follow the order of the store's grouping, and the key at a position serves as
 * the group id for lookups among the visible groups.
 */
public class TrackerGroupAdapter extends BaseExpandableListAdapter implements Filterable {
	protected final SessionData trackerStore;
	protected final LayoutInflater inflater;
	private int selectedIndex = 0;
	protected final AuthenticatedActivity activity;
	protected PrefsStore settingsStore;

	/**
	 * When true, each group row expands itself as it is bound in getGroupView.
	 */
	public boolean expandGroups;

	public TrackerGroupAdapter(final SessionData trackerStore, AuthenticatedActivity activity) {
		this.trackerStore = trackerStore;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		settingsStore = new PrefsStore(activity);
	}

	@Override
	public int getGroupCount() {
		return trackerStore.getTrackersByGroup().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return trackerStore.getTrackersByGroup().valueAt(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The key at this position is the group id. The result may be absent when no visible group
		// carries that id, which getGroupView covers with fallbacks.
		final int groupId = trackerStore.getTrackersByGroup().keyAt(groupPosition);
		return Lists.find(trackerStore.getVisibleGroups(), new Predicate<Group>() {
			@Override
			public boolean evaluate(Group o) {
				return matches(o);
			}

			public boolean matches(Group object) {
				return object.id == groupId;
			}
		});
	}

	/**
	 * Returns null instead of throwing when childPosition is at or past the end of the group's
	 * list, e.g. position 3 in a group of 3. getChildView and isChildSelectable rely on that null.
	 */
	public TrackerInfo getTracker(int groupPosition, int childPosition) {
		List<TrackerInfo> trackers = trackerStore.getTrackersByGroup().valueAt(groupPosition);
		if (trackers.size() <= childPosition)
			return null;
		return trackers.get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getTracker(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions act as ids, which fits hasStableIds reporting false, since positions shift
		// whenever the grouping is rebuilt.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getTracker(groupPosition, childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		final int groupId = trackerStore.getTrackersByGroup().keyAt(groupPosition);
		Group group = Lists.find(trackerStore.getVisibleGroups(), new Predicate<Group>() {
			@Override
			public boolean evaluate(Group o) {
				return matches(o);
			}

			public boolean matches(Group object) {
				return object.id == groupId;
			}
		});
		// Counted through the id key rather than by position, giving the same size
		// getChildrenCount reports for this group.
		int trackerNumbers = trackerStore.getTrackersByGroup().get(groupId).size();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_item_group, parent, false);
		}

		TextView groupLabelText = (TextView) convertView
				.findViewById(R.id.groupLabelText);
		TextView groupTrackerNumbers = (TextView) convertView
				.findViewById(R.id.groupTrackerNumbers);
		View groupColorLabel = convertView
				.findViewById(R.id.groupColorLabel);
		// With no matching visible group, the raw numeric id becomes the title and the swatch
		// falls back to black.
		groupLabelText.setText(group != null ? group.title : String.valueOf(groupId));
		groupTrackerNumbers.setText(activity.getString(
				R.string.drawer_group_size, trackerNumbers));
		groupColorLabel.setBackgroundColor(
				group != null ? group.getColorInt() : Color.BLACK);
		// Expanding from inside binding requires parent to be the ExpandableListView itself, as
		// the cast assumes.
		if (expandGroups)
			((ExpandableListView) parent).expandGroup(groupPosition);

		return convertView;
	}

	@Override
	@SuppressWarnings("deprecation")
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_item_tracker, parent,
					false);
		}

		TrackerInfo tracker = getTracker(groupPosition, childPosition);
		
		if (tracker == null) {
			// A missing tracker hides the recycled row instead of leaving stale content in it.
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			bindTrackerView(convertView, tracker);
		}

		return convertView;
	}

	protected void bindTrackerView(View trackerLayout, TrackerInfo tracker) {
		ImageView trackerStateIcon = (ImageView) trackerLayout
				.findViewById(R.id.trackerStateIcon);
		TextView trackerName = (TextView) trackerLayout
				.findViewById(R.id.trackerName);
		TextView trackerSpeed = (TextView) trackerLayout
				.findViewById(R.id.trackerSpeed);
		// Activation is set both ways because rows are recycled. Without the else branch, a row
		// could keep a previous tracker's highlight.
		if(trackerStore.getSelectedId() != null && tracker.id == trackerStore.getSelectedId())
			trackerLayout.setActivated(true);
		else
			trackerLayout.setActivated(false);

		SourceState status = trackerStore.getSourceStates().get(tracker.id);
		boolean blocked = tracker.source.blocked;
		// Strike-through is cleared first for the same recycling reason, then added back only for
		// blocked trackers.
		trackerName.setPaintFlags(trackerName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

		setStateIcon(trackerStateIcon, status, blocked);
		if (blocked) {
			trackerName.setPaintFlags(trackerName.getPaintFlags() |
					Paint.STRIKE_THRU_TEXT_FLAG);
			trackerSpeed.setVisibility(View.GONE);

		} else if (status == null) {
			trackerSpeed.setVisibility(View.GONE);
		} else if (status.gps != null &&
				status.connectionStatus == ConnectionStatus.active &&
				status.movementStatus != MovementStatus.parked) {
			// Speed appears only for an unblocked tracker with a known state, a GPS fix, an active
			// connection and a movement status other than parked. The unit system passed is null
			// when no user info is loaded.
			trackerSpeed.setText(
					UnitFormatter.formatSpeed(
							activity, status.gps.speed, trackerStore.getUserInfo() == null ? null :
									trackerStore.getUserInfo().measurementSystem));
			trackerSpeed.setVisibility(View.VISIBLE);
		} else {
			trackerSpeed.setVisibility(View.GONE);
		}

		trackerName.setText(tracker.label);
	}

	/**
	 * The blocked flag takes precedence over any connection state. With no state, the image is
	 * cleared by passing a null bitmap.
	 */
	public static void setStateIcon(ImageView imageView, SourceState state, boolean blocked) {
		if (blocked) {
			imageView.setImageResource(R.drawable.ic_coin);
		} else {
			if (state == null) {
				imageView.setImageBitmap(null);
			} else {
				setConnectionIcon(imageView, state.connectionStatus);
			}
		}
	}

	public static void setConnectionIcon(ImageView imageView, ConnectionStatus connectionStatus) {
		int resource;

		// offline and signal_lost share the red circle. Any other status leaves resource at 0.
		switch (connectionStatus) {
			case active:		resource = R.drawable.circle_green;		break;
			case idle:			resource = R.drawable.circle_blue;		break;
			case just_registered:	resource = R.drawable.circle_grey;		break;
			case offline:
			case signal_lost:	resource = R.drawable.circle_red;		break;
			default:			resource = 0;
		}

		imageView.setImageResource(resource);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows hidden by getChildView for a null tracker are also reported as not selectable.
		return getTracker(groupPosition, childPosition) != null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// Besides having no groups, the list counts as empty when all groups together hold zero
		// trackers. For example, two groups of size 0 sum to 0 and give true.
		if (super.isEmpty())
			return true;

		int count = 0;
		for (int i = 0; i < getGroupCount(); i++) {
			count += getChildrenCount(i);
		}
		return count == 0;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Android's Filter runs performFiltering on a worker thread. No results are built
				// here; the text is only stored on the shared store.
				trackerStore.filterText = constraint;
				return null;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Going through the overridden notifyDataSetChanged makes the store rebuild its
				// grouping after the text changes.
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public void notifyDataSetChanged() {
		// The grouping is rebuilt before the base call, so the list's follow-up count and view
		// queries read the new grouping.
		trackerStore.rebuildTrackersByGroup();

		super.notifyDataSetChanged();
	}
}
