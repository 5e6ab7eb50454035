package core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.base.CardViewWrapper;

/**
 * A card of the card grid: an inner layout that the subclass fills in setupInnerViewElements each
 * time the card's view shows it, an optional header, an elevation and a status colour.
 */
public class Card {

    protected Context context;
    private final int innerLayout;
    private CardHeader header;
    private float elevation = -1;
    private int statusColor;
    private CardViewWrapper cardView;

    public Card(Context context, int innerLayout) {
        this.context = context;
        this.innerLayout = innerLayout;
    }

    public Context getContext() {
        return context;
    }

    public int getInnerLayout() {
        return innerLayout;
    }

    /**
     * The kind of card; each card class returns its own number.
     */
    public int getType() {
        return 0;
    }

    /**
     * Replaces any header set before.
     */
    public void setHeader(CardHeader header) {
        this.header = header;
    }

    public CardHeader getCardHeader() {
        return header;
    }

    /**
     * In pixels; negative leaves the view's own elevation.
     */
    public void setCardElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getCardElevation() {
        return elevation;
    }

    /**
     * A colour resource for the card's background; 0 for none.
     */
    public void setStatusColor(int colorRes) {
        statusColor = colorRes;
    }

    public int getStatusColor() {
        return statusColor;
    }

    /**
     * Called each time the card's view shows the card, with the inner view made from the inner
     * layout.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public CardViewWrapper getCardView() {
        return cardView;
    }

    public void setCardView(CardViewWrapper cardView) {
        this.cardView = cardView;
    }

    /**
     * Shows the card again in the view that shows it, keeping the view's inner view.
     */
    public void refresh() {
        if (cardView != null) {
            cardView.setRecycle(true);
            cardView.setCard(this);
        }
    }
}
