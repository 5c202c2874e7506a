/*
 * Adapts a list of BillInfo entries to rows of item_bill. Each row shows the billing period,
 * device number, start and end times, and flow quota and usage in M.
 */
package com.lorberia.dingweiqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.BillInfo;

import java.util.ArrayList;

public class BillAdapter extends MyBaseAdapter {

    /**
     * Held by reference from the constructor, so the row count follows the caller's list.
     */
    private ArrayList<BillInfo> bills;
    private Context context;

    public BillAdapter(Context context, ArrayList<BillInfo> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public int getCountSize() {
        return bills.size();
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their ViewHolder in the view tag, so the lookups by id run only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_bill, null);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_omuney = (TextView) convertView.findViewById(R.id.tv_omuney);
            holder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
            holder.tv_paytype = (TextView) convertView.findViewById(R.id.tv_paytype);
            holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
            holder.tv_out_trade_no = (TextView) convertView.findViewById(R.id.tv_out_trade_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillInfo bill = bills.get(position);
        // The view names differ from what they show here. tv_omuney gets the device number,
        // tv_remarks and tv_paytype get the start and end times, and the last two views get the
        // flow values. For example, a quota of 1024 shows as 流量配额：1024M.
        holder.tv_subject.setText(bill.getBill_period() + "账单");
        holder.tv_omuney.setText("设备号：" + bill.getDeviceid());
        holder.tv_remarks.setText("起始时间：" + bill.getStart_time());
        holder.tv_paytype.setText("截止时间：" + bill.getEnd_time());
        holder.tv_seller_name.setText("流量配额：" + bill.getQuota_flow() + "M");
        holder.tv_out_trade_no.setText("使用流量：" + bill.getUse_flow() + "M");
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_subject;
        private TextView tv_omuney;
        private TextView tv_out_trade_no;
        private TextView tv_paytype;
        private TextView tv_remarks;
        private TextView tv_seller_name;
    }
}
