/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: a popup whose layout (getImplLayoutId()) is shown at the bottom of the screen. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
        contentGravity = Gravity.BOTTOM;
    }
}
