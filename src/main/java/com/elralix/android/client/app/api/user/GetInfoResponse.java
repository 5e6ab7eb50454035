/*
 * Reply to user/get_info: user info, master user, privileges and PaaS settings. Unlike most
 * replies here, it extends no response base class. paasId is boxed, so it can be null where an int
 * could not.
 */
package com.elralix.android.client.app.api.user;

import com.elralix.android.client.app.entity.dealer.PaasSettings;
import com.elralix.android.client.app.entity.user.MasterUser;
import com.elralix.android.client.app.entity.user.UserInfo;
import com.elralix.android.client.app.entity.user.UserPrivileges;

public class GetInfoResponse {

	public UserInfo userInfo;
	public Integer paasId;
	public PaasSettings paasSettings;
	/**
	 * Boxed like paasId, so a null value stays distinct from false.
	 */
	public Boolean premiumGis;
	public MasterUser master;
	public UserPrivileges privileges;

	@Override
	public String toString() {
		return "GetInfoResponse{" +
		       "userInfo=" + userInfo +
		       ", paasId=" + paasId +
		       ", paasSettings=" + paasSettings +
		       ", premiumGis=" + premiumGis +
		       ", master=" + master +
		       ", privileges=" + privileges +
		       '}';
	}
}
