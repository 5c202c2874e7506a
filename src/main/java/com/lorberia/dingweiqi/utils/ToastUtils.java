/*
 * Shows toasts for three kinds of input: free text, a Volley error mapped to a localized message,
 * and a numeric result code from the AMap services. showError relies on getMessage to pick one
 * string resource per error class. showerror turns each known result code into an AMapException
 * whose message its own catch block shows. Unknown codes get a generic query-failure text with the
 * code appended.
 */
package com.lorberia.dingweiqi.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.net.AppConstant;

/**
 * Toast提示
 */
public class ToastUtils {
    /**
     * This short duration is used by showError and notNetToast; textShow passes Toast.LENGTH_SHORT
     * directly, which is the same value.
     */
    private static final int DURATION = Toast.LENGTH_SHORT;

    /**
     * Shows the text exactly as given, for the short duration.
     */
    public static void textShow(Context context, String txt) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every Volley failure in these utilities passes through here, so the user sees one of seven
     * fixed strings rather than the error's own text.
     */
    public static void showError(Context mContext, VolleyError error) {
        Toast.makeText(mContext, getMessage(error, mContext), DURATION).show();
    }

    public static void notNetToast(Context mContext) {
        // Shows AppConstant.NO_NETWORK as it is, with no Volley error involved.
        Toast.makeText(mContext, AppConstant.NO_NETWORK, DURATION).show();
    }

    /**
     * Checks run top to bottom, and the first matching class wins. In Volley, NoConnectionError
     * extends NetworkError, so it has to be tested first; if it were moved below, a lost
     * connection would show network_error instead of please_try_again.
     */
    private static String getMessage(VolleyError error, Context mContext) {
        String s;
        if (error instanceof AuthFailureError) {
            s = mContext.getString(R.string.authorization_errors);
        } else if (error instanceof NoConnectionError) {
            s = mContext.getString(R.string.please_try_again);
        } else if (error instanceof NetworkError) {
            s = mContext.getString(R.string.network_error);
        } else if (error instanceof ParseError) {
            s = mContext.getString(R.string.data_parsing_errors);
        } else if (error instanceof ServerError) {
            s = mContext.getString(R.string.server_error);
        } else if (error instanceof TimeoutError) {
            s = mContext.getString(R.string.network_request_timeout);
        } else {
            // Any other VolleyError, including a plain VolleyError instance, falls through to
            // abnormal_request.
            s = mContext.getString(R.string.abnormal_request);
        }
        return s;
    }

