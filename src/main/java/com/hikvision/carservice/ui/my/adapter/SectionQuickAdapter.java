/*
 * Binds a sectioned list of balance transactions with the same layout scheme as the points
 * adapter. Headers show a String label, and each normal row turns a ResultBalanceBargain into a
 * name, an amount, a date-time text and the balance after it. Amounts arrive as integers in
 * hundredths and are shown with two decimals plus 元.
 */
package com.hikvision.carservice.ui.my.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hikvision.carservice.R;
import com.hikvision.carservice.ben.ResultBalanceBargain;
import com.hikvision.carservice.ui.my.model.MySection;

import java.text.DecimalFormat;
import java.util.List;

public class SectionQuickAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    public SectionQuickAdapter(int normalLayoutResId, int sectionHeadResId, List<MySection> data) {
        super(sectionHeadResId, data);
        setNormalLayout(normalLayoutResId);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, MySection item) {
        if (item.getObject() instanceof String) {
            helper.setText(R.id.timeType, (String) item.getObject());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        ResultBalanceBargain bean = (ResultBalanceBargain) item.getObject();
        helper.setText(com.hikvision.lc.mcmk.R.id.tv_title, bean.getBargainName());
        // Divides by 100f and formats with two decimals, so 1234 shows as 12.34元 and 5 as 0.05元.
        helper.setText(R.id.tv_money, new DecimalFormat("0.00").format(bean.getBargainAmount() / 100f) + "元");
        // Keeps the first six characters of bargainMonth and appends bargainDayTime; a month text
        // shorter than six characters makes substring throw.
        helper.setText(R.id.tv_time, bean.getBargainMonth().substring(0, 6) + bean.getBargainDayTime());
        helper.setText(R.id.tv_balance, "余额：" + new DecimalFormat("0.00").format(bean.getBalance() / 100f) + "元");
    }
}
