/*
 * Shows one card per ServiceCarListBean in a ViewPager, with plate, photo, violation count, amount
 * owed and remaining days. An empty violation count or day count shows "去认证" and makes that
 * section tappable; once filled, that section ignores taps, while tvManage always forwards them.
 * Every tap reports the same position, code 0 and item, so the listener can't tell which part was
 * tapped. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every card.
 */
package com.hikvision.carservice.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ServiceCarListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.ImagePipelineConfigUtils
import com.sxu.shadowdrawable.ShadowDrawable
import java.text.DecimalFormat

class CarPagerAdapter(
    var mContext: AppCompatActivity,
    var mList: ArrayList<ServiceCarListBean>,
    var listener: IOnItemClick<ServiceCarListBean>
) : PagerAdapter() {

    override fun getCount(): Int {
        return mList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The !! on the inflate and on each lookup makes a layout missing one of these ids fail at
        // once with a NullPointerException.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_car, container,
            false
        )!!
        val clRoot = view.findViewById<ConstraintLayout>(R.id.clRoot)!!
        val tvCarCode = view.findViewById<TextView>(com.hikvision.lc.mcmk.R.id.tvCarCode)!!
        val tvManage = view.findViewById<TextView>(R.id.tvManage)!!
        val tvObeyCount = view.findViewById<TextView>(R.id.tvObeyCount)!!
        val tvLeftTime = view.findViewById<TextView>(R.id.tvLeftTime)!!
        val tvObeyMoney = view.findViewById<TextView>(R.id.tvObeyMoney)!!
        val ivCover = view.findViewById<SimpleDraweeView>(com.hikvision.lc.mcmk.R.id.ivCover)!!
        val clObey = view.findViewById<ConstraintLayout>(R.id.clObey)!!
        val clTime = view.findViewById<ConstraintLayout>(R.id.clTime)!!

        // With an empty imageUrl nothing is loaded, so ivCover keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(mList[position].car.imageUrl)) {
            ImagePipelineConfigUtils.setImgForWh(
                ivCover, mList[position].car.imageUrl,
                512, 512
            )
        }
        tvCarCode.text = mList[position].car.plate
        // Example: violationNum "3" shows "3条"; empty shows "去认证".
        tvObeyCount.text =
            if (TextUtils.isEmpty(mList[position].violationNum)) "去认证" else ("${mList[position].violationNum}条")
        // needPay is read as cents in a string: "1250" becomes 12.5 and shows "¥12.50". Empty
        // shows "¥0" without decimals, and a non-numeric value makes toFloat throw
        // NumberFormatException.
        tvObeyMoney.text = "¥" + (if (TextUtils.isEmpty(mList[position].needPay)) 0
        else DecimalFormat("0.00").format((mList[position].needPay.toFloat()) / 100f))
        // Example: checkDays "30" shows "30天"; empty shows "去认证".
        tvLeftTime.text =
            if (!TextUtils.isEmpty(mList[position].checkDays)) ("${mList[position].checkDays}天") else "去认证"
        // position is captured at creation; since every change rebuilds the pages, the captured
        // index matches the current list.
        tvManage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener.onItemClick(position, 0, mList[position])
            }
        })
        clObey.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only forwards while no count is set, matching the "去认证" prompt shown above.
                if (TextUtils.isEmpty(mList[position].violationNum)) {
                    listener.onItemClick(position, 0, mList[position])
                }
            }
        })
        clTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same rule as the violation section: taps count only while checkDays is empty.
                if (TextUtils.isEmpty(mList[position].checkDays)) {
                    listener.onItemClick(position, 0, mList[position])
                }
            }
        })
        // The card background is drawn in blue with 6dp corners converted to pixels, and its
        // shadow uses the same blue at alpha 0x66 with a 6dp radius.
        ShadowDrawable.setShadowDrawable(
            clRoot, Color.parseColor("#218FF0"),
            DisplayUtil.dip2px(mContext, 6f),
            Color.parseColor("#66218FF0"),
            DisplayUtil.dip2px(mContext, 6f), 0, 0
        )
        container.addView(view)//将view添加到container中
        return view//把当前的页面对象返回了。用来判断是否是同一个对象
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
