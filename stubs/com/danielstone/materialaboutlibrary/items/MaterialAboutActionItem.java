// Stand-in for the unserved material-about-library: an action row (text and icon) that runs its
// action on a click.
package com.danielstone.materialaboutlibrary.items;

/**
 * Keeps only text, icon resource and click action; the library's builder also takes subText, which
 * this stub lacks.
 */
public class MaterialAboutActionItem extends MaterialAboutItem {

    private MaterialAboutActionItem(Builder builder) {
        super(builder.text, builder.iconRes, builder.onClickAction);
    }

    public static class Builder {
        private CharSequence text;
        private int iconRes;
        private MaterialAboutItemOnClickAction onClickAction;

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setOnClickAction(MaterialAboutItemOnClickAction onClickAction) {
            this.onClickAction = onClickAction;
            return this;
        }

        public MaterialAboutActionItem build() {
            return new MaterialAboutActionItem(this);
        }
    }
}
