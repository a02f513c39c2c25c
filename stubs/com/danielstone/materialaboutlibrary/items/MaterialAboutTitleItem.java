// Stand-in for the unserved material-about-library: a title row (text and icon).
package com.danielstone.materialaboutlibrary.items;

/**
 * Keeps only text and icon; the library's builder also takes desc, which this stub lacks.
 */
public class MaterialAboutTitleItem extends MaterialAboutItem {

    private MaterialAboutTitleItem(Builder builder) {
        super(builder.text, builder.iconRes, null);
    }

    public static class Builder {
        private CharSequence text;
        private int iconRes;

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public MaterialAboutTitleItem build() {
            return new MaterialAboutTitleItem(this);
        }
    }
}
