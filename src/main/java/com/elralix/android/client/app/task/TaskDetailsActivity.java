/*
 * Shows one task or checkpoint, with its status, timing, assignee, tags and a small map of its
 * area. loadTask reads the task, then fetches tags only when the task lists some, and both paths
 * end in refreshIfReady. renderTask fills the views and asks the map presenter to load the map.
 * When the map reports it is loaded, onMapLoaded locks map interaction and updateMap draws the
 * tracker marker and the task area circle. Camera moves are posted through mapHandler, and
 * onDestroy clears any that are still pending.
 */
package com.elralix.android.client.app.task;

import app.core.AvatarLoader;
import app.core.ContrastTextColor;
import core.DurationFormatter;
import app.core.GoogleMapPresenter;
import app.core.Lists;
import app.core.Predicate;
import app.core.MapboxTrackRenderer;
import app.core.TrackerMarker;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.ApiError;
import com.elralix.android.client.app.api.AuthorizedRequest;
import com.elralix.android.client.app.api.tag.TagListRequest;
import com.elralix.android.client.app.api.tag.TagListResponse;
import com.elralix.android.client.app.api.task.CheckpointReadRequest;
import com.elralix.android.client.app.api.task.TaskReadRequest;
import com.elralix.android.client.app.api.task.TaskReadResponse;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.TagEntity;
import com.elralix.android.client.app.entity.task.TaskFilterType;
import com.elralix.android.client.app.entity.task.TaskLocation;
import com.elralix.android.client.app.entity.tracker.Group;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;
import com.elralix.android.client.app.map.TrackMapView;
import com.elralix.android.commons.map.MapLayer;
import com.elralix.android.commons.map.MapOverlay;

import de.hdodenhof.circleimageview.CircleImageView;

import io.lacak.live.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;
import org.joda.time.Period;

public class TaskDetailsActivity extends BaseTaskDetailsActivity implements MapLayer.MapMarkerListener {

	/**
	 * The pattern keeps one to six decimals, with at least one after the point: 55.75 gives
	 * "55.75", 5 gives "5.0" and 12.3456789 gives "12.345679". Locale.US forces a dot separator,
	 * so a comma-decimal locale cannot break the "lat,lng" pair in the navigation URI.
	 */
	static final DecimalFormat coordinateFormat = new DecimalFormat("#.0#####", DecimalFormatSymbols.getInstance(Locale.US));


	@BindView(R.id.taskName) protected TextView taskName;
	@BindView(R.id.taskStatus) protected TextView taskStatus;
	@BindView(R.id.taskStatusIcon) protected ImageView taskStatusIcon;
	@BindView(R.id.taskPeriod) protected TextView taskPeriod;
	@BindView(R.id.taskAddress) protected TextView taskAddress;
	@BindView(R.id.taskExternalId) protected TextView taskExternalId;
	@BindView(R.id.taskMaxDelay) protected TextView taskMaxDelay;
	@BindView(R.id.taskMinStayDuration) protected TextView taskMinStayDuration;
	@BindView(R.id.taskStayDuration) protected TextView taskStayDuration;
	@BindView(R.id.taskDescription) protected TextView taskDescription;
	@BindView(R.id.descriptionIcon) protected View descriptionIcon;
	@BindView(R.id.employeeName) protected TextView employeeName;
	@BindView(R.id.trackerName) protected TextView trackerName;
	@BindView(R.id.avatarImageView) protected CircleImageView avatarImageView;
	@BindView(R.id.descriptionSeparator) protected View descriptionSeparator;
	@BindView(R.id.mapLegalNotice) protected TextView legalNotice;

	/**
	 * Runs zoom and showLocation calls after the click handler returns; onDestroy removes all of
	 * its pending callbacks.
	 */
	protected Handler mapHandler;
	/**
	 * Either the Google Maps or the Mapbox implementation, chosen once in onCreate; every map call
	 * in this class goes through it.
	 */
	private TrackMapView mapPresenter;

	private boolean isCheckpoint;
	/**
	 * Created on the first updateMap with a ready map and only repositioned after that; while it
	 * is null, moveToTaskArea does nothing.
	 */
	private MapOverlay areaCircle = null;
	protected TrackerMarker trackerMarker;

