/*
 * Shows the tracker's current status in a Spinner and when and by whom it was last changed; the
 * user's selection is passed on to TrackerDetailsActivity.assignStatus. The adapter is created in
 * onCardViewReady, so setStatuses does nothing before then. When the current status is not in the
 * list, an empty placeholder Status is inserted at index 0 and selected. Each selection made by
 * code goes through selectStatus, which detaches the listener first so that it does not trigger
 * assignStatus.
 */
package com.elralix.android.client.app.card;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.TrackerDetailsActivity;
import com.elralix.android.client.app.api.tracker.status.TrackerStatusResponse;
import com.elralix.android.client.app.view.StatusSpinnerAdapter;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;
import com.elralix.android.commons.entity.status.Status;
import com.elralix.android.commons.entity.status.StatusChangeOrigin;

import io.lacak.live.R;

import java.util.List;

import org.joda.time.DateTime;

public class StatusCard extends BaseCard implements AdapterView.OnItemSelectedListener {
	@BindView(R.id.statusSpinner)
	public Spinner statusSpinner;

	@BindView(R.id.statusChangedText)
	public TextView statusChangedText;
	private StatusSpinnerAdapter statusAdapter;
	private List<Status> statuses;
	/**
	 * When false, the spinner is disabled and loses its background in onCardViewReady.
	 */
	private boolean editable;
	private TrackerStatusResponse statusResponse;
	private TrackerDetailsActivity activity;

	public StatusCard(TrackerDetailsActivity activity,
					  int trackerId, TrackerStatusResponse statusResponse,
					  boolean editable, List<Status> statuses) {
		super(activity, R.layout.card_status, trackerId, activity.getString(R.string.status_card_label));
		this.statusResponse = statusResponse;
		this.statuses = statuses;
		this.editable = editable;
		this.activity = activity;
	}

	@Override
	protected void updateContent() {
		// An unlisted status forces a rebuild that adds the placeholder; a listed one only needs
		// selecting.
		if (!isCurrentStatusListed()) {
			setStatuses(statuses);
		} else {
			selectStatus(statusResponse.currentStatus);
		}
		if (statusResponse.lastChange == null) {
			statusChangedText.setVisibility(View.GONE);
		} else {
			statusChangedText.setVisibility(View.VISIBLE);
			// The employee origin picks the employee wording; every other origin uses the
			// supervisor wording.
			String changedBy = activity.getString(
					statusResponse.lastChange.origin.equals(StatusChangeOrigin.employee) ?
							R.string.by_employee : R.string.by_supervisor
			);
			TrackerStatePanelPresenter.setPrefixedRelativeTime(
					activity.getString(R.string.changed_by, changedBy),
					statusChangedText,
					statusResponse.lastChange.changed,
					new DateTime()
			);
		}
	}

	private boolean isCurrentStatusListed() {
		// Membership relies on Status.equals through indexOf; a null current status counts as
		// unlisted.
		return statusResponse.currentStatus != null &&
				statuses.indexOf(statusResponse.currentStatus) != -1;
	}

	@Override
	public int getType() {
		return 9;
	}

	@Override
	protected void onCardViewReady(View cardView) {
		super.onCardViewReady(cardView);
		statusAdapter = new StatusSpinnerAdapter(activity, R.layout.view_status_item, R.id.statusText, R.id.statusIcon);
		statusAdapter.setDropDownResource(R.layout.view_status_dropdown_item);
		statusSpinner.setAdapter(statusAdapter);
		setStatuses(statuses);
		if (!editable) {
			statusSpinner.setEnabled(false);
			statusSpinner.setBackgroundResource(0);
		}
		// The listener is attached only after the initial list and selection are set.
		statusSpinner.setOnItemSelectedListener(this);
	}

	public void setStatuses(List<Status> statuses) {
		if (statusAdapter == null)
			return;
		statusAdapter.clearStatuses();
		statusAdapter.addStatuses(statuses);
		if (!isCurrentStatusListed()) {
			// The placeholder fills index 0, which selectStatus(null) then selects.
			statusAdapter.insertStatus(new Status(), 0);
			selectStatus(null);
		} else {
			selectStatus(statusResponse.currentStatus);
		}
		statusAdapter.notifyDataSetChanged();
	}

	public void selectStatus(Status status) {
		// A null status maps to index 0, the placeholder slot.
		int i = status == null ? 0 : statusAdapter.indexOfStatus(status);
		statusSpinner.setOnItemSelectedListener(null);
		statusSpinner.setSelection(i, false);
		// The listener is reattached in a posted runnable, not directly. This keeps it detached
		// while the Spinner delivers this selection on its later layout pass.
		statusSpinner.post(new Runnable() {
			@Override
			public void run() {
				statusSpinner.setOnItemSelectedListener(StatusCard.this);
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Position 0 can be the placeholder, in which case an empty Status is assigned.
		Status status = statusAdapter.getStatusAt(position);
		activity.assignStatus(status);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
