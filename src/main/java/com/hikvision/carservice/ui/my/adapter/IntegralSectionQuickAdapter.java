/*
 * Binds a sectioned list of points records to row views. Header entries put their String label
 * into timeType. Every other entry is read as an IntegralDetailsBean.ListBean whose message,
 * consumed points, time and remaining points fill four text views.
 */
package com.hikvision.carservice.ui.my.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hikvision.carservice.R;
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean;
import com.hikvision.carservice.ui.my.model.MySection;

import java.util.List;

public class IntegralSectionQuickAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    /**
     * Header rows inflate sectionHeadResId through the superclass, while setNormalLayout gives
     * ordinary rows their own layout.
     */
    public IntegralSectionQuickAdapter(int normalLayoutResId, int sectionHeadResId, List<MySection> data) {
        super(sectionHeadResId, data);
        setNormalLayout(normalLayoutResId);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, MySection item) {
        // A header whose object is not a String leaves the timeType text as it is.
        if (item.getObject() instanceof String) {
            helper.setText(R.id.timeType, (String) item.getObject());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Non-header entries must carry a ListBean, otherwise this cast throws ClassCastException.
        IntegralDetailsBean.ListBean bean = (IntegralDetailsBean.ListBean) item.getObject();
        helper.setText(com.hikvision.lc.mcmk.R.id.tv_title, bean.getMessage());
        helper.setText(R.id.tv_money, bean.getConsumePoint());
        helper.setText(R.id.tv_time, bean.getTime());
        // Appending an empty string turns the remaining points into text for setText.
        helper.setText(R.id.tv_balance, bean.getLeavePoint() + "");
    }
}
