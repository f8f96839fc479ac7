/*
 * Shows selectable plates in a RecyclerView, one CheckedTextView per row, and checks every row
 * whose formatted plate equals selectPlate. Rows with bagable 0 are greyed, lose the check
 * drawable, and on tap show the bean's explain text as a toast. Any other row reports the tap
 * through mIOnItemClick, becomes the new selectPlate and redraws the whole list. selectPlate is
 * the only state shared by binding and clicks, so setting it before display preselects a plate.
 */
package com.hikvision.carservice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.BagPlatesBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.baselib.util.ToastUtil
import kotlinx.android.extensions.LayoutContainer

/**
 * 包月列表
 */
class BagPlateAdapter(
    var list: MutableList<BagPlatesBean>,
    var mIOnItemClick: IOnItemClick<BagPlatesBean>,
    var selectPlate: String? = ""
) :
    RecyclerView.Adapter<BagPlateAdapter.ViewHolder>() {

    /**
     * The holder keeps only containerView, so each bind looks tvPlate up by id again.
     */
    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_plate_bag,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate).text =
            bean.formatPlateNo
        // Checking depends only on string equality with selectPlate, so duplicate plates in the
        // list are all checked together.
        holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate).isChecked =
            selectPlate == bean.formatPlateNo
        // Both branches set text colour and drawable, so a recycled row never keeps the styling of
        // the other state.
        if (bean.bagable == 0) {
            holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate).setTextColor(
                holder.containerView.context.resources.getColor(
                    R.color.color_FF9C9C9C,
                    null
                )
            )
            holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, null, holder.containerView.context.resources.getDrawable(
                        R.drawable.selector_check,
                        null
                    ), null
                )
            holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate).setTextColor(
                holder.containerView.context.resources.getColor(
                    R.color.color_070d38,
                    null
                )
            )
        }
        // position and bean are captured at bind time; every successful selection calls
        // notifyDataSetChanged, so all rows are rebound and their captured values refreshed.
        holder.containerView.findViewById<CheckedTextView>(R.id.tvPlate)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bean.bagable == 0) {
                        ToastUtil.getInstance().showToast(bean.explain)
                    } else {
                        // The listener runs before selectPlate changes, so inside onItemClick the
                        // adapter still holds the previous selection.
                        mIOnItemClick.onItemClick(position, 0, bean)
                        selectPlate = bean.formatPlateNo
                        // A full rebind is needed so the previously checked row is unchecked as
                        // well.
                        notifyDataSetChanged()
                    }
                }

            })
    }
}
