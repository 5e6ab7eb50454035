/*
 * Shows a tracker's last GPS state: signal, speed, update time, heading, coordinates and an
 * optional address, plus copy and map actions. bindSourceState is the entry point. It passes the
 * state to TrackerStatePanelPresenter for signal, speed and update time, renders the stored
 * address, computes the heading label, then saves the GPS location and renders the coordinates.
 * That saved location is shared with copyCoordinates and showOnMap, which do nothing until a state
 * carrying a location has been bound. setAddress only stores the text, so it becomes visible at
 * the next bindSourceState.
 */
package com.elralix.android.client.app.card;

import core.Card;
import core.CardHeader;

import android.animation.LayoutTransition;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

public class PositionCard extends TrackerCard implements CardHeader.OnMenuItemClickListener {
	/**
	 * Compass names clockwise from north in 45-degree steps; directionLabel indexes this array by
	 * sector number, so the order must stay N, NE, E and so on.
	 */
	private static final int[] directionNames = new int[]{
			R.string.direction_n, R.string.direction_ne, R.string.direction_e, R.string.direction_se,
			R.string.direction_s, R.string.direction_sw, R.string.direction_w, R.string.direction_nw
	};

	@BindView(R.id.gpsSignalLevelLayout)
	protected LinearLayout gpsSignalLevelLayout;

	@BindView(R.id.gpsSpeedLayout)
	protected LinearLayout gpsSpeedLayout;

	@BindView(R.id.updatedTimeText)
	protected TextView updatedTimeText;

	@BindView(R.id.coordinatesText)
	protected TextView coordinatesText;

	@BindView(R.id.directionText)
	protected TextView directionText;

	@BindView(R.id.addressTextLayout)
	protected LinearLayout addressTextLayout;

	@BindView(R.id.addressText)
	protected TextView addressText;

	@BindView(R.id.container)
	protected LinearLayout container;

	/**
	 * A null address hides the whole address row in updateAddressView.
	 */
	protected String address;
	/**
	 * Last GPS location from bindSourceState, or null when the latest state had none; the copy and
	 * map actions read it.
	 */
	private TrackerLocation location;

	public PositionCard(Context context, int trackerId, SessionData trackerContext) {
		super(context, context.getString(R.string.location_title),
				R.layout.card_position, trackerId, trackerContext);
		// The replacement header carries the popup menu whose clicks come back to onMenuItemClick.
		CardHeader header = new CardHeader(context, R.layout.card_header_override);
		header.setTitle(context.getString(R.string.location_title));
		header.setPopupMenu(R.menu.tracker_position_card, this);
		setHeader(header);
	}

	@Override
	protected void onCardViewReady(View view) {
		super.onCardViewReady(view);
		// enableTransitionType and the CHANGING type exist only from API 16. The container's
		// layout must supply a LayoutTransition for this to run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			LayoutTransition transition = container.getLayoutTransition();
			transition.enableTransitionType(LayoutTransition.CHANGING);
			// A zero start delay makes siblings slide up at once when a row such as the address
			// row is set to GONE.
			transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
		}
		// Returning true consumes the long press, so no click or context menu follows it.
		coordinatesText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				copyCoordinates();
				return true;
			}
		});
		addressText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				copyAddress();
				return true;
			}
		});
	}

	@Override
	protected void bindSourceState(SourceState state) {
		// A null state leaves every view showing its previous values.
		if (state == null)
			return;
		TrackerStatePanelPresenter.setSignalInfo(getContext(), host, state.gps, gpsSignalLevelLayout);
		TrackerStatePanelPresenter.setSpeedInfo(state, getContext(), host, gpsSpeedLayout);
		TrackerStatePanelPresenter.setUpdatedText(state.gps, host, updatedTimeText);
		updateAddressView();
		directionText.setText(formatText(R.string.direction) + ": " + directionLabel(state));
		// The location is cleared when GPS data is missing, so stale coordinates cannot be copied
		// or opened on a map.
		if (state.gps != null && state.gps.location != null) {
			location = state.gps.location;
		} else {
			location = null;
		}
		updateCoordinates();
	}

	private void updateAddressView() {
		if (address == null) {
			addressTextLayout.setVisibility(View.GONE);
		} else {
			addressTextLayout.setVisibility(View.VISIBLE);
			addressText.setText(address);
		}
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Maps the GPS heading to a sector index. For example, 100 degrees gives 100/45 = 2.22,
	 * rounded to 2, which is east. 350 degrees gives 7.78, rounded to 8, then % 8 = 0, which is
	 * north again.
	 */
	private String directionLabel(SourceState state) {
		if (state.gps == null)
			return " — ";
		// eight compass sectors of 45 degrees each
		int index = (int) Math.round(state.gps.heading % 360d / 45d) % 8;
		return formatText(directionNames[index]).toString();
	}

	private void updateCoordinates() {
		if (location == null) {
			coordinatesText.setText(" — ");
		} else {
			// The displayed form passes false to getCoordinatesString; the copied form in
			// copyCoordinates passes true.
			coordinatesText.setText(location.getCoordinatesString(getContext(), false));
		}
	}

	@Override
	public int getType() {
		// Card kind code, distinct from the 8, 9 and 11 returned by SensorsCard, StatusCard and
		// TaskCard.
		return 0;
	}

	@Override
	public void onMenuItemClick(Card card, MenuItem item) {
		// Menu ids other than these two are ignored.
		switch (item.getItemId()) {
			case R.id.action_copy_coordinates:
				copyCoordinates();
				break;
			case R.id.action_show_on_map:
				showOnMap();
				break;
		}
	}

	private void copyCoordinates() {
		if (location == null)
			return;
		ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		String coords = location.getCoordinatesString(getContext(), true);
		ClipData clip = ClipData.newPlainText(coords, coords);
		// The confirmation toast appears only when the clipboard service was obtained.
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getContext(), R.string.position_coords_copied, Toast.LENGTH_LONG).show();
		}
	}

	private void copyAddress() {
		ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies whatever addressText currently shows, which is the address rendered at the last
		// bind.
		ClipData clip = ClipData.newPlainText(addressText.getText(), addressText.getText());
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getContext(), R.string.position_address_copied, Toast.LENGTH_LONG).show();
		}
	}

	private void showOnMap() {
		if (location == null)
			return;
		TrackerInfo tracker = host.findTrackerById(sourceId);
		// Builds a geo query URI. For a tracker labelled Van at 1.5, 103.8 this gives
		// "geo:0,0?q=1.5, 103.8(Van)". The parenthesised label is left out when the tracker is not
		// found.
		StringBuilder uriBuilder = new StringBuilder("geo:0,0?q=");
		uriBuilder.append(location.lat).append(", ").append(location.lng);
		if (tracker != null)
			uriBuilder.append("(").append(tracker.label).append(")");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBuilder.toString()));
		// Checking for a handling activity first avoids ActivityNotFoundException and shows a
		// toast instead.
		if (intent.resolveActivity(getContext().getPackageManager()) != null) {
			getContext().startActivity(intent);
		} else {
			Toast.makeText(getContext(), R.string.noMapsActivity, Toast.LENGTH_LONG).show();
		}
	}
}
