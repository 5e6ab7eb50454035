/*
 * Connects TaskDetailsActivity to its layout: the constructor looks up each annotated field's view
 * by id in source and assigns it, then attaches four click listeners that call the activity's
 * handler methods. The four clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears every field on the activity and on this object, and may run only once.
 */
package com.elralix.android.client.app.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.lacak.live.R;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private TaskDetailsActivity target;

  /**
   * The four clickable views are held only so unbind can remove their listeners.
   */
  private View directionsButton;

  private View employeeRootView;

  private View taskAddressLayout;

  private View mapTypeButton;

  public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or the view
    // has another type, so the layout must contain every listed id.
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.taskStatus = Utils.findRequiredViewAsType(source, R.id.taskStatus, "field 'taskStatus'", TextView.class);
    target.taskStatusIcon = Utils.findRequiredViewAsType(source, R.id.taskStatusIcon, "field 'taskStatusIcon'", ImageView.class);
    target.taskPeriod = Utils.findRequiredViewAsType(source, R.id.taskPeriod, "field 'taskPeriod'", TextView.class);
    target.taskAddress = Utils.findRequiredViewAsType(source, R.id.taskAddress, "field 'taskAddress'", TextView.class);
    target.taskExternalId = Utils.findRequiredViewAsType(source, R.id.taskExternalId, "field 'taskExternalId'", TextView.class);
    target.taskMaxDelay = Utils.findRequiredViewAsType(source, R.id.taskMaxDelay, "field 'taskMaxDelay'", TextView.class);
    target.taskMinStayDuration = Utils.findRequiredViewAsType(source, R.id.taskMinStayDuration, "field 'taskMinStayDuration'", TextView.class);
    target.taskStayDuration = Utils.findRequiredViewAsType(source, R.id.taskStayDuration, "field 'taskStayDuration'", TextView.class);
    target.taskDescription = Utils.findRequiredViewAsType(source, R.id.taskDescription, "field 'taskDescription'", TextView.class);
    target.descriptionIcon = Utils.findRequiredView(source, R.id.descriptionIcon, "field 'descriptionIcon'");
    target.employeeName = Utils.findRequiredViewAsType(source, R.id.employeeName, "field 'employeeName'", TextView.class);
    target.trackerName = Utils.findRequiredViewAsType(source, R.id.trackerName, "field 'trackerName'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatarImageView, "field 'avatarImageView'", CircleImageView.class);
    target.descriptionSeparator = Utils.findRequiredView(source, R.id.descriptionSeparator, "field 'descriptionSeparator'");
    target.legalNotice = Utils.findRequiredViewAsType(source, R.id.mapLegalNotice, "field 'legalNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taskAddressLayout, "method 'onAddressClick'");
    taskAddressLayout = view;
    // The debouncing listener ignores further clicks until it resets, so a rapid double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.employeeRootView, "method 'onEmployeeClick'");
    employeeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEmployeeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.directionsButton, "method 'onDirectionsClick'");
    directionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDirectionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mapTypeButton, "method 'showMapTypeMenu'");
    mapTypeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked button is passed through, so the map type menu opens anchored to that
        // button.
        target.showMapTypeMenu(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TaskDetailsActivity target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so that later calls see the cleared state.
    this.target = null;

    target.taskName = null;
    target.taskStatus = null;
    target.taskStatusIcon = null;
    target.taskPeriod = null;
    target.taskAddress = null;
    target.taskExternalId = null;
    target.taskMaxDelay = null;
    target.taskMinStayDuration = null;
    target.taskStayDuration = null;
    target.taskDescription = null;
    target.descriptionIcon = null;
    target.employeeName = null;
    target.trackerName = null;
    target.avatarImageView = null;
    target.descriptionSeparator = null;
    target.legalNotice = null;

    // Removing each listener breaks the link from the views back to the activity before the
    // references are dropped.
    taskAddressLayout.setOnClickListener(null);
    taskAddressLayout = null;
    employeeRootView.setOnClickListener(null);
    employeeRootView = null;
    directionsButton.setOnClickListener(null);
    directionsButton = null;
    mapTypeButton.setOnClickListener(null);
    mapTypeButton = null;
  }
}
