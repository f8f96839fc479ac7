/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: a popup whose layout (getImplLayoutId()) is shown at the top of the screen (the app never anchors one to a view). */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
        contentGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }
}
