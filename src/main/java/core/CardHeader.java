package core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import io.lacak.live.R;

/**
 * A card's header: a title in the inner layout and, when a popup menu is set, a menu button that
 * opens it. The prepare listener runs before each showing and keeps the menu shut by returning
 * false.
 */
public class CardHeader {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(Card card, MenuItem item);
    }

    public interface OnMenuPrepareListener {
        boolean onPrepare(Card card, PopupMenu menu);
    }

    private final Context context;
    private final int innerLayout;
    private String title;
    private int popupMenu;
    private OnMenuItemClickListener menuItemClickListener;
    private OnMenuPrepareListener menuPrepareListener;

    public CardHeader(Context context, int innerLayout) {
        this.context = context;
        this.innerLayout = innerLayout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPopupMenu(int menuRes, OnMenuItemClickListener listener) {
        popupMenu = menuRes;
        menuItemClickListener = listener;
    }

    public void setOnPrepareListener(OnMenuPrepareListener listener) {
        menuPrepareListener = listener;
    }

    /**
     * Makes the header view of the given card from the inner layout, which holds the title view
     * and the menu button.
     */
    public View getInnerView(ViewGroup parent, final Card card) {
        View view = LayoutInflater.from(context).inflate(innerLayout, parent, false);
        ((TextView) view.findViewById(R.id.cardHeaderTitle)).setText(title);
        View button = view.findViewById(R.id.cardHeaderMenuButton);
        button.setVisibility(popupMenu == 0 ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
                showPopupMenu(anchor, card);
            }
        });
        return view;
    }

    private void showPopupMenu(View anchor, final Card card) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.inflate(popupMenu);
        if (menuPrepareListener != null && !menuPrepareListener.onPrepare(card, menu)) {
            return;
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menuItemClickListener.onMenuItemClick(card, item);
                return true;
            }
        });
        menu.show();
    }
}
