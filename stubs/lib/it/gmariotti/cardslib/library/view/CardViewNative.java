package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;

import core.Card;
import it.gmariotti.cardslib.library.view.base.CardViewWrapper;

/**
 * Stands in for cardslib's CardViewNative (it.gmariotti.cardslib, not served): a raised support
 * CardView around a CardView that shows the card, with the card's elevation and status colour.
 */
public class CardViewNative extends android.support.v7.widget.CardView implements CardViewWrapper {

    private final CardView content;

    public CardViewNative(Context context) {
        this(context, null);
    }

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Nests a separate card view that draws the card, whereas cardslib's CardViewNative
        // inflates its own native card layout and builds the card's parts itself.
        content = new CardView(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setCard(Card card) {
        content.setCard(card);
        card.setCardView(this);
        if (card.getCardElevation() >= 0) {
            setCardElevation(card.getCardElevation());
        }
        if (card.getStatusColor() != 0) {
            setCardBackgroundColor(ContextCompat.getColor(getContext(), card.getStatusColor()));
        }
    }

    @Override
    public Card getCard() {
        return content.getCard();
    }

    @Override
    public void setRecycle(boolean recycle) {
        content.setRecycle(recycle);
    }

    @Override
    public boolean isRecycle() {
        return content.isRecycle();
    }
}
