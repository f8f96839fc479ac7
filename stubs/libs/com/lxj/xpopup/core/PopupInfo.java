/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: the options an XPopup.Builder hands to the popup it builds. */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public PopupAnimation popupAnimation;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    /** Dragging a popup away is not supported here; the app always turns it off. */
    public boolean enableDrag;
}
