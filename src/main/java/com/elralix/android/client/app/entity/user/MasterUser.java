package com.elralix.android.client.app.entity.user;

/**
 * The master account of a sub-user session.
 */
public class MasterUser {

	public int id;
}
