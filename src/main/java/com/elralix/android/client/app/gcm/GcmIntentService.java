/*
 * Turns incoming push messages into local notifications, branching on the bundle's "type" value. A
 * "history_event" message carries a JSON history entry that is parsed and posted on either the
 * task or the events channel. A "chat_msg_from_device" message carries a JSON chat message; it is
 * parsed, announced through a local broadcast, and posted on the chat channel. The notification
 * toggles in PrefsStore only suppress notifications below Android O; from O onward those checks
 * pass. Both notification builders share applyVibration and applySound. On O and later, the
 * ensure*Channel helpers create each channel the first time it is needed.
 */
package com.elralix.android.client.app.gcm;

import app.core.JsonHelper;
import app.core.Logger;
import app.core.PrefsStore;
import app.core.StringUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.elralix.android.client.app.MapActivity;
import com.elralix.android.client.app.chat.ChatActivity;
import com.elralix.android.client.app.entity.ChatMessage;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;

import io.lacak.live.R;

public class GcmIntentService extends GcmListenerService {
	// Event name fragments that route a history event to the task channel.
	private static final String[] eventPrefixes = {"task_", "checkpoint_", "route_"};
	/**
	 * Built with the service as its context; every gate and both applyVibration and applySound
	 * read from this one instance.
	 */
	private final PrefsStore settings = new PrefsStore(this);

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		// A bundle without "type" gives null, which matches neither branch, so the message is
		// dropped silently.
		String type = bundle.getString("type");
		// On O and later the events toggle is skipped. Example: with events disabled, API 25
		// ignores the message, but API 26 still shows it.
		if ("history_event".equals(type) &&
			(settings.isEventNotificationsEnabled() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
			try {
				String historyEntryRaw = bundle.getString("history_entry");
				// Parse failures throw and land in the catch below, which logs them and shows
				// nothing.
				TrackerHistoryEntry historyEntry = JsonHelper.mapper.readValue(historyEntryRaw, TrackerHistoryEntry.class);
				// Below O, both ensure helpers return "" without touching the system. The builder
				// then gets an empty channel id, which is not used on those versions.
				String channelId = isTaskEvent(historyEntry) ? ensureTaskChannel() : ensureEventsChannel();
				// Only returns when all three hold: the device is below O, the event is a task
				// event, and task notifications are off. Example: on API 25 with task
				// notifications off, "checkpoint_reached" is dropped, but a non-task event is
				// still shown.
				if (!(settings.isTaskNotificationsEnabled() || !isTaskEvent(historyEntry) ||
					  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
					return;
				}
				showHistoryNotification(historyEntry, historyEntryRaw, channelId);
				Logger.info("GCM message type:" + type + " received: " + historyEntry);
			} catch (Exception e) {
				Logger.error(e);
			}
		} else if ("chat_msg_from_device".equals(type)) {
			try {
				String chatMessageRaw = bundle.getString("chat_message");
				ChatMessage chatMessage = JsonHelper.mapper.readValue(chatMessageRaw, ChatMessage.class);

				// Sent before the chat toggle is checked, so open screens hear about a new message
				// even when its notification is suppressed. The intent carries no extras.
				Intent eventIntent = new Intent("RECEIVED_MESSAGE_INTENT");
				LocalBroadcastManager.getInstance(this).sendBroadcast(eventIntent);

				// Same version bypass as the history branch: the chat toggle only matters below O.
				if (!(settings.isChatNotificationsEnabled() ||
					  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
					return;
				}

				showChatNotification(chatMessage);
				Logger.info("GCM message type:" + type + " received: " + chatMessageRaw);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Matches a prefix anywhere in the event name, not only at its start. Example:
	 * "auto_route_end" contains "route_" and counts as a task event.
	 */
	private boolean isTaskEvent(TrackerHistoryEntry historyEntry) {
		for (String prefix : eventPrefixes) {
			if (historyEntry.event.contains(prefix)) {
				return true;
			}
		}
		return false;
	}

	private void showChatNotification(ChatMessage chatMessage) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// SINGLE_TOP lets an already-visible ChatActivity receive the intent instead of a second
		// copy being stacked.
		Intent notificationIntent = new Intent(this, ChatActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("source_id", chatMessage.getSourceId());
		// FLAG_CANCEL_CURRENT with the fixed request code 0 discards the earlier pending intent,
		// so tapping opens the chat for the newest message's source_id.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ensureChatChannel())
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_stat_logo_gdemoi_trans)
				.setContentTitle(getString(R.string.new_message))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(chatMessage.getText()))
				.setTicker(getString(R.string.new_message) + ": " + chatMessage.getText())
				.setWhen(chatMessage.getSubmitTime().getMillis())
				.setLights(Color.BLUE, 100, 4000)
				.setColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_color))
				.setContentText(chatMessage.getText())
				.setContentIntent(pendingIntent);

		applyVibration(builder);
		applySound(builder);

		// A fixed id of 2 means each new chat message replaces the previous chat notification
		// instead of adding another.
		notificationManager.notify(2, builder.build());
	}

	/**
	 * Called after the builder is configured, so the defaults or pattern set here take effect on
	 * the built notification.
	 */
	private void applyVibration(NotificationCompat.Builder builder) {
		if (settings.isVibrateEnabled()) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		} else {
			// A pattern holding only the initial delay has no on-segments, so the notification
			// does not vibrate.
			builder.setVibrate(new long[]{0L});
		}
	}

