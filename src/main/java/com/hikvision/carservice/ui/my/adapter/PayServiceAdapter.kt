/*
 * Binds each PayServiceBean to a row with its plate, a switch that is on when status equals 1, and
 * a plate background chosen by plateColor. Taps go to the IOnItemClick passed in, with the row's
 * layout position, an action code (1 for the switch, 2 for the to_open area) and the bean, so the
 * caller decides what each tap does.
 */
package com.hikvision.carservice.ui.my.adapter

import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.carservice.R
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.model.PayServiceBean

class PayServiceAdapter(var iOnItemClick : IOnItemClick<PayServiceBean>):
    BaseQuickAdapter<PayServiceBean,BaseViewHolder>(R.layout.item_payservice, null) {
    override fun convert(holder: BaseViewHolder, item: PayServiceBean) {
        holder.setText(R.id.tvPlate, item.plateNo)
        val toggleButton = holder.getView<ToggleButton>(R.id.deduc_switch)
        toggleButton.isChecked = (item.status == 1)
        click(toggleButton) {
            // Keep the switch showing the saved state; the listener decides what happens next
            toggleButton.isChecked = (item.status == 1)
            // Code 1 marks a switch tap; layoutPosition is read when the tap happens, not when the
            // row was bound, so it reflects the row's current place.
            iOnItemClick.onItemClick(holder.layoutPosition, 1, item)
        }
        click(holder.getView<ConstraintLayout>(R.id.to_open)) {
            iOnItemClick.onItemClick(holder.layoutPosition, 2, item)
        }
        // Plate color codes 1, 5 and 2 each get their own rounded background; any other value,
        // including 0, falls back to selector_plate.
        when (item.plateColor) {
            1 -> {holder.getView<ConstraintLayout>(R.id.plat_tv_const).background = context.resources.getDrawable(R.drawable.shape_so_ff0050be_cor_6, null)
            }
            5 -> {holder.getView<ConstraintLayout>(R.id.plat_tv_const).background = context.resources.getDrawable(R.drawable.shape_so_ff00c452_cor_6, null)
            }
            2 ->{ holder.getView<ConstraintLayout>(R.id.plat_tv_const).background = context.resources.getDrawable(R.drawable.shape_so_ffa800_cor_6, null) }
            else ->{
                holder.getView<ConstraintLayout>(R.id.plat_tv_const).background = context.resources.getDrawable(R.drawable.selector_plate, null)

            }
        }


    }


}
