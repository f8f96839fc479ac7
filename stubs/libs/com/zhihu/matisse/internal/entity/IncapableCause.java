/* Stand-in for Matisse's IncapableCause (com.zhihu.matisse.internal.entity), which no registry serves here:
   the reason a filter refuses an item, with how it is to be shown (mode) and the message. */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final int mode;
    public final String message;

    public IncapableCause(int mode, String message) {
        this.mode = mode;
        this.message = message;
    }
}
