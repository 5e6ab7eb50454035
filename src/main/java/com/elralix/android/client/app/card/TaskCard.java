/*
 * Summarises one employee's task list: avatar and name, counts by status, total stay time, total
 * delay and time since the data's timestamp. updateContent recomputes everything from the tasks
 * list at each call, so setEmployee and setTimestamp take effect at the next update. The header
 * menu opens TaskListActivity, filtered by the tracker's label.
 */
package com.elralix.android.client.app.card;

import app.core.AvatarLoader;
import core.Card;
import core.CardHeader;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.TrackerDetailsActivity;
import com.elralix.android.client.app.entity.Employee;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.task.TaskStatus;
import com.elralix.android.client.app.task.TaskListActivity;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class TaskCard extends BaseCard implements CardHeader.OnMenuItemClickListener {


    @BindView(R.id.avatarImageView)
    ImageView avatarImageView;

    @BindView(R.id.employeeNameText)
    TextView employeeNameTextView;

    @BindView(R.id.assignedText)
    TextView assignedTextView;

    @BindView(R.id.doneText)
    TextView doneTextView;

    @BindView(R.id.failedText)
    TextView failedTextView;

    @BindView(R.id.delayedText)
    TextView delayedTextView;

    @BindView(R.id.totalText)
    TextView totalTextView;

    @BindView(R.id.updatedTimeText)
    protected TextView updatedTimeText;

    @BindView(R.id.durationTimeText)
    TextView durationTimeTextView;

    @BindView(R.id.delayedTimeText)
    TextView delayedTimeTextView;

    /**
     * Defaults to construction time until setTimestamp replaces it; the update text measures from
     * here to now.
     */
    private DateTime timestamp = DateTime.now();

    private TrackerDetailsActivity activity;

    /**
     * A null employee shows the anonymous name and the default avatar.
     */
    private Employee employee;
    private List<TaskEntry> tasks;

    private SessionData trackerContext;

    private PeriodFormatter durationFormatter;

    public TaskCard(TrackerDetailsActivity activity, int trackerId,
                    Employee employee, List<TaskEntry> tasks,
                    SessionData trackerContext) {
        super(activity, R.layout.card_tasks, trackerId, null);
        this.activity = activity;

        this.employee = employee;
        this.tasks = tasks;

        this.trackerContext = trackerContext;

        // Prints whole hours and minutes, zeros included, and drops seconds. For example,
        // 5,400,000 ms prints as 1 and 30 with the hours_short and minutes_short suffixes.
        // Period(long) fills no day field, so 25 hours prints as 25 hours.
        durationFormatter = new PeriodFormatterBuilder()
                .printZeroAlways()
                .minimumPrintedDigits(1)
                .appendHours()
                .appendSuffix(" " + this.activity.getString(R.string.hours_short))
                .appendSeparator(" ")
                .appendMinutes()
                .appendSuffix(" " + this.activity.getString(R.string.minutes_short))
                .toFormatter();

        String cardTitle = this.activity.getString(R.string.tasks);

        // A null title is passed to super, so the visible title comes from this header.
        CardHeader header = new CardHeader(this.activity, R.layout.card_header_override);
        header.setTitle(cardTitle);
        header.setPopupMenu(R.menu.tracker_task_card, this);
        setHeader(header);
    }


    @Override
    protected void updateContent() {
        String employeeName = employee == null ? activity.getString(R.string.anonymous) : employee.getEmployeeFullName();
        employeeNameTextView.setText(employeeName);

        // Padding, background and the default icon are reset each update, so a previous employee's
        // avatar does not remain when no new one loads.
        avatarImageView.setPadding(
                (int) activity.getResources().getDimension(R.dimen.global_tiny_margin),
                (int) activity.getResources().getDimension(R.dimen.global_tiny_margin),
                (int) activity.getResources().getDimension(R.dimen.global_tiny_margin),
                (int) activity.getResources().getDimension(R.dimen.global_tiny_margin));

        avatarImageView.setBackgroundResource(R.drawable.account_bg_grey);
        avatarImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.account));

        if (employee != null) {
            // A preset icon index takes priority over an uploaded avatar file.
            if (employee.iconId != null)
                AvatarLoader.setAvatarByIndex(employee.iconId, avatarImageView, activity);
            else if (!TextUtils.isEmpty(employee.avatarFileName))
                AvatarLoader.loadAvatar(employee.avatarFileName, avatarImageView, activity);
        }

        int assignedAmount = 0;
        int doneAmount = 0;
        int failedAmount = 0;
        int delayedAmount = 0;

        long durationTime = 0;
        long delayedTime = 0;

        for (TaskEntry task : tasks) {

            // Arrived counts as assigned, and faulty counts as delayed. Statuses outside these
            // branches appear only in the total.
            if (task.status == TaskStatus.assigned || task.status == TaskStatus.arrived)
                assignedAmount++;

            else if (task.status == TaskStatus.done)
                doneAmount++;

            else if (task.status == TaskStatus.failed)
                failedAmount++;

            else if (task.status == TaskStatus.delayed || task.status == TaskStatus.faulty)
                delayedAmount++;

            if (task.stayDuration != null) {
                // stayDuration is treated as seconds and converted to milliseconds for the Period.
                durationTime += (task.stayDuration * 1000);
            }

            if (task.arrivalDate != null) {

                // Delay is how far arrival ran past the task's to time. Otherwise, it is how far
                // arrival plus stay ran past it. For example, with to at 10:00, arriving at 10:20
                // adds 20 minutes, and arriving at 9:50 with a 1800 s stay also adds 20 minutes.
                // Arriving at 9:30 with a 600 s stay adds nothing.
                long delayedFrom = task.arrivalDate.getMillis() - task.to.getMillis();

                if (delayedFrom > 0)
                    delayedTime += delayedFrom;

                else if (task.stayDuration != null && (task.arrivalDate.getMillis() + task.stayDuration * 1000) - task.to.getMillis() > 0)
                    delayedTime += (task.arrivalDate.getMillis() + task.stayDuration * 1000) - task.to.getMillis();
            }


        }

        assignedTextView.setText(activity.getString(R.string.assigned_amount, assignedAmount));
        doneTextView.setText(activity.getString(R.string.done_amount, doneAmount));
        failedTextView.setText(activity.getString(R.string.failed_amount, failedAmount));
        delayedTextView.setText(activity.getString(R.string.delayed_amount, delayedAmount));
        totalTextView.setText(activity.getString(R.string.total_tasks, tasks.size()));

        durationTimeTextView.setText(activity.getString(R.string.task_duration, durationFormatter.print(new Period(durationTime))));
        delayedTimeTextView.setText(activity.getString(R.string.delayed_time, durationFormatter.print(new Period(delayedTime))));

        // Relative time from the data timestamp to the moment of this update.
        TrackerStatePanelPresenter.setRelativeTimeSpan(updatedTimeText, timestamp, DateTime.now());
    }

    @Override
    public int getType() {
        return 11;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void onMenuItemClick(Card card, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_tasks:
                Intent intent = new Intent(activity, TaskListActivity.class);
                // Expects the tracker to be found in the session data; its label becomes the task
                // list's filter text.
                intent.putExtra("FILTER_STRING", trackerContext.findTrackerById(sourceId).label);
                activity.startActivity(intent);
                break;
        }
    }
}
