/*
 * Builds the views for a navigation drawer backed by an ExpandableListView. The constructor
 * inflates one item layout and binds its icon and title, and bindItem fills that view and returns
 * it. addTosPolicyFooter inflates a separate footer whose two links are shown or hidden according
 * to stored settings.
 */
package com.elralix.android.client.app.view

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import app.core.PrefsStore

import butterknife.BindView
import butterknife.ButterKnife

import io.lacak.live.R

class DrawerMenuItemHelper(ctx: Context, private val parent: ExpandableListView) {

    /**
     * Set by ButterKnife.bind in init, so both views are ready once the constructor returns.
     */
    @BindView(R.id.navigationDrawerItemIcon)
    lateinit var icon: ImageView
    @BindView(R.id.navigationDrawerItemTitle)
    lateinit var title: TextView

    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    private val settings: PrefsStore = PrefsStore(ctx)
    private val itemView: View

    init {
        // attachToRoot is false, so the inflater does not add the view to the list; parent only
        // supplies the layout params.
        val view = inflater.inflate(R.layout.drawer_menu_item, parent, false)
        ButterKnife.bind(this, view)
        itemView = view
    }

    /**
     * Every call returns the same view that init inflated, so one helper describes one drawer
     * item. A null iconRes keeps whatever icon the layout defines.
     */
    fun bindItem(iconRes: Int?, titleRes: Int, onClickListener: View.OnClickListener): View {
        if (iconRes != null) {
            icon.setImageResource(iconRes)
        }
        title.setText(titleRes)
        itemView.setOnClickListener(onClickListener)
        return itemView
    }

    /**
     * Each call inflates a new footer and adds it to the list, so calling this twice adds two
     * footers.
     */
    fun addTosPolicyFooter(tosListener: View.OnClickListener?, privacyListener: View.OnClickListener?): View {
        val view = inflater.inflate(R.layout.drawer_item_tos_policy, parent, false)

        // The !! throws if the footer layout has no view with this id.
        val tosTextView = view.findViewById<TextView>(R.id.tosText)!!
        // This assignment replaces the view's other paint flags with underline alone.
        tosTextView.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        val privacyTextView = view.findViewById<TextView>(R.id.privacyLink)!!
        privacyTextView.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        // The ToS link is shown for premium GIS accounts or when stored terms text is non-empty. A
        // null listener leaves the link visible but not clickable.
        if (settings.isPremiumGis || !TextUtils.isEmpty(settings.termsOfUse)) {
            tosTextView.visibility = View.VISIBLE
            if (tosListener != null) {
                tosTextView.setOnClickListener(tosListener)
            }
        } else {
            tosTextView.visibility = View.GONE
        }
        // The privacy link is shown only when a policy link is stored.
        if (!TextUtils.isEmpty(settings.privacyPolicyLink)) {
            if (privacyListener != null) {
                privacyTextView.setOnClickListener(privacyListener)
            }
            privacyTextView.visibility = View.VISIBLE
        } else {
            privacyTextView.visibility = View.GONE
        }

        parent.addFooterView(view)
        return view
    }
}
