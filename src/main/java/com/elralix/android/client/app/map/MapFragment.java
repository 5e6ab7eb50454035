/*
 * Inflates the map frame layout and chooses a map presenter by whether Google Play services can be
 * used on the device. It uses a GoogleMapPresenter when they can and a MapboxTrackRenderer
 * otherwise, and passes each one the activity and the legal notice text view.
 */
package com.elralix.android.client.app.map;

import app.core.GoogleMapPresenter;
import app.core.MapboxTrackRenderer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.lacak.live.R;

public class MapFragment extends Fragment {
    /**
     * Set in onCreateView, so it stays null until the view has been created.
     */
    private TrackMapView mapPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_frame, container, false);
        TextView legalNoticeTextView = (TextView) view.findViewById(R.id.mapLegalNotice);

        if (isPlayServicesAvailable()) {
            mapPresenter = new GoogleMapPresenter(getActivity(), null, legalNoticeTextView);
        } else {
            mapPresenter = new MapboxTrackRenderer(getActivity(), null, legalNoticeTextView);
        }

        return view;
    }

    private boolean isPlayServicesAvailable() {
        // Any status other than the three below counts as available and selects the Google map,
        // including SUCCESS and SERVICE_VERSION_UPDATE_REQUIRED.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());

        // SERVICE_MISSING (1), SERVICE_DISABLED (3) and SERVICE_INVALID (9) are treated as not available
        return status != ConnectionResult.SERVICE_MISSING &&
                status != ConnectionResult.SERVICE_DISABLED &&
                status != ConnectionResult.SERVICE_INVALID;
    }
}
