/*
 * Shows the personal-center screen: the current device name, the user's nickname and avatar, and
 * entries that open other activities. initDatas reuses the user info cached in MainApplication, or
 * fetches it from the server, and loadPicture then downloads the avatar. Changing the avatar is a
 * chain of callbacks: showPicDialog picks camera or gallery, the permission helpers or
 * onRequestPermissionsResult launch the camera or picker, onActivityResult sends the result to a
 * 480×480 crop, and showImages saves the crop to the cache directory and calls uploadImg. The
 * imageUri and cropImageUri fields carry file locations between these steps, so each must be set
 * before its matching result arrives.
 */
package com.lorberia.dingweiqi.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.AboutUsActivity;
import com.lorberia.dingweiqi.activity.FeedbackActivity;
import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MyDeviceListActivity;
import com.lorberia.dingweiqi.activity.RechargeActivity;
import com.lorberia.dingweiqi.activity.TempActivity;
import com.lorberia.dingweiqi.activity.UpdateNickNameActivity;
import com.lorberia.dingweiqi.activity.UpdatePasswordActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.entity.UserInfo;
import com.lorberia.dingweiqi.entity.UserInfoResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyBitmapListenerInterface;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.ui.MyDialog;
import com.lorberia.dingweiqi.ui.RoundImageView;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ImageUtils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.PhotoUtils;
import com.lorberia.dingweiqi.utils.SPUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;
import com.lorberia.dingweiqi.utils.UploadImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 我的
*/
public class MyInfoFragment extends MyBaseFragment {
    /**
     * ButterKnife.bind in setContentView assigns the view fields below, so they are null until
     * that has run.
     */
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;//设备名称
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;//用户名
    //头像
    @BindView(R.id.img_avatar)
    RoundImageView img_avatar;//用户头像

    /**
     * Directory name passed to ImageUtils.createFileDir in initDatas; cropped avatars are saved
     * under the resulting directory before upload.
     */
    private static final String DIR_CACHE = "E11";

    /**
     * The three codes must stay distinct from each other and from the 0x04 nickname code, because
     * onActivityResult routes all four through one switch.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;//打开相册
    private static final int CODE_CAMERA_REQUEST = 0xa1;//打开照相机
    private static final int CODE_RESULT_REQUEST = 0xa2;//裁剪照片

    /**
     * Set in initDatas; showImages writes the avatar file into it and reads it back, so initDatas
     * must run before any crop result is handled.
     */
    private File cacheFileDir;

