/*
 * Registers a tracker. It carries the plugin id, model, phone, iccid and activation code alongside
 * the path, hash, TrackerSettings and reply class passed to AbstractTrackerRegisterRequest. The
 * public constructor fixes the path to tracker/register, while the protected one lets a subclass
 * choose another path. Both constructors assign the same five fields, and the reply is typed as
 * TrackerRegisterResponse.
 */
package com.elralix.android.client.app.api.tracker;

import com.elralix.android.client.app.entity.tracker.TrackerSettings;

public class TrackerRegisterRequest extends
        AbstractTrackerRegisterRequest<TrackerRegisterResponse> {

    public final int pluginId;
    public final String model;
    public final String phone;
    public final String iccid;
    public final String activationCode;

    /**
     * For subclasses that need another endpoint path. The field assignments copy those of the
     * public constructor, so any new field must be set in both.
     */
    protected TrackerRegisterRequest(String path,
                                     String hash,
                                     TrackerSettings trackerSettings,
                                     int pluginId,
                                     String model,
                                     String phone,
                                     String iccid,
                                     String activationCode) {
        super(path, hash, trackerSettings, TrackerRegisterResponse.class);
        this.pluginId = pluginId;
        this.model = model;
        this.phone = phone;
        this.iccid = iccid;
        this.activationCode = activationCode;
    }

    /**
     * TrackerRegisterAppRequest calls this one with a null hash and with nulls for phone, iccid
     * and activationCode.
     */
    public TrackerRegisterRequest(String hash,
                                  TrackerSettings trackerSettings,
                                  int pluginId,
                                  String model,
                                  String phone,
                                  String iccid,
                                  String activationCode) {
        super("tracker/register", hash, trackerSettings, TrackerRegisterResponse.class);
        this.pluginId = pluginId;
        this.model = model;
        this.phone = phone;
        this.iccid = iccid;
        this.activationCode = activationCode;
    }

    @Override
    public String toString() {
        return "TrackerRegisterRequest{" +
               "pluginId=" + pluginId +
               ", model='" + model + '\'' +
               ", phone='" + phone + '\'' +
               ", iccid='" + iccid + '\'' +
               ", activationCode='" + activationCode + '\'' +
               "} " + super.toString();
    }
}
