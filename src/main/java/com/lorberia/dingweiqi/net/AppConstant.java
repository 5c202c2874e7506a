/*
 * Holds the fixed strings used to build API requests. VolleyRequestUtil builds each URL as base,
 * then path segment, then method name, then "?lang=…", so a path constant ending in "/" joins
 * directly onto a method constant. The method name also becomes the request's tag, which cancelAll
 * matches when a newer request with the same name is sent.
 */
package com.lorberia.dingweiqi.net;

public class AppConstant {

    /**
     * Text meant for the user; it is not used in any URL.
     */
    public static final String NO_NETWORK = "无网络连接，请检查网络";

    /**
     * Path segments. Each ends in "/" except APPVERSION, so a method name can be appended
     * directly: APPHOME + GETODERLIST gives "apphome/getOderList".
     */
    public static final String APPHOME = "apphome/";
    public static final String DEVICES = "devices/";
    public static final String MESSAGE = "message/";
    public static final String GEOFENCE = "geofence/";
    public static final String APPVERSION = "appversion";
    public static final String USER = "user/";

    /**
     * Method names are sent exactly as written and are case-sensitive. RequestPost compares a
     * method against LOGIN to leave out the token and against GETDEVICE to skip cancelling earlier
     * requests, so renaming either constant changes that behaviour.
     */
    public static final String USERREGISTER = "userRegister";
    public static final String LOGIN = "userLogin";
    public static final String RESETPASSWORD = "ResetPassWord";
    public static final String EDITORUSERINFO = "editorUserInfo";
    public static final String GETCODE = "GetCode";     //获取短信验证码
    public static final String GETLOCATION = "GetLocation";     //获取位置
    public static final String GETUSERINFO = "getUserInfo";     //获取用户信息
    public static final String SETLOCATIONMODE = "SetLocationMode";     //设置定位模式
    public static final String SETDEV = "SetDev";   //设置响铃,闪灯
    public static final String GETDEVICE = "GetDevice"; //获取设备信息
    public static final String SETDEFENCE = "Setdefence";   //设置电子围栏
    public static final String SETEOSWHICH = "SetEOswhich"; //开启关闭电子围栏
    public static final String GETPAGE = "getpage"; //分页获取数据
    public static final String ADDINFO = "addInfo"; //添加联系人
    public static final String UPDATEINFO = "updateInfo"; //修改联系人信息
    public static final String DELBYID = "delById"; //删除联系人
    public static final String GETLISTBYUSERID = "getListByUserid";
    public static final String CHANGEREAD = "changeread";   //更新短信已读状态
    public static final String CLEARALL = "clearall";   //清空短信
    public static final String CLEARONE = "clearone";   //删除一条短信
    public static final String ADDFEEDBACK = "addfeedback";   //提交反馈
    public static final String BINDDEVICE = "BindDevice";   //绑定设备
    public static final String UNBINDDEVICE = "UnBindDevice";   //解绑设备
    public static final String GETBINDDEVICE = "GetBindDevice";   //获取绑定用户
    public static final String BIND_USER_EDIT = "Bind_user_edit";     //编辑绑定用户信息
    public static final String GETCONFIG_SINGLE = "GetConfig_single";     //获取某条配置信息
    public static final String GETINITPAYPARAMS = "getInitPayParams"; //获取支付初始化参数
    public static final String GETBIND_USERBYID = "GetBind_UserById";   //根据id查看用户对应设备
    public static final String SETDEVSTATE = "SetDevState";     //设置设备的在线状态
    public static final String GETFLOW_DATA = "getFlow_data";   //获取流量信息
    public static final String GETPHONE_BILL = "getPhone_bill";

    public static final String GETODERLIST = "getOderList";   //获取充值记录

    /**
     * A key string that is not part of any request URL.
     */
    public static final String EXTRA_BUNDLE = "launchBundle";
}
