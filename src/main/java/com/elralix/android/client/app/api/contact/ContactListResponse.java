package com.elralix.android.client.app.api.contact;

import com.elralix.android.client.app.entity.Contact;
import com.elralix.android.client.app.entity.tracker.TrackerInfo;

import java.util.List;

/**
 * The user's contacts and every tracker the user sees: the own ones and those shared by contacts.
 */
public class ContactListResponse {

	public List<Contact>     contacts;
	public List<TrackerInfo> trackers;

	@Override
	public String toString() {
		return "ContactListResponse{" +
		       "contacts=" + contacts +
		       ", trackers=" + trackers +
		       '}';
	}
}
