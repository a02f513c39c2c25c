// Stand-in for the unserved material-about-library: a fragment that shows the cards of
// getMaterialAboutList in order, each item as its icon and text; an action item runs its action
// on a click.
package com.danielstone.materialaboutlibrary;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;

public abstract class MaterialAboutFragment extends Fragment {

    protected abstract MaterialAboutList getMaterialAboutList(Context context);

    /**
     * Unlike the library, which lists the cards in a RecyclerView, this stub builds every card at
     * once as CardViews of plain TextView rows inside a ScrollView. Each row shows only an item's
     * text, icon and click action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        cards.setPadding(padding, padding, padding, padding);
        for (MaterialAboutCard card : getMaterialAboutList(context).getCards()) {
            CardView cardView = new CardView(context);
            LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            for (final MaterialAboutItem item : card.getItems()) {
                TextView row = new TextView(context);
                row.setText(item.getText());
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                row.setCompoundDrawablePadding(padding);
                row.setPadding(padding, padding, padding, padding);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, item instanceof MaterialAboutTitleItem ? 18 : 15);
                if (item.getOnClickAction() != null) {
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.getOnClickAction().onClick();
                        }
                    });
                }
                rows.addView(row);
            }
            cardView.addView(rows);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding;
            cards.addView(cardView, params);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(cards);
        return scrollView;
    }
}
