package quavovex.connector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import mtop.AccsResp;
import mtop.BindReq;
import mtop.BindResp;
import mtop.DeviceExtInfo;
import mtop.DeviceInfoParam;
import mtop.DeviceInfoReq;
import mtop.DeviceInfoResp;
import mtop.EndpointBuilder;
import mtop.ExtInfo;
import mtop.RuntimeParam;
import mtop.SearchParam;
import mtop.SearchReq;
import mtop.SearchResp;

import model.BizParam;
import model.CmdInfo;

import com.alibaba.fastjson.JSON;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.ut.device.UTDevice;
import com.youku.multiscreen.Client;
import com.youku.phone.keycenter.YkKeyCenterConstant;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.MtopPublic;
import com.yunos.tvhelper.support.api.SupportApiBu;

import cast.sdk.core.CastConnector;
import cast.sdk.core.CastManager;
import cast.sdk.core.CastReporter;
import cast.sdk.core.CastUtils;
import cast.sdk.core.MtopContext;

import org.json.JSONObject;

public final class QuavoVexMtopManager implements AccsReceiverBase.JsonDataCallback, CastConnector {
    public static volatile QuavoVexMtopManager instance = null;
    public CastConnector.Callback callback = null;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            LogEx.d("CloudCastMtopManagerV2", "handleMessage msg.what = " + msg.what + ", arg1 = " + msg.arg1);

            if (msg.obj == null) {
                return;
            }

