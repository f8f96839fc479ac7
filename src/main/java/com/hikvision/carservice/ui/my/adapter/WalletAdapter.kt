/*
 * Backs a RecyclerView of wallet amounts, where every row but the last is a preset amount from
 * item_list_wallet and the last is a free-entry row from item_list_amount_input. Each row reports
 * the user's choice through ISelect.select; the input row builds a new bean from its text with
 * beSelectted true. The input row's EditText and background view are kept in shared fields so that
 * a tap on a preset row can unhighlight the input row. Selection changes can come back as a Bundle
 * payload that updates only the checked state.
 */
package com.hikvision.carservice.ui.my.adapter

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.model.WalletItemBean
import com.hikvision.baselib.util.SpannerableTextUtil

class WalletAdapter(var list: ArrayList<WalletItemBean>, var selector: ISelect) :
    RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    /**
     * Set only when a bean with an empty amount is bound, and null before that. Preset rows' click
     * handlers use them to clear focus from the input row and unhighlight it.
     */
    private var amountEt: EditText? = null
    private var mLayout: View? = null

    /**
     * Builds a new list, in the same order, from each item's myClone() result. Adding to or
     * removing from the returned list does not change the adapter's list.
     */
    fun getData(): ArrayList<WalletItemBean> {
        val li = ArrayList<WalletItemBean>()
        list.forEach {
            li.add(it.myClone() as WalletItemBean)
        }
        return li
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == 0) {
            val inflater = LayoutInflater.from(parent.context)
            return ViewHolder(inflater.inflate(R.layout.item_list_wallet, parent, false))
        }
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.item_list_amount_input, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setView(position, list[position])
    }


    /**
     * Only the first payload is read, and it must be a Bundle or the cast throws. A Bundle without
     * SELECT_DIFF leaves the row unchanged, and an empty payload list runs the full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val bundle = payloads[0] as Bundle
            // 局部刷新选中状态
            if (bundle.containsKey("SELECT_DIFF")) {
                holder.itemView.findViewById<CheckedTextView>(com.hikvision.lc.mcmk.R.id.amount_tv)?.apply {
                    isChecked = bundle.getBoolean("SELECT_DIFF")
                }
                holder.itemView.findViewById<ConstraintLayout>(R.id.cons_amount)?.apply {
                    isSelected = bundle.getBoolean("SELECT_DIFF")
                }
            }
        }
    }


    /**
     * The last position gets type 1, the input layout, so with a single item that row is the input
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == list.size - 1) {
            return 1
        }

        return 0
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var amountWatcher: TextWatcher? = null

        /**
         * The branch is chosen by whether bean.amount is null or empty, not by the view type, so
         * only a bean with no amount is bound as an input row.
         */
        fun setView(position: Int, bean: WalletItemBean) {
            if (bean.amount.isNullOrEmpty()) {
                mLayout = itemView.findViewById(R.id.mLayout)
                mLayout?.setBackgroundResource(R.drawable.shape_wallet_unselect)
                amountEt = itemView.findViewById<EditText>(R.id.amount_et)
                // Each rebind replaces the previous watcher on the same EditText, so a recycled
                // input row reports one change once.
                amountWatcher?.let { amountEt?.removeTextChangedListener(it) }
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {


                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // The trimmed text is compared only with a lone dot. So "5" or an emptied
                        // field still highlights the row and reports the untrimmed text, for
                        // example WalletItemBean("5", "", true).
                        val input = amountEt?.text?.trim()
                        if (input.toString() != ".") {
                            mLayout?.setBackgroundResource(R.drawable.shape_wallet_selectted)
                            selector.select(position, WalletItemBean("${amountEt?.text}", "", true))
                        }
                    }
                }
                amountWatcher = watcher
                amountEt?.addTextChangedListener(watcher)
                // Replaces any earlier focus listener. Gaining focus selects the input row with
                // its current text, even before anything is typed.
                amountEt?.setOnFocusChangeListener { view, b ->
                    if (b) {
                        mLayout?.setBackgroundResource(R.drawable.shape_wallet_selectted)
                        selector.select(position, WalletItemBean("${amountEt?.text}", "", true))
                    }
                }


            } else {
                val amountV = itemView.findViewById<CheckedTextView>(com.hikvision.lc.mcmk.R.id.amount_tv)
                val additionV = itemView.findViewById<TextView>(R.id.additionAmount_tv)
                val cons_amount = itemView.findViewById<ConstraintLayout>(R.id.cons_amount)
                val tmp = itemView.context.getString(R.string.amount)
                // The range passed to the span call covers only the formatted string's last
                // character; for a five-character s that is 4 to 5.
                val s = String.format(tmp, bean.amount)
                amountV.text = SpannerableTextUtil.getInstance()
                    .getSizeSpan(0.55f, s, s.length - 1, s.length)
                amountV.isChecked = bean.beSelectted
                cons_amount.isSelected = bean.beSelectted
                if (bean.additionAmount != "") {
                    additionV.visibility = View.VISIBLE
                    additionV.text = bean.additionAmount
                } else {
                    additionV.visibility = View.GONE
                }
                // Clears focus from the input row and unhighlights it before reporting this preset
                // bean. Both calls do nothing if no input row has been bound yet.
                itemView.setOnClickListener {
                    amountEt?.clearFocus()
                    mLayout?.setBackgroundResource(R.drawable.shape_wallet_unselect)
                    selector.select(position, bean)
                }
            }

        }
    }

    /**
     * Receives every selection, where position is the one captured when the row was last bound.
     */
    interface ISelect {
        fun select(position: Int, item: WalletItemBean)

    }
}
