package core;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.lacak.live.R;

import it.gmariotti.cardslib.library.extra.staggeredgrid.view.CardGridStaggeredView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The card grid shows each card once per view and shows it again in the same view, recycled, on a
 * data change or a refresh: what the cards rely on to bind their views only once.
 */
@RunWith(RobolectricTestRunner.class)
public class CardGridTest {

    private static class CountingCard extends Card {
        int shown;
        boolean recycled;

        CountingCard(Context context) {
            super(context, R.layout.card_fuel_item);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            shown++;
            recycled = getCardView().isRecycle();
        }
    }

    @Test
    public void cardsKeepTheirViewsAcrossChanges() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        CountingCard first = new CountingCard(context);
        CountingCard second = new CountingCard(context);
        CardHeader header = new CardHeader(context, R.layout.card_header_override);
        header.setTitle("First");
        first.setHeader(header);
        List<Card> cards = new ArrayList<>();
        cards.add(first);
        cards.add(second);

        CardGridStaggeredView grid = new CardGridStaggeredView(context, null);
        View emptyView = new View(context);
        grid.setEmptyView(emptyView);
        assertEquals(View.VISIBLE, emptyView.getVisibility());

        CardArrayAdapter adapter = new CardArrayAdapter(context, cards);
        CardSwipeHelper helper = new CardSwipeCallback(adapter);
        helper.attachTo(grid);
        grid.setExternalAdapter(helper, adapter);
        helper.getAnimator().start();
        assertEquals(View.GONE, emptyView.getVisibility());
        assertEquals(1, first.shown);
        assertFalse(first.recycled);
        View firstView = (View) first.getCardView();
        assertEquals("First", ((TextView) firstView.findViewById(R.id.cardHeaderTitle)).getText().toString());

        cards.remove(second);
        adapter.notifyDataSetChanged();
        assertEquals(2, first.shown);
        assertTrue(first.recycled);
        assertSame(firstView, first.getCardView());

        first.refresh();
        assertEquals(3, first.shown);
        assertTrue(first.recycled);
    }
}
