package core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.List;

/**
 * Shows a list of cards, one CardViewNative each. A view offered back is kept (recycled) only
 * when it shows the same card, so each card binds its views once per view.
 */
public class CardArrayAdapter extends BaseAdapter {

    private final Context context;
    private final List<Card> cards;
    private int spacing;

    public CardArrayAdapter(Context context, List<Card> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * The space around each card, in dp.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Card getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card card = getItem(position);
        boolean recycle = convertView instanceof CardViewNative && ((CardViewNative) convertView).getCard() == card;
        CardViewNative view = recycle ? (CardViewNative) convertView : new CardViewNative(context);
        view.setRecycle(recycle);
        view.setCard(card);

        int margin = Math.round(spacing * context.getResources().getDisplayMetrics().density);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return view;
    }
}
