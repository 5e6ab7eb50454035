package com.elralix.android.client.app.entity.dealer;

import com.elralix.android.client.app.entity.gis.GeocoderType;
import com.elralix.android.client.app.entity.user.GisPackage;

import java.util.List;

/**
 * Settings of a customer's cloud service, held as public fields with no checks. The object fields
 * stay null until something assigns them, and the geocoders list may be empty or null.
 */
public class PaasSettings {
    /**
     * Customer's cloud service title.
     */
    public String serviceTitle;
    /**
     * Customer's currency.
     */
    public String currency;
    /**
     * Cloud service domain address.
     */
    public String domain;
    /**
     * Customer's privacy policy link.
     */
    public String privacyPolicyLink;
    /**
     * Customer's terms of service.
     */
    public String tos;
    /**
     * Customer's demo account login.
     */
    public String demoLogin;
    /**
     * Customer's demo account password.
     */
    public String demoPassword;
    /**
     * Is new user registration allowed?
     */
    public boolean allowRegistration;
    /**
     * Customer's GIS package.
     */
    public GisPackage gisPackage;
    /**
     * Customer's preferred geocoders
     */
    public List<GeocoderType> geocoders;

    @Override
    public String toString() {
        // Lists every field, so a new field must be added here by hand. Null values print as the
        // text null.
        return "PaasSettings{" +
                "serviceTitle='" + serviceTitle + '\'' +
                ", currency='" + currency + '\'' +
                ", domain='" + domain + '\'' +
                ", privacyPolicyLink='" + privacyPolicyLink + '\'' +
                ", tos='" + tos + '\'' +
                ", demoLogin='" + demoLogin + '\'' +
                ", demoPassword='" + demoPassword + '\'' +
                ", allowRegistration=" + allowRegistration +
                ", gisPackage=" + gisPackage +
                ", geocoders=" + geocoders +
                '}';
    }
}
