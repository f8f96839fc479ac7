/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: how a popup's layout enters the screen. */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromBottom, TranslateFromRight
}
