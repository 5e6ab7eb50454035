/*
 * Holds one chat message as public fields with getters, plus two nested enums: Type gives each
 * direction an int code, and Status gives each delivery stage a drawable icon.
 */
package com.elralix.android.client.app.entity;

import org.joda.time.DateTime;

import io.lacak.live.R;

/**
 * One chat message between the user and a tracker. Two messages are equal when id and status
 * are, so a status change counts as a new version.
 */
public class ChatMessage {

	public enum Type {
		INCOMING(0), OUTGOING(1);

		private final int code;

		Type(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public enum Status {
		/**
		 * PENDING has no icon, so getIconId returns null for it and a caller must check before
		 * using the value as a resource id.
		 */
		PENDING(null), SENT(R.drawable.ic_message_sent), DELIVERED(R.drawable.ic_message_delivered), READ(R.drawable.ic_message_read);

		private final Integer iconId;

		Status(Integer iconId) {
			this.iconId = iconId;
		}

		public Integer getIconId() {
			return iconId;
		}
	}

	public Integer  id;
	public int      sourceId;
	public String   text;
	public DateTime submitTime;
	public Type     type;
	public Status   status;

	public Integer getId() {
		return id;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getText() {
		return text;
	}

	public DateTime getSubmitTime() {
		return submitTime;
	}

	public Type getType() {
		return type;
	}

	public Status getStatus() {
		return status;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ChatMessage that = (ChatMessage) o;
		// A message whose id is null equals only itself, even against another message with a null
		// id. Example: id 5 SENT and id 5 READ are unequal.
		return id != null && id.equals(that.id) && status == that.status;
	}

	@Override
	public int hashCode() {
		// Hashes on id alone, so id 5 SENT and id 5 READ share hash 5; equal messages always share
		// an id, which keeps this consistent with equals.
		return id == null ? 0 : id.hashCode();
	}
}
