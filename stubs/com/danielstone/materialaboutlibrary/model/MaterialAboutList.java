// Stand-in for the unserved material-about-library: the cards an about screen shows, in order.
package com.danielstone.materialaboutlibrary.model;

import java.util.ArrayList;
import java.util.List;

public class MaterialAboutList {
    private final List<MaterialAboutCard> cards;

    private MaterialAboutList(List<MaterialAboutCard> cards) {
        this.cards = cards;
    }

    public List<MaterialAboutCard> getCards() {
        return cards;
    }

    public static class Builder {
        private final List<MaterialAboutCard> cards = new ArrayList<>();

        public Builder addCard(MaterialAboutCard card) {
            cards.add(card);
            return this;
        }

        public MaterialAboutList build() {
            return new MaterialAboutList(cards);
        }
    }
}
