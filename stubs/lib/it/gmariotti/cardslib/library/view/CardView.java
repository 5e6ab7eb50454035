package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import core.Card;
import it.gmariotti.cardslib.library.view.base.CardViewWrapper;

/**
 * Stands in for cardslib's CardView (it.gmariotti.cardslib, not served): a vertical layout that
 * shows one card, its header above its inner layout. The inner view is made once and kept while
 * the view is recycled; the card fills it in setupInnerViewElements each time it is shown.
 */
public class CardView extends LinearLayout implements CardViewWrapper {

    private Card card;
    private boolean recycle;
    private View headerView;
    private View innerView;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void setCard(Card card) {
        this.card = card;
        card.setCardView(this);

        if (headerView != null) {
            removeView(headerView);
        }
        headerView = card.getCardHeader() == null ? null : card.getCardHeader().getInnerView(this, card);
        if (headerView != null) {
            addView(headerView, 0);
        }

        // A view with no inner view yet cannot be a recycled one.
        if (innerView == null) {
            recycle = false;
        }
        if (!recycle) {
            if (innerView != null) {
                removeView(innerView);
            }
            innerView = LayoutInflater.from(getContext()).inflate(card.getInnerLayout(), this, false);
            addView(innerView);
        }
        card.setupInnerViewElements(this, innerView);
    }

    @Override
    public Card getCard() {
        return card;
    }

    @Override
    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    @Override
    public boolean isRecycle() {
        return recycle;
    }
}