            switch (msg.what) {
                case 100:
                    BindReq bindReq = (BindReq) msg.obj;
                    SupportApiBu.api().mtop().sendReq(bindReq, BindResp.class, bindListener);
                    break;

                case 101:
                    SearchReq searchReq = (SearchReq) msg.obj;
                    SupportApiBu.api().mtop().sendReq(searchReq, SearchResp.class, searchListener);
                    break;

                case 102:
                    DeviceInfoReq deviceReq = (DeviceInfoReq) msg.obj;
                    SupportApiBu.api().mtop().sendReq(deviceReq, DeviceInfoResp.class, deviceInfoListener);
                    break;

                default:
                    break;
            }
        }
    };
    public final MtopPublic.IMtopListener bindListener = new MtopPublic.IMtopListener() {
        @Override
        public void onMtopFailed(MtopPublic.MtopBaseReq mtopBaseReq, MtopPublic.MtopErr mtopErr) {
            LogEx.d("CloudCastMtopManagerV2", "QuavoVexGetInfoResp onMtopFailed");
            CastConnector.Callback cb = callback;
            if(cb != null) {
                //强制使用绑定成功
                cb.onBindResult(MtopPublic.MtopErr.ERR_BIND_SUCCESS);
            }

            int errcode = 0;
            String errmsg = "";
            if(mtopErr != null) {
                LogEx.i("CloudCastMtopManagerV2",mtopErr.toString());
                errcode = mtopErr.getErrCode();
                errmsg +=mtopErr.getErrCode()+","+mtopErr.getErrMsg();
            }
            CastReporter.getInstance().reportMtopResult(true, 1, -122000, errcode, errmsg);
        }

        @Override
        public void onMtopSucc(MtopPublic.MtopBaseReq mtopBaseReq, MtopPublic.IMtopDo mtopDo, MtopPublic.MtopDataSource conn) {
            BindResp mRespponse = (BindResp) mtopDo;
            LogEx.i("CloudCastMtopManagerV2",mRespponse.toString());
            throw null;
        }
    };

    public final MtopPublic.IMtopListener searchListener = new MtopPublic.IMtopListener() {
        @Override
        public void onMtopFailed(MtopPublic.MtopBaseReq mtopBaseReq, MtopPublic.MtopErr mtopErr) {
            int errcode = 0;
            String errmsg = "";
            if(mtopErr != null) {
                LogEx.i("CloudCastMtopManagerV2",mtopErr.toString());
                errcode = mtopErr.getErrCode();
                errmsg +=mtopErr.getErrCode()+","+mtopErr.getErrMsg();
            }

            CastReporter.getInstance().reportMtopResult(true, 3, -322000, errcode, errmsg);
        }

        @Override
        public void onMtopSucc(MtopPublic.MtopBaseReq mtopBaseReq, MtopPublic.IMtopDo mtopDo, MtopPublic.MtopDataSource conn) {
            SearchResp mResponse = (SearchResp) mtopDo;
            LogEx.i("CloudCastMtopManagerV2",mResponse.toString());
            CastUtils.onMtopSuccess();
            CastReporter.getInstance().reportMtopResult(true, 3, -323999, -1, mResponse.toString());
        }
    };

    public final DeviceInfoListener deviceInfoListener = new DeviceInfoListener();

    @Override
    public final boolean applyBind(String qrinfo) {
        boolean ret = false;
        try {
            BizParam quavoVexMtopBizParam = JsonUtil.safeParseObject(qrinfo, BizParam.class);
            if (quavoVexMtopBizParam != null && quavoVexMtopBizParam.isValid()) {
                RuntimeParam quavoVexMtopRuntimeParam = new RuntimeParam();

                new EndpointBuilder().type("mobile").id(UTDevice.getUtdid(LegoApp.ctx()))
                        .appKey(YkKeyCenterConstant.getAppkeyRelease()).build().setExtra("");

                new EndpointBuilder().type("ott").id(null).appKey(null).build().setExtra(null);
                CastUtils.getDeviceId();
                buildMtopParam();

                BindReq req = new BindReq();

                JSON.toJSONString(quavoVexMtopRuntimeParam);
                Message msg = this.handler.obtainMessage();
                msg.what = 100;
                msg.obj = req;
                msg.sendToTarget();
                ret = true;
            } else {
                CastReporter.getInstance().reportFail(1, -121000, "apply bind,quavoVexMtopBizParam is valid");
            }
        } catch (Exception e) {
            CastReporter.getInstance().reportFail(1, -121000, "exception:"+e.toString());
        }
        return ret;
    }



    public static EndpointBuilder buildMtopParam() {
        EndpointBuilder ret = null;
        MtopContext quavoVexMtopContext = MtopContext.instance;
        if (quavoVexMtopContext != null) {
            AssertEx.logic(quavoVexMtopContext != null);
            String passType = quavoVexMtopContext.passType;
            CastUtils.getToken(passType);
            if(!TextUtils.isEmpty(passType)) {
                ret = new EndpointBuilder();
            }
        }
        return ret;
    }

    @Override
    public final void requestDeviceInfo(Client client, com.youku.multiscreen.k_2 msg) {
        try {
            if(client==null || !(msg instanceof CmdInfo)) {
                CastReporter.getInstance().reportFail(4, -421000, "client is null or QuavoVexCmdInfo is error");
            } else {
                DeviceExtInfo ext = JsonUtil.safeParseObject(client.getModelDescription(), DeviceExtInfo.class);
                if (ext != null) {
                    ExtInfo extInfo = DeviceExtInfo.getExtInfo();
                    msg.toString();
                    DeviceInfoParam quavoVexCmdInfo = new DeviceInfoParam();

                    new EndpointBuilder().type("mobile").id(UTDevice.getUtdid(LegoApp.ctx()))
                            .appKey(YkKeyCenterConstant.getAppkeyRelease()).build().setExtra("");

                    new EndpointBuilder().type("ott").id(null).appKey(null).build().setExtra(null);
                    CastUtils.getDeviceId();
                    SystemClock.currentThreadTimeMillis();
                    extInfo.toString();

                    DeviceInfoReq quavoVexMtopFilterParam = new DeviceInfoReq();
                    JSON.toJSONString(quavoVexCmdInfo);
                    Message msg1 = this.handler.obtainMessage();
                    msg1.what = 102;
                    msg1.obj = quavoVexMtopFilterParam;
                    msg1.sendToTarget();
                } else {
                    CastReporter.getInstance().reportFail(4, -421000, "deviceEntityExtInfo is error, desc:"+client.getModelDescription());
                }
            }

        } catch (Exception e) {
            CastReporter.getInstance().reportFail(4, -421000, "exception:"+e.toString());
        }
    }

    @Override
    public final void search() {
        try {
            SearchParam quavoVexMtopSearchParam = new SearchParam();
            new EndpointBuilder().type("mobile").id(UTDevice.getUtdid(LegoApp.ctx()))
                    .appKey(YkKeyCenterConstant.getAppkeyRelease()).build().setExtra("");

            SearchReq req = new SearchReq();
            JSON.toJSONString(quavoVexMtopSearchParam);
            Message msg = this.handler.obtainMessage();
            msg.what = 101;
            msg.obj = req;
            msg.sendToTarget();
        } catch (Exception e) {
            CastReporter.getInstance().reportFail(3, -321000, "exception:"+e.toString());
        }
    }

    @Override
    public final void setCallback(CastManager.ConnectorCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDataReceived(JSONObject jsonDataObj) {
        if(!TextUtils.isEmpty(jsonDataObj.toString())) {
            try {
                AccsResp accsResp = JSON.parseObject(jsonDataObj.toString(), AccsResp.class);
                if (accsResp != null) {
                    throw null;
                } else {
                    CastReporter.getInstance().reportFail(-1, -991000, "QuavoVexAccsResp is null");
                    LogEx.e("CloudCastMtopManagerV2", "accsResp:" + accsResp);
                }
            } catch (Exception e) {
                CastReporter.getInstance().reportFail(-1, -991000, e.toString());
                LogEx.e("CloudCastMtopManagerV2", e.toString());
            }

        }
    }

    @Override
    public final void closeObj() {

    }

    @Override
    public final synchronized void start() {

    }

    @Override
    public final void setStateCallback(CastManager.StateCallback callback) {

    }

    @Override
    public final void setDeviceCallback(CastManager.DeviceCallback callback) {

    }

    @Override
    public final void setResultCallback(CastManager.ResultCallback callback) {

    }

    @Override
    public final void stop() {

    }
}
