package com.elralix.android.client.app.card;

import app.core.afl;
import app.core.afn;
import app.core.StringUtils;
import app.core.Logger;
import app.core.MapBuilder;
import app.core.TextFormatter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.lacak.live.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

/**
 * A card that binds its views only when its view reports it is not yet initialized. It refreshes
 * its content every time its view is set up.
 */
public abstract class BaseCard extends afl {
  protected final int sourceId;
  private boolean bound = false;

  public BaseCard(Context context, int initialLayout, int trackerId, String title) {
    super(context, initialLayout);
    sourceId = trackerId;

    if (!StringUtils.isEmpty(title)) {
      afn header = new afn(context, R.layout.card_header_override);
      header.b(title);
      a(header);
    }

    // Applied on Lollipop and later only. The 3 dp value is converted to pixels for the device's
    // screen density.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      a(MapBuilder.dpToPx(3f, context));
    }
  }

  @Override
  public void a(ViewGroup parent, View view) {
    super.a(parent, view);

    // Binding and onCardViewReady run only for a view that is not yet initialized. An already
    // initialized view goes straight to updateContent.
    if (!isViewInitialized()) {
      Logger.debug("Re-initializing card view");
      bindViews(view);
      onCardViewReady(view);
    }

    updateContent();
  }

  abstract protected void updateContent();

  protected void onCardViewReady(View view) { }

  public void bindViews(View view) {
    ButterKnife.bind(this, view);
    bound = true;
  }

  protected boolean isViewInitialized() {
    if (E() instanceof CardViewNative) {
      return ((CardViewNative) E()).o();
    }
    else if (E() instanceof it.gmariotti.cardslib.library.view.a_2) {
      return ((it.gmariotti.cardslib.library.view.a_2) E()).e();
    }
    // Any other view type counts as uninitialized, so such a card binds again on every pass.
    return false;
  }

  protected CharSequence formatText(int format, Object... args) {
    return TextFormatter.formatString(r(), format, args);
  }
}
