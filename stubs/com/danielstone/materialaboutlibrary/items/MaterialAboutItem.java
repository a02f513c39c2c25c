// Stand-in for the unserved material-about-library: one row of a card, its text and icon, and
// the action a click runs (none for a title item).
package com.danielstone.materialaboutlibrary.items;

public abstract class MaterialAboutItem {
    private final CharSequence text;
    private final int iconRes;
    private final MaterialAboutItemOnClickAction onClickAction;

    MaterialAboutItem(CharSequence text, int iconRes, MaterialAboutItemOnClickAction onClickAction) {
        this.text = text;
        this.iconRes = iconRes;
        this.onClickAction = onClickAction;
    }

    public CharSequence getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public MaterialAboutItemOnClickAction getOnClickAction() {
        return onClickAction;
    }
}
