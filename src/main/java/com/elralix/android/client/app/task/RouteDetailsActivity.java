/*
 * Shows one route and its checkpoints. Loading first reads the route and stores it as task, then
 * requests the checkpoints it lists. The route, followed by those checkpoints, goes into a list
 * shared with the adapter. renderTask attaches the adapter the first time and refreshes it on
 * every call. Tapping a checkpoint row opens TaskDetailsActivity for that checkpoint.
 */
package com.elralix.android.client.app.task;

import app.core.DividerDecoration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elralix.android.client.app.api.ApiCallback;
import com.elralix.android.client.app.api.task.CheckpointListRequest;
import com.elralix.android.client.app.api.task.CheckpointListResponse;
import com.elralix.android.client.app.api.task.RouteReadRequest;
import com.elralix.android.client.app.api.task.RouteReadResponse;
import com.elralix.android.client.app.entity.task.RouteStartEndTaskEntry;
import com.elralix.android.client.app.entity.task.TaskEntry;
import com.elralix.android.client.app.entity.task.TaskType;
import com.elralix.android.client.app.view.ItemClickListener;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailsActivity extends BaseTaskDetailsActivity implements ItemClickListener {

    /**
     * The same list object the adapter reads; once loaded, index 0 holds the route itself.
     */
    public List<TaskEntry> checkpoints = new ArrayList<>();
    @BindView(R.id.checkpointList)
    protected RecyclerView checkpointListView;

    private CheckpointListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);
        // Binding must follow setContentView and come before setupCheckpointList, which uses
        // checkpointListView.
        ButterKnife.bind(this);
        // The adapter is built now but attached to the list only in renderTask.
        adapter = new CheckpointListAdapter(RouteDetailsActivity.this, checkpoints, this);
        setupCheckpointList();
    }

    private void setupCheckpointList() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(checkpointListView.getContext());
        checkpointListView.setLayoutManager(manager);

        DividerDecoration.DividerDecorationBuilder dividerDecorationBuilder = new DividerDecoration.DividerDecorationBuilder(checkpointListView.getContext())
                .colorRes(android.R.color.darker_gray)
                .sizeRes(R.dimen.task_list_divider);

        checkpointListView.addItemDecoration(dividerDecorationBuilder.build());
    }

    @Override
    protected void loadTask() {
        setLoading(true);
        // A failed route read closes the screen without a message.
        getApiCaller().executeRequest(new RouteReadRequest(taskId, getApiCaller().getAuthHash()), new ApiCallback(this) {
            @Override
            protected void onSuccess(Object response) {
                handleRouteResponse((RouteReadResponse) response);
            }

            protected void handleRouteResponse(RouteReadResponse response) {
                // task must be set before loadCheckpoints, which reads its checkpoint ids.
                task = response.value;
                loadCheckpoints();
            }

            @Override
            protected void onRequestFailure() {
                finish();
            }
        });
    }

    private void loadCheckpoints() {
        // Cleared up front so a reload does not append a second copy of the route and its
        // checkpoints.
        checkpoints.clear();
        // The route read must have produced a RouteStartEndTaskEntry, or this cast throws.
        getApiCaller().executeRequest(new CheckpointListRequest(((RouteStartEndTaskEntry) task).checkpoint_ids, getApiCaller().getAuthHash()),
                new ApiCallback(this) {
                    @Override
                    protected void onSuccess(Object response) {
                        handleCheckpointListResponse((CheckpointListResponse) response);
                    }

                    protected void handleCheckpointListResponse(CheckpointListResponse response) {
                        // The route goes first so it becomes the header at position 0 and
                        // checkpoint numbering starts at 1.
                        checkpoints.add(task);
                        checkpoints.addAll(response.getList());
                        refreshIfReady();
                    }

                    @Override
                    protected void onRequestFailure() {
                        Toast.makeText(RouteDetailsActivity.this,
                                R.string.error_unexpected_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    @Override
    protected void renderTask() {
        // The adapter is attached only once; later calls just notify it, since it already holds
        // the shared list.
        if (checkpointListView.getAdapter() == null) {
            checkpointListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public void openCheckpoint(int position) {
        TaskEntry entry = adapter.getItem(position);
        // Only checkpoint entries open; the route header and any other type are ignored.
        if (entry.type == TaskType.checkpoint) {
            Intent intent = new Intent(this, TaskDetailsActivity.class);
            // The opened activity receives the checkpoint id as an int, plus a flag marking it as
            // a checkpoint.
            intent.putExtra("TASK_ID_PARAM", entry.id.intValue());
            intent.putExtra("IS_CHECKPOINT", true);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        openCheckpoint(position);
    }
}