	/**
	 * Maps a tag id to its tag; renderTask reads it to color and label each of the task's tag ids.
	 */
	private SparseArray<TagEntity> tagsById = new SparseArray<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mapHandler = new Handler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_details);
		ButterKnife.bind(this);

		// Picks which read request loadTask sends; it defaults to an ordinary task.
		isCheckpoint = getIntent().getBooleanExtra("IS_CHECKPOINT", false);

		// The presenter is created after ButterKnife.bind because both constructors receive the
		// bound legalNotice view.
		if (isGooglePlayServicesAvailable()) {
			mapPresenter = new GoogleMapPresenter(this, null, legalNotice);
		} else {
			mapPresenter = new MapboxTrackRenderer(this, null, legalNotice);
		}
	}

	/**
	 * Returns false for only three results: missing, disabled or invalid. Any other code, such as
	 * an update being required, still counts as available, so the Google map is used.
	 */
	private boolean isGooglePlayServicesAvailable() {
		int gpResultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);


		if (gpResultCode == ConnectionResult.SERVICE_MISSING || gpResultCode == ConnectionResult.SERVICE_DISABLED
				|| gpResultCode == ConnectionResult.SERVICE_INVALID)
			return false;
		else
			return true;
	}

	@Override
	protected void loadTask() {
		setLoading(true);

		// Both request types produce a TaskReadResponse, so one callback handles either.
		AuthorizedRequest<TaskReadResponse> request = isCheckpoint ?
				new CheckpointReadRequest(taskId, getApiCaller().getAuthHash()) :
				new TaskReadRequest(taskId, getApiCaller().getAuthHash());

		getApiCaller().executeRequest(request, new ApiCallback(this) {
			@Override
			protected void onSuccess(Object response) {
				handleTaskResponse((TaskReadResponse)response);
			}

			protected void handleTaskResponse(TaskReadResponse response) {
				// Tags are fetched only when the task has some; both branches end in
				// refreshIfReady so rendering always continues.
				task = response.value;
				if (task.tags != null) {
					loadTags();
				} else {
					refreshIfReady();
				}
			}

			@Override
			protected void onRequestFailure() {
				// close the screen if the task can't be loaded
				TaskDetailsActivity.this.finish();
			}
		});
	}

	private void loadTags() {
		getApiCaller().executeRequest(new TagListRequest(getApiCaller().getAuthHash()), new ApiCallback(this) {
			@Override
			protected void onSuccess(Object response) {
				handleTagsResponse((TagListResponse)response);
			}

			@Override
			protected boolean handleError(ApiError error) {
				// Refreshes before the default error handling, so a failed tag list still lets the
				// task render without tags.
				TaskDetailsActivity.this.refreshIfReady();

				return super.handleError(error);
			}

			protected void handleTagsResponse(TagListResponse response) {
				// Cleared before filling so a repeated load keeps no tags from an earlier
				// response.
				tagsById.clear();
				for (TagEntity tag : response.getList()) {
					tagsById.put(tag.id, tag);
				}

				TaskDetailsActivity.this.refreshIfReady();
			}
		});
	}

	@OnClick(R.id.taskAddressLayout)	
	public void onAddressClick() {
		moveToTaskArea();
	}

	@OnClick(R.id.employeeRootView)	
	public void onEmployeeClick() {
		// Both checks run on the click; the posted Runnable checks the marker again because
		// updateMap may remove it before the post runs.
		if (trackerMarker == null) { return; }

		if (mapPresenter == null || !mapPresenter.isReady()) { return; }

		mapHandler.post(new Runnable() {
			@Override
			public void run() {
				if (trackerMarker == null) { return; }
				mapPresenter.showLocation(sourceState.gps.location);
			}
		});
	}

	@OnClick(R.id.directionsButton)	
	public void onDirectionsClick() {
		if (task == null) { return; }

		Uri navigationUri = Uri.parse(
				"google.navigation:q=" +
						coordinateFormat.format(task.location.lat) + "," +
						coordinateFormat.format(task.location.lng)
		);
		Intent intent = new Intent(Intent.ACTION_VIEW, navigationUri);
		// Opens navigation only if at least one installed activity handles the google.navigation
		// URI; otherwise a toast is shown instead.
		boolean isIntentSafe = getPackageManager().queryIntentActivities(intent, 0).size() > 0;
		if (isIntentSafe) {
			startActivity(intent);
		} else {
			Toast.makeText(this, getString(R.string.noNavigationActivity), Toast.LENGTH_SHORT).show();
		}
	}

	private void showTrackerMarker(TrackerInfo tracker, SourceState sourceState) {
		// A tracker whose group is not found gets the fixed fallback color below.
		Group group = state.getGroups().get(tracker.groupId);
		// default color for trackers without a group
		int groupColor = group != null ? group.getColorInt() : -14178335;

		trackerMarker = mapPresenter.createSourceMarker(
				sourceState,
				tracker.id,
				tracker.label,
				groupColor
		);
	}

	/**
	 * Does nothing until the map is ready; onMapLoaded calls it once loading finishes. The marker
	 * is removed and rebuilt on every call so it follows the current sourceState. The circle is
	 * only moved after the first call, and the camera zooms to it only when it is first created.
	 */
	private void updateMap() {
		if (!mapPresenter.isReady()) { return; }

		TaskLocation location = task.location;

		if (trackerMarker != null) {
			trackerMarker.remove();
			trackerMarker = null;
		}

		// A marker is drawn only for an assigned task, once isDataReady reports true and a source
		// state exists.
		if (task.trackerId != null && isDataReady() && sourceState != null) {
			showTrackerMarker(state.findTrackerById(task.trackerId), sourceState);
		}

		if (areaCircle != null) {
			areaCircle.setPosition(location.lat, location.lng);

		} else {
			areaCircle = mapPresenter.addAreaCircle(
					location.lat,
					location.lng,
					location.radius,
					ResourcesCompat.getDrawable(getResources(), R.drawable.place_pin, null),
					ContextCompat.getColor(this, R.color.task_area),
					task.label,
					null
			);

			moveToTaskArea();
		}
	}

	@Override
	protected void renderTask() {
		taskName.setText(task.label);

		taskStatusIcon.setImageResource(task.status.getIconId());
		taskStatus.setText(getString(task.status.getStringRes()));
		taskStatus.setTextColor(ContextCompat.getColor(this, task.status.getColorId()));

		taskPeriod.setText(task.formatPeriod(this));

		taskAddress.setText(task.location.address);

		// Description and external id each hide on their own; the shared icon and separator hide
		// only when both are empty.
		if (isDescriptionEmpty()) {
			taskDescription.setVisibility(View.GONE);
		} else {
			taskDescription.setText(task.description);
			taskDescription.setVisibility(View.VISIBLE);
		}

		if (isExternalIdEmpty()) {
			taskExternalId.setVisibility(View.GONE);
		} else {
			taskExternalId.setVisibility(View.VISIBLE);
			taskExternalId.setText(getString(R.string.taskExternalIdTemplate, task.externalId));
		}

		if (isDescriptionEmpty() && isExternalIdEmpty()) {
			descriptionIcon.setVisibility(View.GONE);
			descriptionSeparator.setVisibility(View.GONE);
		} else {
			descriptionIcon.setVisibility(View.VISIBLE);
			descriptionSeparator.setVisibility(View.VISIBLE);
		}

		// Zero or negative values hide the line. formatMinutes turns 90 into a normalized 1 hour
		// 30 minutes.
		if (task.maxDelay <= 0) {
			taskMaxDelay.setVisibility(View.GONE);
		} else {
			taskMaxDelay.setText(getString(R.string.taskMaxDelayTemplate, formatMinutes(task.maxDelay)));
			taskMaxDelay.setVisibility(View.VISIBLE);
		}

		if (task.minStayDuration <= 0) {
			taskMinStayDuration.setVisibility(View.GONE);
		} else {
			taskMinStayDuration.setText(getString(R.string.taskMinStayDurationTemplate, formatMinutes(task.minStayDuration)));
			taskMinStayDuration.setVisibility(View.VISIBLE);
		}

		// Shown only for a positive stay on a task whose status is not among FINISHED_STATUSES.
		// For example, 3725 seconds normalizes to 1h 2m 5s and keeps seconds, while 3720 gives 1h
		// 2m with seconds hidden.
		if (task.stayDuration != null && task.stayDuration > 0 && !TaskFilterType.FINISHED_STATUSES.contains(task.status)) {
			Period period = Period.seconds(task.stayDuration)
					.normalizedStandard();
			taskStayDuration.setVisibility(View.VISIBLE);

			// hide seconds if equals 0
			taskStayDuration.setText(
					getString(
							R.string.taskStayDurationTemplate,
							DurationFormatter.format(this, period, (period.getSeconds() != 0))
					)
			);
		} else {
			taskStayDuration.setVisibility(View.GONE);
		}

		if (task.trackerId == null) {
			employeeName.setText(getString(R.string.unassigned));
			trackerName.setVisibility(View.GONE);
			avatarImageView.setVisibility(View.GONE);

		} else {
			// The assignee is the first employee whose trackerId equals the task's; with no match
			// the name falls back to the anonymous string.
			Employee employee = Lists.find(employees, new Predicate<Employee>() {
				@Override
				public boolean evaluate(Employee o) {
					return matches(o);
				}

				public boolean matches(Employee employee) {
					return employee.trackerId != null && employee.trackerId.equals(task.trackerId);
				}
			});

			String employeeNameValue = (employee != null) ?
					employee.lastName + " " + employee.firstName
					: getString(R.string.anonymous);
			employeeName.setText(employeeNameValue);

			trackerName.setVisibility(View.VISIBLE);
			trackerName.setText(state.findTrackerById(task.trackerId).label);

			// The avatar is hidden first. A preset icon index takes priority over an uploaded file
			// name, and an employee with neither gets no avatar call.
			avatarImageView.setVisibility(View.GONE);
			if (employee != null) {
				if (employee.iconId != null) {
					AvatarLoader.setAvatarByIndex(employee.iconId, avatarImageView, this);
				} else if (!TextUtils.isEmpty(employee.avatarFileName)) {
					AvatarLoader.loadAvatar(employee.avatarFileName, avatarImageView, this);
				}
			}
		}

		// Tags show only when the task has tag ids and the tag map is non-empty. A task without
		// tags, or a failed tag request, leaves the section hidden.
		findViewById(R.id.tagsLayout).setVisibility(View.GONE);

		FlowLayout flowLayout = (FlowLayout)findViewById(R.id.tagsContainer);
		if (task.tags != null && tagsById != null && tagsById.size() > 0) {
			findViewById(R.id.tagsLayout).setVisibility(View.VISIBLE);
			flowLayout.removeAllViews();

			// FlowLayout gets the RTL direction and right alignment set explicitly
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				flowLayout.setGravity(Gravity.RIGHT);
				flowLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}

			for (Integer tagId : task.tags) {
				TextView tagView = (TextView)getLayoutInflater().inflate(R.layout.view_tag_textview, flowLayout, false);

				Drawable background = ContextCompat.getDrawable(this, R.drawable.tag_background);
				// The shared tag background is tinted with the tag's color, and the text color is
				// picked to contrast with that same color.
				background.setColorFilter(tagsById.get(tagId).getParsedColor(), PorterDuff.Mode.SRC_IN);
				tagView.setBackgroundDrawable(background);
				tagView.setText(tagsById.get(tagId).name);
				tagView.setTextColor(ContrastTextColor.contrastingTextColor(tagsById.get(tagId).getParsedColor(), this));

				flowLayout.addView(tagView);
			}
		}

		// Loading the map makes the presenter call back into onMapLoaded on this activity.
		if (mapPresenter != null) {
			mapPresenter.loadMap(this);
		}
	}

	private boolean isExternalIdEmpty() {
		// A null task counts as empty, so both helpers are safe to call before the first load.
		return task == null || TextUtils.isEmpty(task.externalId);
	}

	private boolean isDescriptionEmpty() {
		return task == null || TextUtils.isEmpty(task.description);
	}

	private CharSequence formatMinutes(int minutes) {
		return DurationFormatter.format(this, Period.minutes(minutes).normalizedStandard(), false);
	}

	private void moveToTaskArea() {
		// The runnable checks areaCircle again because it runs after this method returns.
		if (areaCircle == null) { return; }

		if (mapPresenter == null || !mapPresenter.isReady()) { return; }

		mapHandler.post(new Runnable() {
			@Override
			public void run() {
				if (areaCircle == null) { return; }
				mapPresenter.zoomToOverlay(areaCircle);
			}
		});
	}

	@OnClick(R.id.mapTypeButton)
	public void showMapTypeMenu(View view) {
		mapPresenter.showMapTypeMenu(view);
	}

	@Override
	public void onMapLoaded() {
		// The map stays non-interactive; users move the camera only through the address and
		// employee clicks.
		mapPresenter.setInteractive(false);
		updateMap();
	}

	@Override
	public synchronized void onLoadingStopped() {
		findViewById(R.id.main).setVisibility(View.VISIBLE);
		super.onLoadingStopped();
	}

	@Override
	public void onStart() {
		mapPresenter.onStart();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The presenter's onStart runs here as well as in onStart, so it is called on every
		// resume.
		mapPresenter.onStart();
		mapPresenter.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapPresenter.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops pending zoom and showLocation runnables so none reach the map after the activity
		// is destroyed.
		mapHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
