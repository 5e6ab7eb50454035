/*
 * Asks tracker/list_models, sending only the hash; the reply is typed as ListModelsResponse.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.api.AuthorizedRequest;

public class ListModelsRequest extends AuthorizedRequest<ListModelsResponse> {

	public ListModelsRequest(String hash) {
		super("tracker/list_models", ListModelsResponse.class, hash);
	}
}
