// Stand-in for the unserved material-about-library: a card, its items in order.
package com.danielstone.materialaboutlibrary.model;

import com.danielstone.materialaboutlibrary.items.MaterialAboutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only items; the library's card builder also takes a title, which this stub lacks.
 */
public class MaterialAboutCard {
    private final List<MaterialAboutItem> items;

    private MaterialAboutCard(List<MaterialAboutItem> items) {
        this.items = items;
    }

    public List<MaterialAboutItem> getItems() {
        return items;
    }

    public static class Builder {
        private final List<MaterialAboutItem> items = new ArrayList<>();

        public Builder addItem(MaterialAboutItem item) {
            items.add(item);
            return this;
        }

        public MaterialAboutCard build() {
            return new MaterialAboutCard(items);
        }
    }
}
