// Stand-in for the unserved material-about-library: what an action item runs on a click.
package com.danielstone.materialaboutlibrary.items;

public interface MaterialAboutItemOnClickAction {
    void onClick();
}
