/*
 * Lists geofences, each with a name, a creation time and an on/off switch, and turns a fence on or
 * off on the server when its switch is tapped. initView draws the switch from the fence's stat
 * field, the click handler picks the opposite stat, and fenceSwitch posts it. The local Fence
 * object changes only when the server answers with code 11, and the list is redrawn after every
 * reply.
 */
package com.lorberia.dingweiqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.Fence;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FenceAdapter extends MyBaseAdapter {

    private ArrayList<Fence> fences;
    private Context context;

    public FenceAdapter(Context context, ArrayList<Fence> fences) {
        this.context = context;
        this.fences = fences;
    }

    @Override
    public int getCountSize() {
        return fences.size();
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_fence, null);
            holder.cb_fence_switch = (CheckBox) convertView.findViewById(R.id.cb_fence_switch);
            holder.tv_fence_name = (TextView) convertView.findViewById(R.id.tv_fence_name);
            holder.tv_fence_time = (TextView) convertView.findViewById(R.id.tv_fence_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Fence fence = fences.get(position);
        holder.tv_fence_name.setText(fence.getTitl());
        holder.tv_fence_time.setText(fence.getCreatetime());
        // A stat of -1 means off; any other value, such as 0 or 1, shows the switch checked.
        if (fence.getStat() == -1) {
            holder.cb_fence_switch.setChecked(false);
        } else {
            holder.cb_fence_switch.setChecked(true);
        }

        // The listener is set again on every bind, so a recycled row acts on the fence now at its
        // position rather than the one it showed before.
        holder.cb_fence_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stat;
                // Toggles between -1 and 1: a fence at -1 is sent 1, and any other fence is sent
                // -1. A fence with stat 0 is therefore switched to -1.
                if (fence.getStat() == -1) {
                    stat = 1;
                } else {
                    stat = -1;
                }
                fenceSwitch(fence, stat);
            }
        });
        return convertView;
    }

    /**
     * Shows a loading dialog while the update request runs. fence and stat are final because the
     * callbacks use them after this method returns.
     */
    private void fenceSwitch(final Fence fence, final int stat) {
        Map<Object, Object> map = new HashMap<>();
        map.put("id", fence.getId());
        map.put("stat", stat);
        DialogUtils.showDialog(context, context.getString(R.string.loading));
        VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.UPDATEINFO, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(context, loginResult.getMsg());
                // Code 11 is the only response that updates the local stat.
                if (loginResult.getCode() == 11) {
                    fence.setStat(stat);
                }
                // Redraws the switch from the fence's state, so a failed change is undone.
                notifyDataSetChanged();
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(context, error);
                DialogUtils.dialogDismiss();
                // stat was left unchanged, so this redraw returns the switch to its earlier
                // position.
                notifyDataSetChanged();
            }
        });
    }


    private class ViewHolder {
        private TextView tv_fence_name;
        private TextView tv_fence_time;
        private CheckBox cb_fence_switch;

    }
}
