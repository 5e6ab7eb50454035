package com.elralix.android.client.app.entity;

/**
 * A plugin the server offers to the user's account.
 */
public class PluginData {

	public int    id;
	public String type;
	public String module;
	public String uiModule;
}
