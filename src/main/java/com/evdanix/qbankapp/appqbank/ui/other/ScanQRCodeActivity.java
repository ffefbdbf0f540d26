/*
 * Handles a scanned QR code for a user paper: the text must contain userPaperId and parse as JSON,
 * and its sku and subject then become the app's current selection before the paper is fetched. The
 * subject in use before the switch is saved under aqbank_sp_setting, and the screen closes once
 * the fetch succeeds or when the sku is not in the cached list.
 */
package com.evdanix.qbankapp.appqbank.ui.other;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.SyncResultCallback;
import com.evdanix.qbankapp.appqbank.utils.MainListCache;
import com.evdanix.qbankapp.appqbank.utils.PaperSubjectStore;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastUtil;
import com.evdanix.zxing.CaptureActivity;

import device.DeviceInfo2;

import network.NetworkUtils2;

public class ScanQRCodeActivity extends CaptureActivity {

    @Override
    public void onScanResult(String result, Bitmap bmp) {
        showTip("已扫描，正在处理！");
        // The text check comes before parsing and the network check, so any code without
        // userPaperId is rejected at once.
        if (!result.contains("userPaperId")){
            ToastUtil.showToast("暂不支持该数据！");
            return;
        }

        if (!NetworkUtils2.isConnected(ScanQRCodeActivity.this)) {
            ToastUtil.showToast("网络不给力，请检查网络设置");
            return;
        }

        if(result.contains("userPaperId")){
            JSONObject js;
            try {
                js=JSON.parseObject(result);
            } catch (JSONException e) {
                ToastUtil.showToast("暂不支持该数据！");
                return;
            }
            // getIntValue gives 0 for a missing key, so a code without skuId looks up sku 0.
            int subId=js.getIntValue("subId");
            String subName=js.getString("subName");
            int skuId=js.getIntValue("skuId");
            // Only a sku present in the cached main list is accepted; any other shows a notice and
            // closes the screen.
            if (MainListCache.findSku(ScanQRCodeActivity.this,skuId)!=null) {
                // The current subject id and name are saved before the setters below run, because
                // DeviceInfo2 reads them from the sku still selected at this point.
                SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_before_change_sub_id", DeviceInfo2.getSubjectId(ScanQRCodeActivity.this, DeviceInfo2.getSkuId(ScanQRCodeActivity.this)));

                SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_before_change_sub_name", DeviceInfo2.getSubjectName(ScanQRCodeActivity.this, DeviceInfo2.getSkuId(ScanQRCodeActivity.this), DeviceInfo2.getSubjectId(ScanQRCodeActivity.this, DeviceInfo2.getSkuId(ScanQRCodeActivity.this))));
                DeviceInfo2.setSkuId(ScanQRCodeActivity.this, skuId);
                DeviceInfo2.setSkuInfo(ScanQRCodeActivity.this, MainListCache.getSkuInfo(ScanQRCodeActivity.this, skuId));
                DeviceInfo2.setSubjectId(ScanQRCodeActivity.this, skuId, subId);
                DeviceInfo2.setSubjectName(ScanQRCodeActivity.this, skuId,subId, subName);

                PaperSubjectStore.updateSku(AppContextHelper.getContext(),skuId);
                // The raw scanned text is passed on; the screen closes only on success, and
                // onError does nothing here, so the scanner stays open after a failure.
                QbankTransferHelper.getQrCodePager(ScanQRCodeActivity.this,result, new SyncResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        finish();
                    }

                    @Override
                    public void onError() {

                    }
                });

            }else{
                ToastUtil.showToastWithType("不支持的科目",1);
                finish();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
