package app.core;

import com.elralix.android.client.app.entity.dealer.Dealer;
import com.elralix.android.client.app.entity.dealer.PaasSettings;

/**
 * Keeps what the dealer and the PaaS settings say in the preferences.
 */
public final class SettingsStore {

    private SettingsStore() {
    }

    public static void applyDealer(Dealer dealer, PrefsStore prefs) {
        prefs.setDealerId(dealer.getId() == null ? 0 : dealer.getId());
        prefs.setUiDomain(dealer.getUiDomain());
    }

    public static void applySettings(PaasSettings settings, PrefsStore prefs) {
        prefs.setDemoLogin(settings.demoLogin);
        prefs.setDemoPass(settings.demoPassword);
        prefs.setAllowRegister(settings.allowRegistration);
        prefs.setPrivacyPolicyLink(settings.privacyPolicyLink);
        prefs.setTermsOfUse(settings.tos);
        prefs.setGisPackage(settings.gisPackage);
    }

    /**
     * Addresses are looked up only when the settings name a geocoder.
     */
    public static boolean isGeocodingAllowed(PaasSettings settings) {
        return settings != null && settings.geocoders != null && !settings.geocoders.isEmpty();
    }
}
