/*
 * Compares two lists of WalletItemBean for RecyclerView's DiffUtil. Items match when their amounts
 * are equal, and a matched pair counts as changed only when its selected flag differs. For a
 * changed pair, getChangePayload gives the adapter a Bundle holding the new flag, so only the
 * selection state has to be rebound.
 */
package com.hikvision.carservice.diff;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.hikvision.carservice.ui.my.model.WalletItemBean;

import java.util.List;

public class MoneyTypeDiff extends DiffUtil.Callback {
    protected List<WalletItemBean> oldData;
    protected List<WalletItemBean> newData;

    public MoneyTypeDiff(List<WalletItemBean> oldData, List<WalletItemBean> newData) {
        this.oldData = oldData;
        this.newData = newData;
    }

    @Override
    public int getOldListSize() {
        return oldData.size();
    }

    @Override
    public int getNewListSize() {
        return newData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Amount is the identity key, so two entries with equal amounts are treated as the same
        // item, and a null amount on the old item throws.
        return oldData.get(oldItemPosition).getAmount().equals(newData.get(newItemPosition).getAmount());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        WalletItemBean oldBen = oldData.get(oldItemPosition);
        WalletItemBean newBen = newData.get(newItemPosition);
        // Only the selection flag is compared, so changes to any other field are not reported.
        return oldBen.getBeSelectted() == newBen.getBeSelectted();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Bundle diffBundle = new Bundle();
        WalletItemBean oldBen = oldData.get(oldItemPosition);
        WalletItemBean newBen = newData.get(newItemPosition);
        // DiffUtil asks for a payload only after areContentsTheSame returned false, which here
        // means the flags differ, so the key is normally present.
        if (oldBen.getBeSelectted() != newBen.getBeSelectted()) {
            diffBundle.putBoolean("SELECT_DIFF", newBen.getBeSelectted());
        }
        return diffBundle;
    }
}
