/*
 * Renders a tracker's GSM state: signal level text and icon, operator name, a roaming marker and
 * the time of the last GSM update. All drawing happens in bindSourceState. It fills each view from
 * sourceState.gsm and falls back to a dash, a hidden view or empty text when that data is missing.
 */
package com.elralix.android.client.app.card;

import app.core.StringUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elralix.android.client.app.SessionData;
import com.elralix.android.client.app.entity.tracker.GsmData;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.view.TrackerStatePanelPresenter;

import io.lacak.live.R;

public class GsmCard extends TrackerCard {
    @BindView(R.id.signalText)
    protected TextView signalText;
    @BindView(R.id.signalIcon)
    protected AppCompatImageView signalIcon;
    @BindView(R.id.operatorText)
    protected TextView operatorText;
    @BindView(R.id.roamingLayout)
    protected View roamingLayout;
    @BindView(R.id.updatedTimeText)
    protected TextView updatedTimeText;

    public GsmCard(Context context, int sourceId, SessionData trackerSession) {
        super(context, context.getString(R.string.gsm_card_label),
                R.layout.card_gsm, sourceId, trackerSession);
    }

    @Override
    protected void bindSourceState(SourceState sourceState) {
        // A null state leaves every view unchanged, whereas a state whose gsm is null resets the
        // views to the placeholders below.
        if (sourceState == null) return;
        GsmData gsm = sourceState.gsm;

        if (gsm != null && gsm.signalLevel != null) {
            signalText.setText(formatText(R.string.signal_level_desc, gsm.signalLevel));
            TrackerStatePanelPresenter.setSignalIcon(signalIcon, gsm.signalLevel);
        } else
            signalText.setText(formatText(R.string.signal_level_desc, " — "));

        // Doubled quotes in the operator name are collapsed, so My ""Net"" is shown as My "Net".
        if (gsm != null && !StringUtils.isEmpty(gsm.networkName))
            operatorText.setText(formatText(R.string.gsm_operator, gsm.networkName.replace("\"\"", "\"")));
        else
            operatorText.setText(formatText(R.string.gsm_operator, " — "));

        // Boolean.TRUE.equals treats a null roaming flag as not roaming.
        if (gsm != null && Boolean.TRUE.equals(gsm.roaming))
            roamingLayout.setVisibility(View.VISIBLE);
        else
            roamingLayout.setVisibility(View.GONE);

        // Unlike a missing signal or operator, a missing update time clears the text to empty
        // instead of showing a dash.
        if (gsm != null && gsm.updated != null)
            TrackerStatePanelPresenter.setRelativeTime(host, updatedTimeText, gsm.updated);
        else
            updatedTimeText.setText("");
    }

    @Override
    public int getType() {
        return 2;
    }
}
