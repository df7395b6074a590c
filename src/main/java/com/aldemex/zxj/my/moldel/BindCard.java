/*
 * Implements the bank-card binding model: a form submission, a lookup from card number to bank
 * names, pickers for the bank and the image source, and a photo pipeline that decodes a picked or
 * captured image and uploads it to Alibaba Cloud OSS. Results go back through the caller's
 * BindCardListener, not through return values. The decoded photo sits in the bankCardPho field,
 * which uploadToAlCloud fills and then reads again inside the asynchronous policy callback. The
 * bytes sent are therefore whatever the field holds when that reply arrives.
 */
package com.aldemex.zxj.my.moldel;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.aldemex.xsxt.zxj.zxjlibrary.http.ReCode;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ImageUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ScreenUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ToastUtils;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.App;
import com.aldemex.zxj.base.BasePresenterIml;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.OSSManager;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.UplodeBean;
import com.aldemex.zxj.bean.myfrg.DeleteBankBean;
import com.aldemex.zxj.bean.service.CardMatchBean;
import com.aldemex.zxj.my.view.AddBankCartActivity;
import com.aldemex.zxj.widget.UserOptionsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BindCard extends BasePresenterIml implements IBindBankCardIml {
    /**
     * Written by each decode step in uploadToAlCloud, including null from the bounds-only pass or
     * a failed decode, and read when the upload policy arrives.
     */
    private Bitmap bankCardPho=null;
    @Override
    public void bindBankCard(String name, String cardNum, String accound, String bankBranch, String url, final BindCardListener listener) {
        int length = cardNum.length();
        // A number of 15 characters or fewer stops here with a toast; no request is made and the
        // listener is never called.
        if( length<16){
            ToastUtils.showToast("银行卡号错误",App.getInstance());
        }else {
            BaseRequest<DeleteBankBean> baseRequest = new BaseRequest<>("https://app.example/mobile/api/bankCard/createBankCard", DeleteBankBean.class, 1);
            Map<String, String> maps = new WeakHashMap<>();
            maps.put("accountName", name);
            maps.put("bankBranch", bankBranch);
            maps.put("bankCard", cardNum);
            maps.put("bankImageUrl", url);
            maps.put("bankName", accound);
            baseRequest.execute(maps);
            addSubscription(baseRequest.getSubscribe());
            baseRequest.setResultCallback(new ResultCallback<DeleteBankBean>() {
                @Override
                public void onSuccess(DeleteBankBean obj) {
                    // Any reply reaching onSuccess counts as bound; the DeleteBankBean body is not
                    // examined.
                    listener.success();
                }
                @Override
                public void onFail(int code, String errMsg) {
                    // Failures are reported with the fixed code -2 and the server's message, so
                    // the original code is lost.
                    listener.error(-2, errMsg);
                }
            });
        }
    }

    @Override
    public void cardMatch(String num, final BindCardListener listener) {
        BaseRequest<CardMatchBean> baseRequest = new BaseRequest<>("https://app.example/mobile/api/bankCard/mappingBankName", CardMatchBean.class, 0);
        Map<String, String> maps = new WeakHashMap<>();
        maps.put("frontSixNum", num);
        baseRequest.execute(maps);
        addSubscription(baseRequest.getSubscribe());
        baseRequest.setResultCallback(new ResultCallback<CardMatchBean>() {
            @Override
            public void onSuccess(CardMatchBean obj) {
                List<String> result = obj.getResult();
                // A null or empty list is reported as error -1, so cardMacthSuccess only ever
                // receives at least one bank name.
                if (result != null && result.size() > 0) {
                    listener.cardMacthSuccess(result);
                } else {
                    listener.error(-1, "查询失败");
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // The server's code and message are dropped; each transport failure becomes
                // ReCode.NET_ERROT_ERROR with a fixed message.
                listener.error(ReCode.NET_ERROT_ERROR,  "网络出错");
            }
        });
    }

    @Override //选择银行种类
    public void selectBankType(Context context, List<String> datas, final BindCardListener listener) {
        UserOptionsDialog optionsDialog = new UserOptionsDialog(datas, "开户行", context);
        optionsDialog.whellShow();
        optionsDialog.setOnSelectListener(new UserOptionsDialog.OnSelectListener() {
            @Override
            public void onSure(String bank) {
                listener.selectBank(bank);
            }
        });
    }

    @Override
    public void selectBankCardType(Context context, final BindCardListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.map_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // The width goes into the params and setAttributes applies it, so the dialog spans the
        // screen while the gravity keeps it at the bottom.
        lp.width = ScreenUtils.getScreenWidth();
        window.setAttributes(lp);
        RecyclerView mRecycleView = (RecyclerView) dialog.findViewById(R.id.map_dialog_recycle);
        TextView mMapDialogCancle = (TextView) dialog.findViewById(R.id.map_dialog_cancle);
        List<String> datas = new ArrayList<>() ;
        datas.add("拍照");
        datas.add("从手机相册中选择");
        mRecycleView.setAdapter(new CommonAdapter<String>(context,R.layout.item_autonav_map,datas) {
            @Override
            public void convert(final ViewHolder holder, final String label) {
                    holder.setText(R.id.item_auto_map_tv, label);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routing compares the row's label text, so these strings must match
                            // the ones added to datas above; a label matching neither only
                            // dismisses.
                            if("拍照".equals(label)){
                                listener.intoCamera();
                            }else  if("从手机相册中选择".equals(label)){
                                listener.intoPhotolAbum();
                            }
                            dialog.dismiss();

                        }
                    });
            }
        });

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable draw = context.getResources().getDrawable(R.drawable.list_divider);
        dividerItemDecoration.setDrawable(draw);
        mRecycleView.addItemDecoration(dividerItemDecoration);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mMapDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void uploadToAlCloud(final Context context, String bitmap, int requestCode, Intent data, final BindCardListener listener) {

        if(requestCode == AddBankCartActivity.OPEN_PHOTOLABUM_REQUEST_CODE){
            Uri uri = data.getData();
            ContentResolver contentResolver = context.getContentResolver();
            try {
                BitmapFactory.Options opts=new BitmapFactory.Options();//解析图片
                opts.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeStream only fills opts.outWidth and outHeight
                // and returns null, so bankCardPho is null after this line.
                bankCardPho = BitmapFactory.decodeStream(contentResolver.openInputStream(uri),null, opts);

                int w = 726;
                int h = 405;
                // The sample factor comes from the bounds and the 726 by 405 target. The decoder
                // keeps one pixel per factor along each axis, so a factor of 2 turns 2904x1620
                // into 1452x810.
                int be = ImageUtils.calculateInSampleSize(opts, w, h);//设置缩放比例
                //重新读入图片
                opts.inSampleSize = be;
                opts.inJustDecodeBounds = false;//读取图片内容
                // A fresh stream is opened because the bounds pass has already read from the first
                // one.
                bankCardPho = BitmapFactory.decodeStream(contentResolver.openInputStream(uri),null, opts);
            } catch (FileNotFoundException e) {
            }
            // If decoding produced nothing, the bitmap in the intent extras under data is used
            // instead. getSelectBitmap may still receive null when neither exists.
            if (bankCardPho == null) {
                Bundle extras = data.getExtras();
                if(extras!=null)
                    bankCardPho = (Bitmap) extras.get("data");
            }
            listener.getSelectBitmap(bankCardPho);
        }else if(requestCode == AddBankCartActivity.OPEN_CROP_REQUEST_CODE){
            FileInputStream fis = null;
            try {
                BitmapFactory.Options opts=new BitmapFactory.Options();//解析图片
                opts.inJustDecodeBounds = true;
                // Crop and camera results are read from bankcard.jpg in getTempDirectoryPath, so
                // whatever produced them must have written that file first.
                fis = new FileInputStream(getTempDirectoryPath(context) + "/bankcard.jpg");
                BitmapFactory.decodeStream(fis, null, opts);
                // The bounds stream is closed here and the second stream in finally. If an
                // exception comes before this line, finally closes this first stream instead.
                fis.close();

                int w = 726;
                int h = 405;
                int be = ImageUtils.calculateInSampleSize(opts, w, h);//设置缩放比例
                //重新读入图片
                opts.inSampleSize = be;
                opts.inJustDecodeBounds = false;//读取图片内容
                fis = new FileInputStream(getTempDirectoryPath(context) + "/bankcard.jpg");
                bankCardPho = BitmapFactory.decodeStream(fis,null, opts);
                // When opening or reading the file throws, getSelectBitmap is skipped, but the
                // upload below still runs.
                listener.getSelectBitmap(bankCardPho);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(requestCode == AddBankCartActivity.OPNE_CAMERA_REQUEST_CODE){
            FileInputStream fis = null;
            try {
                BitmapFactory.Options opts=new BitmapFactory.Options();//解析图片
                opts.inJustDecodeBounds = true;
                fis = new FileInputStream(getTempDirectoryPath(context) + "/bankcard.jpg");
                BitmapFactory.decodeStream(fis, null, opts);
                fis.close();

                // The camera branch uses a 484 by 270 target, smaller than the 726 by 405 of the
                // album and crop branches.
                int w = 484;
                int h = 270;
                int be = ImageUtils.calculateInSampleSize(opts, w, h);//设置缩放比例
                //重新读入图片
                opts.inSampleSize = be;
                opts.inJustDecodeBounds = false;//读取图片内容
                fis = new FileInputStream(getTempDirectoryPath(context) + "/bankcard.jpg");
                bankCardPho = BitmapFactory.decodeStream(fis,null,opts);
                listener.getSelectBitmap(bankCardPho);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The policy reply supplies the OSS directory, access id, secret, bucket and host; if this
        // request fails no image is sent.
        BaseRequest<UplodeBean> policyRequest = new BaseRequest<>("https://app.example/mobile/api/imageUpload/getAgentOssPolicy", UplodeBean.class, 1);
        WeakHashMap<String, String> map = new WeakHashMap<>();
        policyRequest.execute(map);
        addSubscription(policyRequest.getSubscribe());
        policyRequest.setResultCallback(new ResultCallback<UplodeBean>() {
            @Override
            public void onSuccess(UplodeBean policy) {
                String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
                UplodeBean.ResultBean result = policy.getResult();
                final String dir = result.getDir();
                String accessId = result.getAccessId();
                final String host = result.getHost();
                String secret = result.getSecret();
                String bucket = result.getBucket();
                // Credentials are built from the policy's accessId and secret on every call, while
                // the endpoint is fixed in code.
                OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessId, secret);
                byte  [] upDatas = null;
                // The field is read here, after the asynchronous reply, and always compressed to
                // PNG even when the source was a JPEG file.
                if(bankCardPho!=null)
                    upDatas = ImageUtils.bitmap2Bytes(bankCardPho, Bitmap.CompressFormat.PNG);
              final String userid = SPUtils.getInstance("cache").getString("userId", "");
                LogUtils.e("userid " +userid);
                // With no bitmap only a toast appears; the listener gets neither an error nor a
                // URL on this path.
                if (upDatas == null) {
                    ToastUtils.showToast("上传格式错误,请重新上传", App.getInstance());
                } else {
                    // The object key is dir + userId + .png, so every upload for one user targets
                    // the same key. With dir photos/ and userId 42 the key is photos/42.png.
                    OSSManager oss = new OSSManager
                            .OSSBuild()
                            .setIsMainThread(true)
                            .setEndpoint(endpoint)
                            .setOSSCredentialProvider(credentialProvider)
                            .setPutObjectRequest(bucket, dir + userid + ".png", upDatas)
                            .build(App.getInstance());
                    oss.setOSSManagerListener(new OSSManager.OSSManagerListener() {
                        @Override
                        public void upLoadSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The URL joins host and key with a slash, giving host/photos/42.png
                            // for the values above.
                            listener.setPhoneUrl(host+"/" + dir + userid + ".png");
                        }
                        @Override
                        public void upLoadFailuer(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // Upload failures and policy failures both report code -11 with the
                            // same message, so the caller cannot tell them apart.
                            listener.error(-11, "上传失败");
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // 获取阿里云上传参数失败
                listener.error(-11, "上传失败");
            }
        });
    }

    /**
     * Returns the package's cache folder under Android/data when external storage is mounted, else
     * the internal cache dir, creating it if missing. File drops the trailing slash, so appending
     * /bankcard.jpg gives exactly one separator.
     */
    private String getTempDirectoryPath(Context ctx) {
        File cache;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //sd存在
            cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + ctx.getPackageName() + "/cache/");
        } else {  //获取内部缓存目录
            cache = ctx.getCacheDir();
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache.getAbsolutePath();
    }
}
