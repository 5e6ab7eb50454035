package it.gmariotti.cardslib.library.view.base;

import core.Card;

/**
 * Stands in for cardslib's CardViewWrapper (it.gmariotti.cardslib, not served): what a view that
 * shows one card offers the card. A recycled view keeps the inner view it made for the card.
 */
public interface CardViewWrapper {

    void setCard(Card card);

    Card getCard();

    void setRecycle(boolean recycle);

    boolean isRecycle();
}