	private void applySound(NotificationCompat.Builder builder) {
		String ringtone = settings.getNotificationRingtone();
		// With no stored ringtone, no sound is set on the builder.
		if (!StringUtils.isEmpty(ringtone)) {
			builder.setSound(Uri.parse(ringtone));
		}
	}

	private void showHistoryNotification(TrackerHistoryEntry entry, String historyEntryRaw, String channelId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(this, MapActivity.class);
		// The raw JSON is forwarded unchanged, so MapActivity can parse the same entry again.
		notificationIntent.putExtra("history_entry", historyEntryRaw);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT keeps the existing pending intent but overwrites its extras. Tapping
		// therefore opens the most recent history entry.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_stat_logo_gdemoi_trans)
				.setContentTitle(getString(R.string.history_notification_header))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(entry.message))
				.setTicker(getString(R.string.history_notification_header))
				.setWhen(entry.time.getMillis())
				.setLights(Color.BLUE, 100, 4000)
				.setColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_color))
				.setContentText(entry.message)
				.setContentIntent(pendingIntent);

		applyVibration(builder);
		applySound(builder);

		// A fixed id of 1 means a new history notification replaces the previous one, whichever
		// channel it was posted on.
		notificationManager.notify(1, builder.build());
	}

	/**
	 * Channels exist only from O onward. An existing channel is returned as is, so changes to the
	 * settings below only affect devices that do not have the channel yet.
	 */
	protected String ensureEventsChannel() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return "";
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = "1_EVENTS_CHANNEL";
		NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
		if (channel == null) {
			CharSequence name = getString(R.string.channelNameEvents);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			channel = new NotificationChannel(channelId, name, importance);
			channel.enableLights(true);
			channel.setLightColor(ContextCompat.getColor(this, R.color.primary_color));
			channel.setShowBadge(true);
			channel.enableVibration(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(channel);
		}
		return channelId;
	}

	/**
	 * Same create-once pattern as ensureEventsChannel, with its own id, name and a yellow light.
	 */
	protected String ensureChatChannel() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return "";
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = "3_CHAT_CHANNEL";
		NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
		if (channel == null) {
			CharSequence name = getString(R.string.channelNameChat);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			channel = new NotificationChannel(channelId, name, importance);
			channel.enableLights(true);
			channel.setLightColor(Color.YELLOW);
			channel.setShowBadge(true);
			channel.enableVibration(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(channel);
		}
		return channelId;
	}

	/**
	 * Same create-once pattern, used for task events, with a green light.
	 */
	protected String ensureTaskChannel() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return "";
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = "2_TASK_CHANNEL";
		NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
		if (channel == null) {
			CharSequence name = getString(R.string.channelNameTasks);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			channel = new NotificationChannel(channelId, name, importance);
			channel.enableLights(true);
			channel.setLightColor(Color.GREEN);
			channel.setShowBadge(true);
			channel.enableVibration(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(channel);
		}
		return channelId;
	}
}
