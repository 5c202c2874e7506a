/*
 * Adapts a list of RechargeRecord entries to rows of item_recharge. Each row shows the subject,
 * amount, remarks, payment method, merchant, order number, order and payment times, and a status
 * label. The status label is chosen from the record's trade status string; every other view shows
 * a record field after a fixed label.
 */
package com.lorberia.dingweiqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.RechargeRecord;

import java.util.ArrayList;

public class RechargeAdapter extends MyBaseAdapter {

    /**
     * Held by reference; getCountSize and initView index into it directly, so positions must stay
     * within its size.
     */
    private ArrayList<RechargeRecord> records;
    private Context context;

    public RechargeAdapter(Context context, ArrayList<RechargeRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCountSize() {
        return records.size();
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_recharge, null);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_omuney = (TextView) convertView.findViewById(R.id.tv_omuney);
            holder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
            holder.tv_paytype = (TextView) convertView.findViewById(R.id.tv_paytype);
            holder.tv_seller_name = (TextView) convertView.findViewById(R.id.tv_seller_name);
            holder.tv_out_trade_no = (TextView) convertView.findViewById(R.id.tv_out_trade_no);
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
            holder.tv_paytime = (TextView) convertView.findViewById(R.id.tv_paytime);
            // All nine views are looked up once per inflated row and kept in the tag for reuse.
            holder.tv_stat = (TextView) convertView.findViewById(R.id.tv_stat);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeRecord rechargeRecord = records.get(position);
        holder.tv_subject.setText(rechargeRecord.getSubject());
        holder.tv_omuney.setText("交易金额：" + rechargeRecord.getOmuney());
        holder.tv_remarks.setText("备注说明：" + rechargeRecord.getRemarks());
        holder.tv_paytype.setText("付款方式：" + rechargeRecord.getPaytype());
        holder.tv_seller_name.setText("商户名称：" + rechargeRecord.getSeller_name());
        holder.tv_out_trade_no.setText("订单编号：" + rechargeRecord.getOut_trade_no());
        holder.tv_createtime.setText("下单时间：" + rechargeRecord.getCreatetime());
        holder.tv_paytime.setText("付款时间：" + rechargeRecord.getPaytime());

        // Starts from the closed label, so a null or unrecognised status also shows 交易关闭. Calling
        // equals on the literal keeps a null status from throwing.
        String stat="交易关闭";
        String trade_status=rechargeRecord.getTrade_status();
        // For example, TRADE_SUCCESS shows 支付成功 and WAIT_BUYER_PAY shows 待付款.
        if("TRADE_SUCCESS".equals(trade_status)){
            stat="支付成功";
        }else if("WAIT_BUYER_PAY".equals(trade_status)){
            stat="待付款";
        }else if("TRADE_CLOSED".equals(trade_status)){
            stat="交易关闭";
        }

        holder.tv_stat.setText("当前状态：" + stat);
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_subject;
        private TextView tv_omuney;
        private TextView tv_out_trade_no;
        private TextView tv_paytype;
        private TextView tv_remarks;
        private TextView tv_seller_name;
        private TextView tv_paytime;
        private TextView tv_createtime;

        private TextView tv_stat;
    }
}