    /**
     * 根据返回码显示错误信息
     * @param mContext
     * @param rCode
     */
    public static void showerror(Context mContext, int rCode) {
        // Each known code throws an AMapException carrying its Chinese description, and the catch
        // below turns that message into a long toast. The throw acts as a jump to one display
        // point; no exception leaves the method.
        try {
            // Exactly one toast is shown for any rCode, from either the default branch or the
            // catch block.
            switch (rCode) {

                // 用户签名未通过。
                case 1001:
                    throw new AMapException("用户签名未通过");
                // 用户key不正确或过期
                case 1002:
                    throw new AMapException("用户key不正确或过期");
                // 请求服务不存在
                case 1003:
                    throw new AMapException("请求服务不存在");
                // 访问已超出日访问量
                case 1004:
                    throw new AMapException("访问已超出日访问量");
                // 用户访问过于频繁
                case 1005:
                    throw new AMapException("用户访问过于频繁");
                // 用户IP无效
                case 1006:
                    throw new AMapException("用户IP无效");
                // 用户域名无效
                case 1007:
                    throw new AMapException("用户域名无效");
                // 用户MD5安全码未通过
                case 1008:
                    throw new AMapException("用户MD5安全码未通过");
                // 请求key与绑定平台不符
                case 1009:
                    throw new AMapException("请求key与绑定平台不符");
                // IP访问超限
                case 1010:
                    throw new AMapException("IP访问超限");
                // 服务不支持https请求
                case 1011:
                    throw new AMapException("服务不支持https请求");
                // 权限不足，服务请求被拒绝
                case 1012:
                    throw new AMapException("权限不足，服务请求被拒绝");
                // 开发者删除了key，key被删除后无法正常使用
                case 1013:
                    throw new AMapException("开发者删除了key，key被删除后无法正常使用");
                // 请求服务响应错误
                case 1100:
                    throw new AMapException("请求服务响应错误");
                // 引擎返回数据异常
                case 1101:
                    throw new AMapException("引擎返回数据异常");
                // 服务端请求链接超时
                case 1102:
                    throw new AMapException("服务端请求链接超时");
                // 读取服务结果超时
                case 1103:
                    throw new AMapException("读取服务结果超时");
                // 请求参数非法
                case 1200:
                    throw new AMapException("请求参数非法");
                // 缺少必填参数
                case 1201:
                    throw new AMapException("缺少必填参数");
                // 请求协议非法
                case 1202:
                    throw new AMapException("请求协议非法");
                // 其他未知错误
                case 1203:
                    throw new AMapException("其他未知错误");
                // 没有对应的错误
                case 1800:
                    throw new AMapException("没有对应的错误");
                // 协议解析错误 - ProtocolException
                case 1801:
                    throw new AMapException("协议解析错误 - ProtocolException");
                // socket 连接超时 - SocketTimeoutException
                case 1802:
                    throw new AMapException("socket 连接超时 - SocketTimeoutException");
                // url异常 - MalformedURLException
                case 1803:
                    throw new AMapException("url异常 - MalformedURLException");
                // 未知主机 - UnKnowHostException
                case 1804:
                    throw new AMapException("未知主机 - UnKnowHostException");
                // http或socket连接失败 - ConnectionException
                case 1806:
                    throw new AMapException("http或socket连接失败 - ConnectionException");
                // 未知错误
                case 1900:
                    throw new AMapException("未知错误");
                // 无效的参数 - IllegalArgumentException
                case 1901:
                    throw new AMapException("无效的参数 - IllegalArgumentException");
                // IO 操作异常 - IOException
                case 1902:
                    throw new AMapException("IO 操作异常 - IOException");
                // 空指针异常 - NullPointException
                case 1903:
                    throw new AMapException("空指针异常 - NullPointException");
                // tableID格式不正确不存在
                case 2000:
                    throw new AMapException("tableID格式不正确不存在");
                // ID不存在
                case 2001:
                    throw new AMapException("ID不存在");
                // 服务器维护中
                case 2002:
                    throw new AMapException("服务器维护中");
                // key对应的tableID不存在
                case 2003:
                    throw new AMapException("key对应的tableID不存在");
                // 查询不到对应的userid信息
                case 2100:
                    throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                // App key未开通“附近”功能
                case 2101:
                    throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
                // 已开启自动上传
                case 2200:
                    throw new AMapException("已开启自动上传");
                // USERID非法
                case 2201:
                    throw new AMapException("USERID非法");
                // NearbyInfo对象为空
                case 2202:
                    throw new AMapException("NearbyInfo对象为空");
                // 两次单次上传的间隔低于7秒
                case 2203:
                    throw new AMapException("两次单次上传的间隔低于7秒");
                // Point为空，或与前次上传的相同
                case 2204:
                    throw new AMapException("Point为空，或与前次上传的相同");
                // 规划点（包括起点、终点、途经点）不在中国陆地范围内
                case 3000:
                    throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                // 规划点（起点、终点、途经点）附近搜不到路
                case 3001:
                    throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                // 路线计算失败，通常是由于道路连通关系导致
                case 3002:
                    throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                // 起点终点距离过长
                case 3003:
                    throw new AMapException("起点终点距离过长");
                // 短串分享认证失败
                case 4000:
                    throw new AMapException("短串分享认证失败");
                // 短串请求失败
                case 4001:
                    throw new AMapException("短串请求失败");

                // Unlisted codes end here, including gaps between listed ones such as 1805 or
                // 1014. For example, rCode 5000 shows the query_fails text followed by "5000".
                default:
                    Toast.makeText(mContext, mContext.getString(R.string.query_fails) + rCode, Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            // Catches any exception from the switch, not only AMapException, and shows its message
            // with Toast.LENGTH_LONG; nothing reaches the caller.
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
