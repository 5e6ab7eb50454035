/*
 * Shows a tracker's history events on a card, one row per entry with an icon and the message
 * followed by relative time. Tapping a row serialises that entry to JSON and opens the map screen
 * with it. bindSourceState refreshes the update time and the list from a new source state. The
 * tracker label, looked up once in the constructor, is cut from the start of each message.
 */
package com.elralix.android.client.app.card;

import app.core.JsonHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.linearlistview.LinearListView;
import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;
import com.elralix.android.client.app.view.pane.events.EventItemAdapter;

import io.lacak.live.R;

import java.util.List;

public class EventsCard extends TrackerCard {

	@BindView(R.id.eventsListView)
	protected LinearListView listView;

	@BindView(R.id.updatedTimeText)
	protected TextView updatedTimeText;

	protected EntriesAdapter adapter = new EntriesAdapter();

	private final List<TrackerHistoryEntry> entries;

	private String label;

	public EventsCard(Context context, int trackerId, SessionData host,
			List<TrackerHistoryEntry> entries) {
		super(context, context.getString(R.string.events_card_label),
				R.layout.card_events, trackerId, host);
		this.entries = entries;
		// Read once here, so a later rename of the tracker does not change how messages are
		// trimmed.
		label = host.findTrackerById(trackerId).label;
	}

	@Override protected void onCardViewReady(View convertView) {
		super.onCardViewReady(convertView);

		listView.setAdapter(adapter);
		// The row position indexes entries directly because the adapter has exactly one row per
		// entry.
		listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override public void onItemClick(LinearListView parent, View view,
					int position, long id) {
				openOnMap(entries.get(position));
			}
		});
	}

	private void openOnMap(TrackerHistoryEntry entry) {
		// An entry without a valid location only shows a toast and does not open the map.
		if (!entry.location.isValid()) {
			Toast.makeText(context, R.string.error_no_location, Toast.LENGTH_SHORT).show();
		} else {
			String entryJson;

			try {
				// If serialisation fails, a toast is shown and nothing else happens.
				entryJson = JsonHelper.mapper.writeValueAsString(entry);
			} catch (JsonProcessingException e) {
				Toast.makeText(context, R.string.error_unexpected_error, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			Intent intent = new Intent(context, MapActivity.class);
			intent.putExtra("history_entry", entryJson);
			// SINGLE_TOP delivers the intent to a MapActivity already at the top instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	@Override protected void bindSourceState(SourceState st) {
		// A null state leaves both the time label and the list unchanged.
		if (st == null) {
			return;
		}

		if (st.lastUpdate != null) {
			TrackerStatePanelPresenter.setRelativeTime(host, updatedTimeText, st.lastUpdate);
		}
		adapter.notifyDataSetChanged();
	}

	@Override public int getType() {
		return 10;
	}

	public class EntriesAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		private EntriesAdapter() {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override public int getCount() {
			return entries.size();
		}

		@Override public Object getItem(int position) {
			return getEntry(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		public TrackerHistoryEntry getEntry(int pos) {
			return entries.get(pos);
		}

		@Override public View getView(int position, View view, ViewGroup viewGroup) {
			// A new row is inflated only when none is passed in for reuse, while the text and icon
			// views are looked up on every call.
			if (view == null) {
				view = inflater.inflate(R.layout.card_events_item, viewGroup, false);
			}

			TrackerHistoryEntry item = getEntry(position);
			TextView text = view.findViewById(R.id.eventText);
			EventItemAdapter.setEventIcon(item, view.findViewById(R.id.eventImage));
			String message;

			// drop the tracker label and its separator from the message
			if (item.message.startsWith(label) && item.message.length() >= label.length() + 2) {
				// Skips the label plus two separator characters, so label "Car" and "Car: engine
				// on" give "engine on - ". A message with fewer than two characters after the
				// label is shown whole.
				message =
						item.message.substring(item.message.indexOf(label) + label.length() + 2)
								+ " - ";
			} else {
				message = item.message + " - ";
			}
			// The message becomes the prefix of a relative time from the entry's time to the
			// host's update time.
			TrackerStatePanelPresenter.setPrefixedRelativeTime(message, text, item.time,
					host.getUpdateTime());

			return view;
		}
	}
}