    /**
     * Fixed file in the external storage root that the camera writes into; each capture replaces
     * the previous one.
     */
    private File fileUri = new File(
            Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Fixed crop target; the CODE_RESULT_REQUEST branch reads the finished bitmap back from this
     * file.
     */
    private File fileCropUri = new File(
            Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Set when the camera is launched and read again in the CODE_CAMERA_REQUEST branch as the crop
     * input. On API 24 and above it is a FileProvider content Uri; below that it is a plain file
     * Uri.
     */
    private Uri imageUri;
    /**
     * Assigned just before each crop is launched and read when the crop result returns.
     */
    private Uri cropImageUri;

    /**
     * A new dialog replaces this on every showPicDialog call, and photoListener dismisses
     * whichever one was shown last.
     */
    private MyDialog picDialog;
    /**
     * Timestamped name of the most recently saved avatar file in cacheFileDir.
     */
    private String fileName;


    /**
     * Sets the title, inflates the layout and binds the views here, so later methods that touch
     * the view fields find them assigned.
     */
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setTitleName(getString(R.string.personal_center), false);
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        ButterKnife.bind(this, view);
        Log.e("a","MyInfoFragmentsetContentView");
        return view;
    }


    @Override
    public void initDatas() {
        // Creates the cache directory first, so cacheFileDir is ready before any avatar can be
        // cropped and saved.
        cacheFileDir = ImageUtils.createFileDir(getActivity(), DIR_CACHE);
        // getCurrentDevice is read only after isDevice reports a device. Otherwise the device name
        // stays as laid out.
        if (MainApplication.isDevice()) {//前面的判断有设备
            tv_device_name.setText(MainApplication.getCurrentDevice().getName());
        }
        //获取用户信息
        UserInfo userInfo = MainApplication.getUserInfo();
        // Cached info skips the network. Without it, getUserInfo fetches the data, caches it and
        // calls loadPicture itself.
        if (userInfo != null) {
            loadPicture(userInfo);
        } else {
            getUserInfo();
        }
    }


    @OnClick(R.id.tv_sbcs)
    public void enterParameter() {
        // The device-parameters screen opens only when a device is selected; otherwise a toast
        // asks the user to add one.
        if (MainApplication.isDevice()) {
            Intent intent = new Intent(mActivity, TempActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.textShow(mActivity, this.getString(R.string.no_device_add_device));
        }
    }


    @OnClick(R.id.tv_cz)
    public void recharge() {
        Intent intent = new Intent(mActivity, RechargeActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.layout_my_device)
    public void myDevice() {
        Intent intent = new Intent(mActivity, MyDeviceListActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.layout_nick)
    public void updateNickname() {
        Intent intent = new Intent(mActivity, UpdateNickNameActivity.class);
        // Request code 0x04 matches the first case in onActivityResult, which shows the returned
        // "nickName" extra.
        startActivityForResult(intent, 0x04);
    }

    @OnClick(R.id.update_psw)
    public void updatePassword() {
        Intent intent = new Intent(mActivity, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_avatar)
    public void setAvatar() {
        //换头像
        showPicDialog();
    }


    @OnClick(R.id.tv_feedback)
    public void enterFeedback() {
        Intent intent = new Intent(mActivity, FeedbackActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.tv_about_us)
    public void aboutUs() {
        Intent intent = new Intent(mActivity, AboutUsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // The device name is refreshed on every resume so a change made on another screen shows
        // here. The text is cleared when no device is selected.
        super.onResume();
        Log.e("a","MyInfoFragmentonResume");
        if (MainApplication.isDevice()) {//前面的判断
            tv_device_name.setText(MainApplication.getCurrentDevice().getName());
        } else {
            tv_device_name.setText("");
        }
    }

    /**
     * 显示昵称并加载头像
     */
    public void loadPicture(UserInfo info) {
        // A null info leaves both the name and the avatar unchanged.
        if (info != null) {
            tv_user_name.setText(info.getNickname());
            //网络请求
            String url = info.getImgeurl();
            // Downloads the image at the user's URL under the tag "loadPicture". A success sets
            // the bitmap; a failure falls back to the default icon and shows the error.
            VolleyRequestUtil.RequestPostImg(url, "loadPicture", new VolleyBitmapListenerInterface(VolleyBitmapListenerInterface.mBitmapListener, VolleyBitmapListenerInterface.mErrorListener) {
                @Override
                public void onBitmapMySuccess(Bitmap bitmap) {
                    img_avatar.setImageBitmap(bitmap);
                }

                @Override
                public void onMyError(VolleyError error) {
                    //如果请求失败就返回默认图片
                    img_avatar.setImageResource(R.drawable.icon_default_avatar);
                    ToastUtils.showError(getActivity(), error);
                }
            });
        }
    }

    /**
     * 获取用户信息
     *
     */
    public void getUserInfo() {
        LoginInfo loginInfo=MainApplication.getLoginInfo();
        Map<Object, Object> params = new HashMap<>();
        // Without login info, the request is sent with an empty parameter map and no id.
        if(loginInfo!=null){
            params.put("id", loginInfo.getId());
        }
        VolleyRequestUtil.RequestPost(AppConstant.USER, AppConstant.GETUSERINFO, params, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                UserInfoResult info = JSONHelper.parseObject(result, UserInfoResult.class);
                // Only code 11 caches the data in MainApplication. Caching makes the next
                // initDatas skip this request. Any other code changes nothing on screen.
                if (info.getCode() == 11) {//为11时为真正返回值
                    MainApplication.setUserInfo(info.getData());
                    loadPicture(info.getData());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(mActivity, error);
            }
        });
    }

    /**
     * 点击修改头像显示dialog
     */
    public void showPicDialog() {
        // 自定义的dialog
        final View view = View.inflate(mActivity, R.layout.dialog_select_pic, null);
        // All three buttons share photoListener, which tells them apart by view id.
        view.findViewById(R.id.tv_pz).setOnClickListener(photoListener);
        view.findViewById(R.id.tv_album_selection).setOnClickListener(photoListener);
        view.findViewById(R.id.cancel).setOnClickListener(photoListener);
        // A fresh dialog is created on each call and stored, so photoListener dismisses this
        // instance.
        picDialog = new MyDialog(mActivity, R.style.dw_dialog);
        picDialog.setContentView(view);
        picDialog.dialogShow();
    }

    /**
     * The dialog is dismissed before branching so it does not stay over the camera or gallery.
     * Cancel and unknown ids only dismiss it.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            picDialog.dismiss();
            switch (v.getId()) {
                // tv_pz starts the camera-permission path.
                case R.id.tv_pz:
                    //打开相机
                    autoObtainCameraPermission();
                    break;
                // tv_album_selection starts the storage-permission path, which ends in the gallery picker.
                case R.id.tv_album_selection:
                    //先手动执行打开相册
                    autoObtainStoragePermission();
                    break;
                case R.id.cancel:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取年月日时分秒.jpg格式的名字
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is quoted, so it appears as literal text. The pattern resolves only to the second,
        // so two saves within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    //上传头像
    public void uploadImg(final Bitmap photo, String mImgPaths) {
        // A null or empty path does nothing, with no toast. When offline, only the no-network
        // toast is shown.
        if (!TextUtils.isEmpty(mImgPaths)) {
            if (NetUtils.isOffline(mActivity)) {
                ToastUtils.notNetToast(mActivity);
            } else {
                DialogUtils.showDialog(mActivity, getString(R.string.are_uploading));
                // Both callbacks dismiss the progress dialog opened just above, so it closes on
                // success and on failure.
                new UploadImageUtils(mImgPaths) {

                    @Override
                    public void onSuccess(String result) {
                        DialogUtils.dialogDismiss();
                        LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                        ToastUtils.textShow(mActivity, loginResult.getMsg());
                        // The server message is shown whatever the code. Only code 11 reapplies
                        // the bitmap. showImages has already displayed the crop locally before
                        // this call.
                        if (loginResult.getCode() == 11) {//为11时为真正返回值
                            img_avatar.setImageBitmap(photo);
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.textShow(mActivity, getString(R.string.upload_the_abnormal));
                        DialogUtils.dialogDismiss();
                    }
                }.execute();
            }
        }
    }

    @OnClick(R.id.btn_exit)
    void exitApp() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle(getString(R.string.log_out));
        dialog.setMessage(R.string.sure_log_out);
        dialog.setPositiveButton(getString(R.string.log_out), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // LoginActivity is started with the MAIN action, the HOME category and NEW_TASK.
                // Then the stored isLogin flag is set to false, the application's exit and data
                // removal run, and the push alias and tags are reset.
                Intent exitNoticeToHome = new Intent(mActivity, LoginActivity.class);
                exitNoticeToHome.setAction(Intent.ACTION_MAIN);
                exitNoticeToHome.addCategory(Intent.CATEGORY_HOME);
                exitNoticeToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(exitNoticeToHome);
                SPUtils.put(mActivity, "isLogin", false);
                MainApplication.getInstance().exit();
                MainApplication.getInstance().removeAllData();
                JPushInterface.setAliasAndTags(mActivity, "", null, null);
                JPushInterface.setAliasAndTags(mActivity, null, null, null);
            }

        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.create().show();
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("MyInfoFragment","onPause");


    }

    /**
     * These codes are matched only in onRequestPermissionsResult, a different callback from
     * onActivityResult, so 0x04 here does not clash with the nickname request code.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * 一键获取照相机权限
     */
    private void autoObtainCameraPermission() {

        // Needs both CAMERA and READ_EXTERNAL_STORAGE. If either is missing, both are requested
        // and the flow continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
            }
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            //有权限直接使用相机
            if (hasSdcard()) {
                // Starts with a file Uri. On API 24 and above it is replaced by a content Uri from
                // FileProvider, whose authority must match the provider declared for the app.
                imageUri = Uri.fromFile(fileUri);
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(getActivity(), "com.lorberia.dingweiqi.fileprovider", fileUri);
                }
                //通过FileProvide：创建一个content类型的Uri
                PhotoUtils.takePicture(MyInfoFragment.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtils.textShow(getActivity(), "设备没有SD卡！");
            }
        }
    }


    /**
     * 获取打开SDCard的权限
     */
    private void autoObtainStoragePermission() {
        // Only read access is needed for the picker. When it is already granted, the gallery opens
        // at once.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    STORAGE_PERMISSIONS_REQUEST_CODE);
        } else {
            PhotoUtils.openPic(MyInfoFragment.this, CODE_GALLERY_REQUEST);
        }
    }

    /**
     * 权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE://照相机请求权限
                // grantResults[0] is CAMERA's entry because CAMERA was requested first. An empty
                // array, from a cancelled request, falls through to the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        // Repeats the camera launch in autoObtainCameraPermission; the two copies
                        // need to stay the same.
                        imageUri = Uri.fromFile(fileUri);
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(getActivity(), "com.lorberia.dingweiqi.fileprovider", fileUri);
                        }
                        //通过FileProvide：创建一个content类型的Uri
                        PhotoUtils.takePicture(MyInfoFragment.this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtils.textShow(getActivity(), "设备没有SD卡！");
                    }
                } else {
                    ToastUtils.textShow(getActivity(), "请允许打开相机！！");
                }
                break;

            case STORAGE_PERMISSIONS_REQUEST_CODE://sd卡请求权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoUtils.openPic(MyInfoFragment.this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtils.textShow(getActivity(), "请允许打操作SDCard！！");
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancel, is ignored for every request code. A cancelled crop
        // therefore leaves cropImageUri as it was and uploads nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 0x04://从修改名字页面返回
                if (data != null) {
                    // Reads the "nickName" extra returned by UpdateNickNameActivity; this branch
                    // runs only when an Intent came back.
                    tv_user_name.setText(data.getExtras().getString("nickName"));
                }
                break;
            case CODE_GALLERY_REQUEST://打开相册
                // The picked content Uri is first turned into a file path by PhotoUtils.getPath.
                // On API 24 and above that file is wrapped as a FileProvider Uri. It is then
                // cropped at a 1:1 aspect to 480×480 into fileCropUri.
                if (hasSdcard()) {
                    //裁剪后的imageuri
                    cropImageUri = Uri.fromFile(fileCropUri);

                    //拿到原来没有裁剪的imageuri
                    Uri newUri = Uri.parse(PhotoUtils.getPath(getActivity(), data.getData()));
                    if (Build.VERSION.SDK_INT >= 24) {
                        newUri = FileProvider.getUriForFile(getActivity(), "com.lorberia.dingweiqi.fileprovider", new File(newUri.getPath()));
                    }
                    //通过FileProvide：创建一个content类型的Uri
                    PhotoUtils.cropImageUri(MyInfoFragment.this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);

                } else {
                    ToastUtils.textShow(getActivity(), "设备没有SD卡！");
                }
                break;
            case CODE_CAMERA_REQUEST://打开相机
                // The camera already wrote its photo to imageUri, set at launch, so that Uri is
                // the crop input. This branch does not check for an SD card.
                cropImageUri = Uri.fromFile(fileCropUri);
                PhotoUtils.cropImageUri(MyInfoFragment.this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                break;
            case CODE_RESULT_REQUEST://得到裁剪后的图片
                // A null bitmap, for example when the crop file cannot be read, skips both display
                // and upload.
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, getActivity()); //显示图片
                if (bitmap != null) {
                    showImages(bitmap);
                }
                break;
        }
    }

    /**
     * With the 1:1 aspect passed to the crop, these give a square 480 by 480 pixel avatar.
     */
    private static final int output_X = 480;
    private static final int output_Y = 480;

    /**
     * 在onActivityResult中展示获得的图片
     */
    private void showImages(Bitmap bitmap) {
        // The crop is shown at once. It is then saved under a timestamped name, read back from
        // that file, and uploaded by path, so the upload and the later avatar come from the stored
        // file.
        img_avatar.setImageBitmap(bitmap);
        //保存到本地缓存目录后上传
        fileName = getPhotoFileName();
        ImageUtils.saveBitmap(cacheFileDir, fileName, bitmap);
        uploadImg(ImageUtils.getBitmap(cacheFileDir, fileName), ImageUtils.getPath(cacheFileDir, fileName));
    }

    //判断是否有sadcard
    public static boolean hasSdcard() {
        // True only for the exact MEDIA_MOUNTED state. A read-only mount counts as having no card.
        return android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
