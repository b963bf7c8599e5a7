/*
 * Drives casting from an Android app to DLNA renderers and media servers: it checks the app
 * online, starts a local media server and controller service, finds devices, pushes media, polls
 * playback state and pairs with a receiver by QR link or screen code. StartService must finish
 * before the pairing URLs are produced, and the controller from of must hold a context, which
 * Close clears. Every pairing path writes the receiver's IP and port into GarneLorUtil and then
 * calls connectDevice, which runs the auth handshake through the shared DmcClientWraper client.
 * Pushes and player commands share one current renderer, which each push or render connection
 * replaces.
 */
package cn.veldera.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.veldera.lib.IDps.IDpsContentDevice;
import cn.veldera.lib.IDps.IDpsController;
import cn.veldera.lib.IDps.IDpsCtrlPlayer;
import cn.veldera.lib.IDps.IDpsDeviceAuther;
import cn.veldera.lib.IDps.IDpsOpenDmcBrowser;
import cn.veldera.lib.IDps.IDpsOpenPushReady;
import cn.veldera.lib.IDps.IDpsRenderDevice;
import cn.veldera.lib.IpHelper;
import cn.veldera.lib.POCO.PlayerStatus;
import cn.veldera.lib.POCO.PushContentModel;
import cn.veldera.lib.POCO.RenderStatusEx;
import cn.veldera.lib.POCO.ReturnMsg;
import cn.veldera.lib.POCO.StartUpCfg;
import cn.veldera.lib.RxEventBus;
import cn.veldera.lib.wozapi.CheckStrategy;
import cn.veldera.lib.wozapi.DSCHttpClient;
import cn.veldera.lib.wozapi.RxUploadFileClient;
import cn.veldera.lib.wozapi.model.FileUploadObserver;
import cn.veldera.lib.wozapi.model.UploadFileResult;
import cn.veldera.lib.wozapi.model2.DpsAppNetInfo;
import cn.veldera.lib.wozkit.Logger.DiskLogAdapter;
import cn.veldera.lib.wozkit.Logger.LogcatLogAdapter;
import cn.veldera.lib.wozkit.UrlHelper;
import cn.veldera.lib.wozkit.WozLogger;
import cn.veldera.lib.wozkit.info.AppInfo;
import cn.veldera.lib.wozkit.info.DeviceInfo;
import cn.veldera.lib.wozkit.info.DpsAppConst;

import com.garnelor.application.GarneLorUtil;
import com.garnelor.dlna.core.ContentDevice;
import com.garnelor.dlna.core.ContentInfoEx;
import com.garnelor.dlna.core.ContentRenderBase;
import com.garnelor.dlna.core.DmcClientWraper;
import com.garnelor.dlna.core.RemoteContentRender;
import com.garnelor.dlna.core.RenderDevice;
import com.garnelor.dlna.service.DMCService;
import com.garnelor.dlna.service.DlnaDevice;
import com.garnelor.dlna.service.NoticeByDMCEnd;
import com.garnelor.dlna.service.PositionInfo;
import com.garnelor.dlna.service.RenderStatus;
import com.garnelor.dlna.service.TransportInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Single instance from of(). The renderer, current content device and online check result are
 * static, so they are shared process-wide and are not cleared by Close. It is both the DMC browser
 * callback and the renderer status listener, and forwards those events to the listeners the app
 * sets.
 */
public class MYOUController implements DmcClientWraper.IDmcBrowserClient, ContentRenderBase.IStatusChangedListener, IDpsController {
    private static MYOUController _controller;
    private static Context context;
    private boolean isSuceess = false;//是否初始化sdk成功,防止被初始化多次
    private StartUpCfg startUpCfg;//初始化配置
    /**
     * Local media server, created in startService only when IsEnableLocaldms is set; Close stops
     * it if present.
     */
    private MYOUServer localDMS = null;


    /**
     * Renderer that receives pushes and player commands; null until the first push or render
     * connection, and each of those replaces it with a new RemoteContentRender.
     */
    private static ContentRenderBase mRender = null;
    private static ContentDevice mCurrentContentDevice = null;//存放当前的内容设备
    /**
     * Set from the handshake result by connectDevice and set true by _connRenderDevice; Close
     * calls Disconnect only while it is true, and Disconnect clears it.
     */
    private boolean isConnectDevice = false;//是否连接设备成功

    /**
     * Result of the online check; its id goes into the auth token and its flag gates
     * SendGeneralAction. While it is null the gate is skipped.
     */
    private static DpsAppNetInfo dpsAppNetInfo;
    /**
     * Latest status from onStatusChanged or from Query's polling; both write here.
     */
    private RenderStatus renderStatus;//用于获取播放器的状态
    /**
     * Reset field by field at the start of each push, with the title taken from the push model.
     */
    private RenderStatusEx mRendererStatus = new RenderStatusEx();
    /**
     * UPnP class fragment sent with the URL; renderContent rebuilds it on every push, so this
     * initial text only stands until the first one.
     */
    private String mMediaMetaData = "NOT_IMPLEMENTED";
    /**
     * Extensions, lowercase and with the leading dot, for which a file push is uploaded first and
     * played through the preview URL.
     */
    private List<String> needUpPosfix = new ArrayList<>();

    /**
     * 前者监听内容设备的状态、 后者监听渲染设备的状态
     */
    private IDpsOpenDmcBrowser dmcBrowserClient = null;
    private IDpsOpenPushReady dpsOpenPushReady = null;

    /**
     * 接口
     */
    private IDpsCtrlPlayer dpsPlayer;
    private IDpsDeviceAuther dpsAuther;
    private IDpsRenderDevice dpsRenderDevice;
    private IDpsContentDevice dpsContentDevice;


    /**
     * Builds the four facades; they are inner classes so they reach the shared renderer and the
     * helper methods of this instance.
     */
    private MYOUController() {
        new GarneLorUtil();
        dpsPlayer = new _Player();
        dpsAuther = new _DeviceAuther();
        dpsRenderDevice = new _RenderDevice();
        dpsContentDevice = new _ContentDevice();
    }


    /**
     * Each call replaces the static context, but only the first creates the controller, so later
     * calls get the same instance. After Close has nulled the context, call this again before
     * StartService.
     */
    public static IDpsController of(Context application) {
        context = application;
        if (_controller == null) {
            _controller = new MYOUController();
        }
        return _controller;
    }


    /**
     * A second call after success emits true without rechecking. Otherwise the config is applied
     * to the global flags first, then the online check runs on an IO thread and startService runs
     * on the main thread with its result before the Boolean is emitted; startService is what makes
     * IsStartUp true.
     */
    @Override
    public Observable<Boolean> StartService(StartUpCfg startUpCfg) {
        if (isSuceess)
            return Observable.create(emitter -> {
                emitter.onNext(true);
                emitter.onComplete();
            });
        _initParameter(startUpCfg);
        return new CheckStrategy()
                .RxCheck(context, startUpCfg.AppSecret, 5, 1, 100, true, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(dpsAppNetInfo -> {
                    // Runs for each check result ahead of map, so the services are already started
                    // when true reaches the subscriber.
                    startService(dpsAppNetInfo);
                })
                .map(dpsAppNetInfo -> {
                    return dpsAppNetInfo != null;
                });


    }

    @Override
    public StartUpCfg GetStartUpCfg() {
        return startUpCfg;
    }

    @Override
    public void Close() {
        // Disconnect runs first, while the DMC client has not yet been stopped below.
        if (isConnectDevice) {
            Disconnect();
        }
        // Nothing is stopped when StartService was never called, since startUpCfg is then null;
        // isSuceess is still cleared.
        if (context != null && startUpCfg != null) {
            if (startUpCfg.IsEnableLocaldmc) {//关闭本地DMC
                DmcClientWraper.stopDMC();
                context.stopService(new Intent(context, DMCService.class));
            }
            if (startUpCfg.IsEnableLocaldms && localDMS != null) {//关闭本地DMS
                localDMS.stop();
                // The DMS branch stops the same DMCService that startService started for it.
                context.stopService(new Intent(context, DMCService.class));
            }
            // After this, of must be called again to supply a context.
            context = null;
        }
        isSuceess = false;
    }

    @Override
    public int Disconnect() {

        // The "authDevice" stop is sent only when GarneLorUtil.bUseTCP is false.
        if (!GarneLorUtil.bUseTCP && DmcClientWraper.sClient != null) {
            DmcClientWraper.sClient.stop("authDevice", 0);
        }
        if (DmcClientWraper.sClient != null) {
            // Mode 6 with "0" undoes the mode 6 "1" call made in connectDevice; its result is
            // ignored and 0 is always returned.
            DmcClientWraper.sClient.playControl("", 6, "0");
        }
        isConnectDevice = false;
        return 0;
    }

    @Override
    public boolean IsStartUp() {
        return isSuceess;
    }

    @Override
    public String SendGeneralAction(String cmd, String data) {
        return _setGeneralAction(cmd, data);
    }


    @Override
    public IDpsController SetDmcBrowserListener(IDpsOpenDmcBrowser dmcBrowserClient) {
        this.dmcBrowserClient = dmcBrowserClient;
        return this;
    }

    @Override
    public IDpsController SetPushReady(IDpsOpenPushReady listener) {
        this.dpsOpenPushReady = listener;
        return this;
    }

    @Override
    public IDpsContentDevice getContentDevice() {
        return dpsContentDevice;
    }

    @Override
    public IDpsRenderDevice getRenderDevice() {
        return dpsRenderDevice;
    }

    @Override
    public IDpsCtrlPlayer getDpsPlayer() {
        return dpsPlayer;
    }


    @Override
    public IDpsDeviceAuther getDpsAuther() {
        return dpsAuther;
    }

    @Override
    public String RemoteUrl() {
        return GarneLorUtil.remoteDMRIp + ":" + GarneLorUtil.remoteDMRPort;
    }

    private String _setGeneralAction(String service, String data) {
        // Refused only when the online check reported no general-action support; with no check
        // result yet the call goes through.
        if (null != dpsAppNetInfo && !dpsAppNetInfo.getiSupportGA())
            return "未授权dps://action协议，不可使用";
        // Returns the renderer's reply, or an empty string when there is no renderer.
        if (null != mRender)
            return mRender.setGeneralAction(service, data);
        return "";
    }

    //播放器播放
    private ReturnMsg _pushToRender(PushContentModel pushContentModel) {
        // With an empty DMR registry a search is started and failure is returned at once; the
        // caller retries after devices are found.
        if (RenderDevice.sDevices.getDeviceCount() == 0) {//若没有渲染设备，则刷新
            if (DmcClientWraper.sClient != null) {
                DmcClientWraper.sClient.searchDevice(DlnaDevice.DEVICE_TYPE_DMR);
            }
            return new ReturnMsg(false, "未发现DMR设备，正在查找...");
        }
        // The UDN in the model picks the device, so the device must already be in the registry
        // filled by search.
        RenderDevice curRenderDevice =
                RenderDevice.sDevices.findDeviceByUdn(pushContentModel.DeviceUdn);
        if (curRenderDevice == null) {
            return new ReturnMsg(false, "未找到指定的DMR设备");
        }
        // Each push builds a fresh renderer and makes it current for the player facade.
        mRender = new RemoteContentRender(curRenderDevice.udnString);

        //设置监听对象，后期接口讲会从此监听中获取播放状态
        mRender.setStatusChangedListener(this);
        // Stops any playback, then waits 300 ms on the caller's thread before the new source is
        // set.
        mRender.stop();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Success is returned as soon as the push is started; play runs on a background thread,
        // and an upload failure is not reported back.
        renderContent(pushContentModel);

        return new ReturnMsg(true, "");
    }

    private void _initParameter(StartUpCfg startUpCfg) {
        // Copies the config into global flags before the online check, so logging settings and the
        // app id already apply during it.
        this.startUpCfg = startUpCfg;
        GarneLorUtil.enableLocaldmc = startUpCfg.IsEnableLocaldmc;
        GarneLorUtil.isPoster = this.startUpCfg.IsPoster;
        if (!TextUtils.isEmpty(startUpCfg.AppId))
            DpsAppConst.setAppId(startUpCfg.AppId);
        if (!TextUtils.isEmpty(startUpCfg.AuthType))
            DpsAppConst.setMacType(startUpCfg.AuthType);
        DpsAppConst.setSecret(startUpCfg.AppSecret);
        WozLogger.isDebug = startUpCfg.IsShowLogger;
        // Exactly one adapter is installed: Logcat when LoggerType is 1, disk for any other value.
        WozLogger.clearLogAdapters();
        if (startUpCfg.LoggerType == 1)
            WozLogger.addLogAdapter(new LogcatLogAdapter());
        else
            WozLogger.addLogAdapter(new DiskLogAdapter());
    }


    private void renderContent(PushContentModel pushContentModel) {
        // Cleared before the new source so progress from an earlier push is not kept.
        mRendererStatus.duration = 0;
        mRendererStatus.errcode = 0;
        mRendererStatus.urlString = null;
        mRendererStatus.state = 0;
        mRendererStatus.progress = 0;
        mRendererStatus.bufferingPercent = 0;
        mRendererStatus.titleString = pushContentModel.Title;
        // For a video push this gives "<upnp:class>object.item.videoItem</upnp:class>".
        mMediaMetaData = "<upnp:class>" + pushContentModel.MediaClasString + "</upnp:class>";
        String fileExt = "";
        // The extension comes from the title, not the URL, and keeps its dot: title "Report.PDF"
        // gives ".PDF", lowered to ".pdf" below. A title without a dot gives an empty extension.
        String titleString = mRendererStatus.titleString;
        int posi = titleString.lastIndexOf(".");
        if (posi != -1) {
            fileExt = titleString.substring(posi);
        }
        // Only a file-type push whose lowercased extension is listed is uploaded; the upload
        // callback then sets the source itself, so this method returns without playing.
        if (pushContentModel.MediaType == ContentInfoEx.MEDIA_TYPE_FILE && needUpPosfix.contains(fileExt.toLowerCase())) {
            UploadFile(pushContentModel.ResourceUrl);
            return;
        }
        // PDF and TXT are sent as a preview URL, with the resource URL's query characters encoded.
        if (fileExt.toLowerCase().compareTo(".pdf") == 0
                || fileExt.toLowerCase().compareTo(".txt") == 0
        ) {//PDF TXT 走在线预览地址
            setDataSource("http://conn.castsdk.example/filepreview?src=" + Uri.encode(pushContentModel.ResourceUrl, ":/"), mMediaMetaData);
            return;
        }

        // Any other extension, or a listed one on a non-file push, is played directly from
        // ResourceUrl.
        setDataSource(pushContentModel.ResourceUrl, mMediaMetaData);
    }

    /**
     * filePath is taken as a local path; when no file exists there, nothing is uploaded or played
     * and no error is returned.
     */
    private void UploadFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            RxUploadFileClient client = new RxUploadFileClient();
            client.upLoadFile(file, new FileUploadObserver<UploadFileResult>() {
                @Override
                public void onUploadSuccess(UploadFileResult uploadFileResult) {
                    // The preview path is the server's file name with a leading slash, played
                    // through the current renderer.
                    String url = "http://conn.castsdk.example/filepreview?src=/" + uploadFileResult.getFileName();
                    setDataSource(url, mMediaMetaData);
                }

                @Override
                public void onUploadFail(Throwable throwable) {
                    // A failed upload is only printed; the renderer stays as left by the stop in
                    // _pushToRender.
                    throwable.printStackTrace();
                }

                @Override
                public void onProgress(int i) {
                    WozLogger.i("上传进度->" + i);
                }

                @Override
                public void onSubscribe(Disposable disposable) {

                }
            });
        }
    }

    /**
     * The parameter shadows the field of the same name. Source and play run in that order on a new
     * thread, so callers return at once.
     */
    private void setDataSource(String url, String mMediaMetaData) {
        new Thread() {
            public void run() {
                // mRender is read when the thread runs, so a push made in between sends to the
                // newer renderer.
                mRender.setDataSource(url, mMediaMetaData);
                mRender.play();
            }
        }.start();
    }

    private void startService(DpsAppNetInfo _dpsAppNetInfo) {
        // Returns early once startup has succeeded, so a repeated check result starts nothing
        // twice.
        if (isSuceess) return;
        this.dpsAppNetInfo = _dpsAppNetInfo;
        GarneLorUtil.setAppID(new AppInfo(context).getAppId());
        GarneLorUtil.setDeviceID(new DeviceInfo(context).Id());
        // A free port is chosen on each start; it is the port published in the share and poster
        // links.
        GarneLorUtil.setPort(new IpHelper().GetFreePort());
        // The token carries this device's IP and port in hex, so a receiver scanning the remotev2
        // link can recover them from the token alone.
        String authorizationToken = buildToken(this.dpsAppNetInfo.getId());
        // A new media server UUID on every start, stored through GarneLorUtil next to the token.
        String mediaServerUUID = java.util.UUID.randomUUID().toString();
        GarneLorUtil.setAuthorizationToken(context, authorizationToken);
        GarneLorUtil.setMediaServerUUID(context, mediaServerUUID);

        //开启本地dms
        if (startUpCfg.IsEnableLocaldms) {
            // Local DMS and DMC both start DMCService; with both enabled it is started twice.
            GarneLorUtil.enableFoundDms = 1;
            localDMS = new MYOUServer(context);
            if (startUpCfg.MediaServerName != null)
                localDMS.setMediaServerName(startUpCfg.MediaServerName);
            localDMS.start();
            context.startService(new Intent(context, DMCService.class));
        }

        //开启本地dmc
        if (startUpCfg.IsEnableLocaldmc) {

            context.startService(new Intent(context, DMCService.class));
            // Registers this controller for the browser callbacks it forwards further down.
            DmcClientWraper.setBrowserClient(this);
            DmcClientWraper.startDMC(context);
        } else {
            WozLogger.e("通知DMC 结束");
            // Without a local DMC, subscribers to the event bus are told the DMC has ended.
            RxEventBus.of().emit(new NoticeByDMCEnd());
        }
        // Set last, so GetShareQrUrl and GetPosterUrl return links only after the token and port
        // exist.
        isSuceess = true;
    }

    private String bShareDmcUrl() {
        String token = GarneLorUtil.getAuthorizationToken(context);
        String dmsName = startUpCfg.MediaServerName;
        String url = GarneLorUtil.getHostIp() + ":" + GarneLorUtil.getPort() + "&token=" + token + "&name=" + dmsName;
        return "http://conn.castsdk.example/dmshare?url=http://" + url;
    }


    /**
     * Same layout as the share link but on the remote path, which setTvAuthDmr parses through its
     * url parameter.
     */
    private String bPosterUrl() {
        String token = GarneLorUtil.getAuthorizationToken(context);
        String dmsName = startUpCfg.MediaServerName;
        String url = GarneLorUtil.getHostIp() + ":" + GarneLorUtil.getPort() + "&token=" + token + "&name=" + dmsName;
        return "http://conn.castsdk.example/remote?url=http://" + url;
    }


    /**
     * No host or port in the clear: the address travels inside the token, which setTvAuthDmr
     * decodes for remotev2 links.
     */
    private String bPosterUrl2() {
        String token = GarneLorUtil.getAuthorizationToken(context);
        String appid = new AppInfo(context).getAppId();
        String dmsName = startUpCfg.MediaServerName;
        String param = "token=" + token + "&appid=" + appid + "&name=" + dmsName;
        return "http://conn.castsdk.example/remotev2?" + param;
    }


    /**
     * 扫码
     */
    private ReturnMsg _scanQRCode(String url) {
        // Lowercasing lets mixed-case links match, and the lowered URL is what gets parsed.
        String lowerUrl = url.toLowerCase();
        String key = "conn.castsdk.example/remote";
        String key2 = "conn.castmirror.example/remote";
        if (lowerUrl.indexOf(key) > 0 || lowerUrl.indexOf(key2) > 0) {
            return setTvAuthDmr(lowerUrl);
        }
        key = "conn.castsdk.example/dmshare";
        key2 = "conn.castmirror.example/dmshare";
        if (lowerUrl.indexOf(key) > 0 || lowerUrl.indexOf(key2) > 0) {
            return setQrAuthDms(lowerUrl);
        }
        return new ReturnMsg(false, "请扫描星帆投屏连接二维码!");
    }

    /**
     * Parses hex after dropping leading zeros: "c0" gives 192, while "00" becomes empty, then "0",
     * giving 0.
     */
    private int pHexStr2Int(String str) {
        str = str.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        BigInteger bi = new BigInteger(str, 16);
        return bi.intValue();
    }

    private ReturnMsg setTvAuthDmr(String url) {
        String key1 = "conn.castsdk.example/remote";
        String key2 = "conn.castmirror.example/remote";
        if (url.indexOf(key1) <= 0 && url.indexOf(key2) <= 0) {
            return new ReturnMsg(false, "请扫描星帆投屏连接二维码!");
        }
        // remotev2: the token is 8 random, 11 instance id, 4 version, 5 port and 8 IP hex digits,
        // 36 in all. From index 28 come four pairs, one per octet: "c0a86301" gives 192.168.99.1.
        if (url.indexOf("conn.castsdk.example/remotev2") > 0) {//token解析IP
            Map<String, String> dParams = UrlHelper.GetParams(url);
            String token = dParams.get("token");
            String ip_s = token.substring(28);
            StringBuffer ipStr = new StringBuffer();
            for (int i = 0; i < 8; i += 2) {
                ipStr.append(pHexStr2Int(ip_s.substring(i, i + 2)) + ".");
            }
            String ip = ipStr.toString().substring(0, ipStr.toString().length() - 1);
            // Index 23 holds the pad digit of the 5-digit port field, so 24 to 28 are its last
            // four digits: port 49152 is "0c000", read as "c000", giving 49152.
            String port_s = token.substring(24, 28);
            int port = pHexStr2Int(port_s);
            GarneLorUtil.remoteDMRIp = ip;
            GarneLorUtil.remoteDMRPort = port;
        } else {//url参数解析IP
            Map<String, String> params = UrlHelper.GetParams(url);
            String val = params.get("url");
            Uri mUri = Uri.parse(val);
            String ip = mUri.getHost();
            int port = mUri.getPort();
            GarneLorUtil.remoteDMRIp = ip;
            GarneLorUtil.remoteDMRPort = port;
        }
        // Type 1 also fetches the mirror ports during the handshake.
        return connectDevice(1);
    }

    private ReturnMsg setQrAuthDms(String url) {
        String key1 = "conn.castsdk.example/dmshare";
        String key2 = "conn.castmirror.example/dmshare";
        if (url.indexOf(key1) <= 0 && url.indexOf(key2) <= 0) {
            return new ReturnMsg(false, "请扫描星帆DMS分享二维码!");
        }
        // Same url parameter as the older remote links; type 3 skips the mirror port queries in
        // connectDevice.
        Map<String, String> params = UrlHelper.GetParams(url);
        String val = params.get("url");
        Uri mUri = Uri.parse(val);
        String ip = mUri.getHost();
        int port = mUri.getPort();
        GarneLorUtil.remoteDMRIp = ip;
        GarneLorUtil.remoteDMRPort = port;
        return connectDevice(3);
    }

    /**
     * Handshake with the receiver already stored in GarneLorUtil: mode 8 sets the screen code,
     * then mode 6 "1" adds the auth. Only after both return 0 are the mirror ports asked for,
     * skipped for type 3, and the raop port only when bUseTCPAndroidRev is set.
     */
    private ReturnMsg connectDevice(int connType) {
        String errMsg = "";
        int exitcode = -1;
        String errOk = "连接认证异常,请确认网络是否正常!";
        if (DmcClientWraper.sClient != null) {
            exitcode = DmcClientWraper.sClient.playControl("", 8, "");//设置屏幕码
        } else {
            errMsg = "异常错误8!";
        }
        if (exitcode == 0) {
            if (DmcClientWraper.sClient != null) {
                exitcode = DmcClientWraper.sClient.playControl("", 6, "1");//认证新增
                if (exitcode != 0) {
                    errMsg = "设置认证失败!";
                }
            } else {
                errMsg = "异常错误6!";
            }
            //得到TV的镜像服务
            if (exitcode == 0) {//认证成功
                if (DmcClientWraper.sClient == null || (connType != 3 &&
                        DmcClientWraper.sClient.setGeneralAction("authDevice", 0,
                                "Mirror_GetMirrorPort", "mirror") == null)) {
                    errMsg = "获取镜像端口错误!";
                }

                if (connType != 3 && true == GarneLorUtil.bUseTCPAndroidRev) {//获取raop 端口
                    if (DmcClientWraper.sClient != null && DmcClientWraper.sClient.setGeneralAction("authDevice", 0,
                            "Mirror_GetRaoprPort", "mirror") == null) {
                        errMsg = "获取raop端口错误";
                    }
                }
                // After auth succeeds the message becomes errMsg, empty when the port queries
                // worked; a failed query sets text here but leaves the success flag true.
                errOk = errMsg;
            }
        }
        // Only 0 from both playControl calls is a success; any other result keeps the default
        // network message in errOk.
        isConnectDevice = exitcode == 0;
        return new ReturnMsg(exitcode == 0, errOk);
    }

    //6位小写字母投屏码按26进制转为整数
    private static int base26ToInt(String code) {
        if (6 != code.length()) {
            return -1;
        }
        int res = 0;
        for (int i = 0; i < code.length(); ++i) {
            if (code.charAt(i) < 'a' || code.charAt(i) > 'z') {
                return -1;
            }
            res = res * 26 + (code.charAt(i) - 'a');
        }

        return res;
    }

    //按数值区间解出 10.x.x.x / 172.16-31.x.x / 192.168.x.x 的IP和端口
    private int convertScreenCodeToIpAndPort(String code) {
        int codeHex2Int = base26ToInt(code);
        if (-1 == codeHex2Int) {
            return -1;
        }
        int ip_1_num = 0;
        int ip_2_num = 16;
        int ip_3_num;
        int ip_4_num;
        int port;
        if (codeHex2Int >= 0 && codeHex2Int <= 285212671) {
            if (codeHex2Int <= 16) {
                port = codeHex2Int + 49152;
                ip_4_num = 0;
                ip_3_num = 0;
                ip_2_num = 0;
            } else if (codeHex2Int > 4351) {
                if (codeHex2Int <= 1114111) {
                    ip_3_num = codeHex2Int / 17 / 256;
                    ip_4_num = (codeHex2Int - ip_3_num * 4352) / 17;
                    port = codeHex2Int % 17 + 49152;
                    ip_2_num = 0;
                } else if (codeHex2Int <= 285212671) {
                    // 1114112 is 17 * 65536, the size of one second-octet block.
                    ip_2_num = codeHex2Int / 17 / 256 / 256;
                    int offset = codeHex2Int - 1114112 * ip_2_num;
                    ip_3_num = offset / 17 / 256;
                    ip_4_num = (offset - ip_3_num * 4352) / 17;
                    port = codeHex2Int % 17 + 49152;
                } else {
                    ip_4_num = 0;
                    ip_3_num = 0;
                    ip_2_num = 0;
                    port = 0;
                }
            } else {
                ip_4_num = codeHex2Int / 17;
                port = codeHex2Int % 17 + 49152;
                ip_3_num = 0;
                ip_2_num = 0;
            }
            ip_1_num = 10;
        } else if (codeHex2Int >= 285212672 && codeHex2Int <= 303038463) {
            if (codeHex2Int <= 285212688) {
                // 285212672 - 285163520 = 49152, so this is the offset plus 49152, with address
                // 172.16.0.0.
                port = codeHex2Int - 285163520;
                ip_4_num = 0;
                ip_3_num = 0;
            } else if (codeHex2Int > 285217023) {
                if (codeHex2Int <= 286326783) {
                    int offset = codeHex2Int - 285212672;
                    ip_3_num = offset / 17 / 256;
                    ip_4_num = (offset - ip_3_num * 4352) / 17;
                    port = offset % 17 + 49152;
                } else if (codeHex2Int <= 303038463) {
                    int offset = codeHex2Int - 285212672;
                    int ip_2_offset = offset / 17 / 256 / 256;
                    int rest = offset - ip_2_offset * 1114112;
                    ip_3_num = rest / 17 / 256;
                    ip_4_num = (rest - ip_3_num * 4352) / 17;
                    port = offset % 17 + 49152;
                    ip_2_num = ip_2_offset + 16;
                } else {
                    ip_4_num = 0;
                    ip_3_num = 0;
                    ip_2_num = 0;
                    port = 0;
                }
            } else {
                int offset = codeHex2Int - 285212672;
                ip_4_num = offset / 17;
                port = offset % 17 + 49152;
                ip_3_num = 0;
            }
            ip_1_num = 172;
        } else if (codeHex2Int >= 303038464 && codeHex2Int <= 304152575) {
            if (codeHex2Int <= 303038480) {
                port = (codeHex2Int - 303038464) % 17 + 49152;
                ip_4_num = 0;
                ip_3_num = 0;
                ip_2_num = 168;
            } else if (codeHex2Int > 303042815) {
                if (codeHex2Int <= 304152575) {
                    int offset = codeHex2Int - 303038464;
                    ip_3_num = offset / 17 / 256;
                    ip_4_num = (offset - ip_3_num * 4352) / 17;
                    port = offset % 17 + 49152;
                    ip_2_num = 168;
                } else {
                    ip_4_num = 0;
                    ip_3_num = 0;
                    ip_2_num = 168;
                    port = 0;
                }
            } else {
                int offset = codeHex2Int - 303038464;
                ip_4_num = offset / 17;
                port = offset % 17 + 49152;
                ip_3_num = 0;
                ip_2_num = 168;
            }
            ip_1_num = 192;
        } else {
            // Above 304152575, up to "zzzzzz", no range matches and the port stays 0.
            ip_4_num = 0;
            ip_3_num = 0;
            ip_2_num = 0;
            port = 0;
        }
        // Every matched branch yields at least 49152, so 0 can only come from an unmatched value.
        if (port == 0) {//不在任何区间
            return -1;
        }
        GarneLorUtil.remoteDMRIp = ip_1_num + "." + ip_2_num + "." + ip_3_num + "." + ip_4_num;
        GarneLorUtil.remoteDMRPort = port;
        return port;
    }

    /**
     * 查找并连接设备
     */
    private Observable<Boolean> InputScreenCode(String inputCode) {
        // Tried in order: empty input, all digits for a server lookup, literal IP:port with a port
        // starting 491, then a six-letter code. Each path stores the address in GarneLorUtil and
        // ends in connectDevice type 0.
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(inputCode)) {
                emitter.onError(new Exception("请输入投屏码!"));
            } else if (isNumeric(inputCode)) {//数字,调用服务获取IP地址
                DSCHttpClient client = new DSCHttpClient(context);
                // Holds -1 while the lookup is pending.
                GarneLorUtil.remoteDMRPort = -1;
                client.GetByPjCode(inputCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(dpsInputScreenCode -> {
                            GarneLorUtil.remoteDMRIp = dpsInputScreenCode.ip;
                            GarneLorUtil.remoteDMRPort = Integer.parseInt(dpsInputScreenCode.port);
                            ReturnMsg connectDevice = connectDevice(0);
                            if (connectDevice.isOk) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception(connectDevice.errMsg));
                            }
                        }, throwable -> {
                            emitter.onError(throwable);
                        });

            } else if (inputCode.contains(":491")) {
                String ip = inputCode.substring(0, inputCode.indexOf(":491"));
                int port = Integer.parseInt((inputCode.substring(inputCode.indexOf(":491") + 1)));
                GarneLorUtil.remoteDMRIp = ip;
                GarneLorUtil.remoteDMRPort = port;
                ReturnMsg connectDevice = connectDevice(0);
                if (connectDevice.isOk) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception(connectDevice.errMsg));
                }
            } else {
                // Letters only; on success the address is already stored.
                int port = convertScreenCodeToIpAndPort(inputCode);
                if (-1 == port) {
                    emitter.onError(new Exception("请输入正确6位投屏码!"));
                } else {//解析正确
                    ReturnMsg connectDevice = connectDevice(0);
                    if (connectDevice.isOk) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception(connectDevice.errMsg));
                    }
                }
            }
        });
    }


    /**
     * True only for ASCII digits; an empty string counts as numeric, which InputScreenCode rules
     * out before calling.
     */
    private boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            int chr = str.charAt(i);
            if (chr < 48 || chr > 57)
                return false;
        }
        return true;
    }

    /**
     * 搜索库的回调
     */
    @Override
    public void DMCServiceStatusNotify(int status) {
        // Callbacks from the DMC are dropped while no browser listener is set.
        if (dmcBrowserClient != null)
            dmcBrowserClient.DMCServiceStatusNotify(status);
    }

    /**
     * 内容设备状态
     */
    @Override
    public void DlnaDeviceStatusNotify(DlnaDevice dlnaDevice) {
        if (dmcBrowserClient != null)
            dmcBrowserClient.DlnaDeviceStatusNotify(dlnaDevice);

    }

    /**
     * 内容设备文件回调
     */
    @Override
    public void DlnaFilesNotify(String id, int startIndex, int requestCount, int totalCount, int returnCount) {
        if (dmcBrowserClient != null)
            dmcBrowserClient.DlnaFilesNotify(id, startIndex, requestCount, totalCount, returnCount);
    }

    /**
     * 播放器回调
     */
    @Override
    public void onStatusChanged(RenderStatus status) {
        // Stored before forwarding, so Query and this callback share the same field.
        renderStatus = status;
        if (dpsOpenPushReady != null) {
            dpsOpenPushReady.ready(status);
        }
    }


    /**
     * Requires a non-empty registry and a device that reports remote desktop support. The two
     * mirror actions' replies are ignored, and the connection counts as made once they are sent.
     */
    private ReturnMsg _connRenderDevice(RenderDevice renderDevice) {
        if (RenderDevice.sDevices.getDeviceCount() == 0) {//若没有渲染设备，则刷新
            if (DmcClientWraper.sClient != null) {
                DmcClientWraper.sClient.searchDevice(DlnaDevice.DEVICE_TYPE_DMR);
            }
            return new ReturnMsg(false, "未发现DMR设备，正在查找...");
        }
        if (renderDevice == null) {
            return new ReturnMsg(false, "未发现指定设备");
        }

        if (renderDevice.bSupportRemoteDesktop == 0) {
            return new ReturnMsg(false, "不支持镜像，请安装星帆投屏TV端");
        }
        mRender = new RemoteContentRender(renderDevice.udnString);
        //设置监听对象，后期接口讲会从此监听中获取播放状态
        mRender.setStatusChangedListener(MYOUController.this);
        mRender.setGeneralAction("Mirror_GetMirrorPort", "mirror");
        mRender.setGeneralAction("Mirror_GetRaoprPort", "mirror");
        isConnectDevice = true;
        return new ReturnMsg(true, "");
    }

    /*---------------private method----------------*/
    private String buildToken(long insId) {
        // The order is fixed by the offsets setTvAuthDmr reads back. makePort reads
        // GarneLorUtil.getPort(), so the port must be set first (see startService). makeUpZore only
        // pads, so an instance id longer than 11 hex digits would lengthen the token and shift the
        // port and IP fields.
        return randomStr() + makeInsId(insId) + sdkNum() + makePort() + makeIp();
    }

    /**
     * 随机获得8位字符串,
     *
     * @return 随机的8位字符串
     */
    private String randomStr() {
        // The first 8 characters of a UUID string are hex digits, ending before its first dash.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().substring(0, 8);
    }

    /**
     * 格式化insId,不足11位前面补0
     */
    private String makeInsId(long insId) {
        // For example, id 26 gives "1a", padded to "0000000001a".
        String hexStr_InsId = Long.toHexString(insId);
        return makeUpZore(hexStr_InsId, 11);
    }

    /**
     * sdk版本号,不足4位补0
     */
    private String sdkNum() {
        // 100 is "64" in hex, so this is always "0064".
        String str_sdkNum = Integer.toHexString(100);
        return makeUpZore(str_sdkNum, 4);
    }

    /**
     * 不足5位，高位补零
     */
    private String makePort() {

        // Port 49152 gives "c000", padded to "0c000"; any port up to 65535 fits in 5 hex digits
        // with a leading zero.
        String hexStr_port = Integer.toHexString(GarneLorUtil.getPort());
        return makeUpZore(hexStr_port, 5);
    }

    /**
     * ip格式：192.168.99.1-->c0a86301
     */
    private String makeIp() {
        // Takes a dotted IPv4 text; each octet becomes two hex digits.
        String[] splitStr_ip = GarneLorUtil.getHostIp().split("\\.");

        String hexStr_ip = "";
        for (int i = 0; i < splitStr_ip.length; i++) {
            int int_ip_split = Integer.parseInt(splitStr_ip[i]);
            String hexStr_ip_split = Integer.toHexString(int_ip_split);
            hexStr_ip += makeUpZore(hexStr_ip_split, 2);
        }

        return hexStr_ip;
    }

    /**
     * 当输入字符串不够指定长度时前面做补零
     */
    private String makeUpZore(String str, int length) {
        // Never truncates: a longer input is returned as it is.
        if (str.length() >= length)
            return str;
        else {
            int make_up_Count = length - str.length();
            String tempStr = "";
            for (int i = 0; i < make_up_Count; i++)
                tempStr += "0";
            tempStr += str;
            return tempStr;
        }
    }

    //---------------------    功能接口实现    ------------------------
    /**
     * 渲染设备
     */
    public class _RenderDevice implements IDpsRenderDevice {
        /**
         * 获取所有在线设备
         */
        @Override
        public ArrayList<RenderDevice> GetAllOnlineDevices() {
            return _getOnlineRenderDevices();
        }

        /**
         * 根据设备名连接设备
         *
         * @param deviceName 设备名称
         */
        @Override
        public ReturnMsg ConnectByNamString(String deviceName) {
            // An unknown name gives null, which _connRenderDevice reports as not found once the
            // registry is non-empty.
            RenderDevice byName = RenderDevice.sDevices.findDeviceByName(deviceName);
            return _connRenderDevice(byName);
        }

        /**
         * 唯一标识连接设备
         *
         * @param udn 唯一标识连接设备
         */
        @Override
        public ReturnMsg ConnectByUdnString(String udn) {
            RenderDevice byUdnString = RenderDevice.sDevices.findDeviceByUdn(udn);
            return _connRenderDevice(byUdnString);
        }

        private ArrayList<RenderDevice> _getOnlineRenderDevices() {
            // An empty registry starts a DMR search and returns an empty list; call again after
            // devices answer.
            if (RenderDevice.sDevices.getDeviceCount() == 0) {//若没有渲染设备，则刷新
                if (DmcClientWraper.sClient != null) {
                    DmcClientWraper.sClient.searchDevice(DlnaDevice.DEVICE_TYPE_DMR);
                }
                return new ArrayList<RenderDevice>();
            } else {
                return RenderDevice.sDevices.getAllDevices();
            }
        }
    }

    /**
     * 内容设备
     */
    public class _ContentDevice implements IDpsContentDevice {

        /**
         * 获取在线的所有内容设备，可用于直接展示列表
         */
        @Override
        public List<String> GetAllOnlineDevicesName() {
            return _getOnlineContentDevicesName();
        }

        /**
         * 获取所有在线设备
         */
        @Override
        public ArrayList<ContentDevice> GetAllOnlineDevices() {
            return _getOnlineContentDevices();
        }

        /**
         * 连接指定名字的内容设备
         */
        @Override
        public ReturnMsg ConnectByNamString(String deviceName) {
            ContentDevice curDevice = ContentDevice.sDevices.findDeviceByName(deviceName);
            return _connContentDevice(curDevice);
        }


        /**
         * 唯一标识连接内容设备
         *
         * @param udn 唯一标识连接设备
         */
        @Override
        public ReturnMsg ConnectByUdnString(String udn) {
            ContentDevice curDevice = ContentDevice.sDevices.findDeviceByUdn(udn);
            return _connContentDevice(curDevice);
        }

        @Override
        public ArrayList<ContentInfoEx> GetMediaContent(int mediaType) {
            return _getMediaContent(mediaType);
        }


        /*--------------private method-----------------*/

        /**
         * 展示在线设备的名称
         */
        private List<String> _getOnlineContentDevicesName() {
            // Same pattern as the renderer list, but searching for DMS devices.
            if (ContentDevice.sDevices.getDeviceCount() == 0) {//若没有内容设备，则刷新
                if (DmcClientWraper.sClient != null) {
                    DmcClientWraper.sClient.searchDevice(DlnaDevice.DEVICE_TYPE_DMS);
                }
                return new ArrayList<>(Arrays.asList(new String[]{}));
            } else {
                return new ArrayList<>(Arrays.asList(ContentDevice.sDevices.getOnlineDeviceNames()));
            }
        }

        private ArrayList<ContentDevice> _getOnlineContentDevices() {
            if (ContentDevice.sDevices.getDeviceCount() == 0) {//若没有内容设备，则刷新
                if (DmcClientWraper.sClient != null) {
                    DmcClientWraper.sClient.searchDevice(DlnaDevice.DEVICE_TYPE_DMS);
                }
                return new ArrayList<ContentDevice>();
            } else {
                return ContentDevice.sDevices.getAllDevices();
            }
        }

        private ReturnMsg _connContentDevice(ContentDevice curDevice) {
            if (curDevice == null) {
                return new ReturnMsg(false, "设备已离线");
            }

            // Reconnecting to the current device returns without refreshing its content; a
            // different device replaces it and is refreshed.
            if (mCurrentContentDevice != null) {

                if (mCurrentContentDevice.udnString.equals(curDevice.udnString)) {
                    return new ReturnMsg(true, "连接成功");
                } else {
                    mCurrentContentDevice = curDevice;
                }
            } else {
                mCurrentContentDevice = curDevice;
            }

            // Refreshes content through the shared DMC client before reporting success; the
            // refresh result is not checked.
            mCurrentContentDevice.updateContent(DmcClientWraper.sClient, -1, -1, -1, -1);
            return new ReturnMsg(true, "连接成功");
        }

        private ArrayList<ContentInfoEx> _getMediaContent(int mediaType) {
            // Empty list until a content device is connected.
            if (mCurrentContentDevice != null) {
                return mCurrentContentDevice.getContents(mediaType);
            }
            return new ArrayList<>();
        }

    }


    /**
     * 播放控制
     */
    public class _Player implements IDpsCtrlPlayer {
        /**
         * Every player command does nothing but log until a push or render connection has set
         * mRender.
         */
        private boolean hasRender() {
            if (null == mRender) {
                WozLogger.i("未连接接收端");
                return false;
            }
            return true;

        }

        /**
         * 倍速
         */
        @Override
        public void SetSpeed(String speed) {
            // Goes through _setGeneralAction, so it is subject to the general-action gate, and its
            // reply is dropped.
            if (hasRender())
                _setGeneralAction("ijkPlayer_setOption_setSpeed", speed);
        }


        /**
         * 调整进度
         */
        @Override
        public void SetSeek(int position) {
            if (hasRender())
                mRender.seek(position);
        }

        /**
         * 设置音量
         */
        @Override
        public void SetVolume(int volume) {
            if (hasRender())
                mRender.setVolume("Master", volume);
        }

        /**
         * 停止
         */
        @Override
        public void Stop() {
            if (hasRender())
                mRender.stop();
        }

        /**
         * 播放
         */
        @Override
        public void Play() {
            if (hasRender())
                mRender.play();
        }

        /**
         * 暂停
         */
        @Override
        public void Pause() {
            if (hasRender())
                mRender.pause();
        }

        /**
         * 投放控制
         */
        @Override
        public ReturnMsg Push(PushContentModel pushContentModel) {
            return _pushToRender(pushContentModel);
        }

        /**
         * 投放视频
         *
         * @param resourceUrl 资源地址
         * @param title       显示title
         * @param device      渲染设备
         */
        @Override
        public ReturnMsg PushVideo(String resourceUrl, String title, RenderDevice device) {
            // Builds a video model; the device's UDN is looked up again in the registry by
            // _pushToRender.
            PushContentModel pushContentModel = new PushContentModel();
            pushContentModel.ResourceUrl = resourceUrl;
            pushContentModel.Title = title;
            pushContentModel.DeviceUdn = device.udnString;
            pushContentModel.MediaType = ContentInfoEx.MEDIA_TYPE_VIDEO;
            pushContentModel.MediaClasString = "object.item.videoItem";
            return _pushToRender(pushContentModel);
        }

        /**
         * 投放音频
         *
         * @param resourceUrl 资源地址
         * @param title       显示title
         * @param device      渲染设备
         */
        @Override
        public ReturnMsg PushAudio(String resourceUrl, String title, RenderDevice device) {
            PushContentModel pushContentModel = new PushContentModel();
            pushContentModel.ResourceUrl = resourceUrl;
            pushContentModel.Title = title;
            pushContentModel.DeviceUdn = device.udnString;
            pushContentModel.MediaType = ContentInfoEx.MEDIA_TYPE_AUDIO;
            pushContentModel.MediaClasString = "object.item.audioItem";
            return _pushToRender(pushContentModel);
        }

        /**
         * 投放图片
         *
         * @param resourceUrl 资源地址
         * @param title       显示title
         * @param device      渲染设备
         */
        @Override
        public ReturnMsg PushImage(String resourceUrl, String title, RenderDevice device) {
            PushContentModel pushContentModel = new PushContentModel();
            pushContentModel.MediaType = ContentInfoEx.MEDIA_TYPE_IMAGE;
            pushContentModel.Title = title;
            pushContentModel.DeviceUdn = device.udnString;
            pushContentModel.ResourceUrl = resourceUrl;
            pushContentModel.MediaClasString = "object.item.imageItem";
            return _pushToRender(pushContentModel);
        }

        /**
         * 查询当前播放器的状态
         */
        @Override
        public Observable<PlayerStatus> Query() {
            // Emits at once and then every second until disposed, on RxJava's computation
            // scheduler; each subscriber polls on its own.
            return Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .map(new Function<Long, PlayerStatus>() {
                        @Override
                        public PlayerStatus apply(Long aLong) throws Exception {
                            PlayerStatus playerStatus = new PlayerStatus();
                            try {
                                // -1 stands for no renderer or no usable state.
                                playerStatus.state = -1;
                                if (mRender != null) {
                                    TransportInfo info = mRender.getTransportInfo();
                                    if (info != null && info.state != null) {
                                        RenderStatus renderStatus = new RenderStatus();
                                        // Maps UPnP transport states to 0 stopped, 1 playing, 2
                                        // paused and -1 no media; an unlisted state keeps
                                        // RenderStatus's own default.
                                        if (info.state.length() != 0) {
                                            renderStatus.stateString = info.state;
                                            if (info.state.equals("STOPPED")) {
                                                renderStatus.state = 0;
                                            } else if (info.state.equals("PLAYING")) {
                                                renderStatus.state = 1;
                                            } else if (info.state.equals("PAUSED_PLAYBACK")) {
                                                renderStatus.state = 2;
                                            } else if (info.state.equals("NO_MEDIA_PRESENT")) {
                                                renderStatus.state = -1;
                                            }
                                            // Also overwrites the shared renderStatus field
                                            // written by onStatusChanged.
                                            MYOUController.this.renderStatus = renderStatus;
                                            playerStatus.state = MYOUController.this.renderStatus.state;
                                        }
                                    }
                                    if (playerStatus.state == 1 || playerStatus.state == 2) {//只有播放和暂停才用执行下面的方法
                                        PositionInfo positionInfo = mRender.getPositionInfo();
                                        if (positionInfo != null) {
                                            // An empty duration becomes "0:0:0", which toInt turns
                                            // into 0.
                                            playerStatus.durationStr = positionInfo.duration != null && positionInfo.duration.length() != 0 ? positionInfo.duration : "0:0:0";
                                            playerStatus.duration = toInt(playerStatus.durationStr);
                                            playerStatus.progressStr = positionInfo.relTime;
                                            playerStatus.progress = toInt(playerStatus.progressStr);
                                            playerStatus.trackURI = positionInfo.trackURI;
                                        }
                                        // Volume is read from the Master channel, the same one
                                        // SetVolume writes.
                                        playerStatus.volume = mRender.getVolume("Master");
                                    }
                                } else {
                                    playerStatus.state = -1;
                                }
                            }catch (Exception e){

                            }

                            // Any failure while polling is swallowed, so the status returned may
                            // be only partly filled.
                            return playerStatus;
                        }

                    });
        }

        /**
         * Expects "H:M:S", counted from the right: "1:02:03" gives 3723, "02:03" gives 123, and
         * fractions of a second are dropped. A null input throws, and Query's catch absorbs it.
         */
        private int toInt(String str_time) {
            str_time = str_time.trim();
            String[] split_time = str_time.split(":");

            int seconds = 0;//所有单位都是秒
            for (String part : split_time) {//小时, 分钟, 秒
                seconds = seconds * 60 + (int) Double.parseDouble(part.trim());
            }
            return seconds;
        }
    }

    /**
     * 设备授权
     */
    public class _DeviceAuther implements IDpsDeviceAuther {

        /**
         * 扫描二维码
         */
        @Override
        public ReturnMsg ScanQRCode(String qrUrl) {
            // Empty or null links are rejected before parsing.
            if (TextUtils.isEmpty(qrUrl))
                return new ReturnMsg(false, "请扫描星帆投屏连接二维码!");
            return _scanQRCode(qrUrl);
        }

        /**
         * 根据屏幕码获取服务器地址,并进行服务器连接
         */
        @Override
        public Observable<Boolean> Connect(String screenCode) {
            // Nothing is parsed or connected until the returned Observable is subscribed.
            return InputScreenCode(screenCode);
        }

        /**
         * 分享二维码
         */
        @Override
        public String GetShareQrUrl() {
            // Empty until StartService has completed; the token is read from GarneLorUtil.
            if (!isSuceess) return "";
            return bShareDmcUrl();
        }

        /**
         * 投屏码
         */
        @Override
        public String GetPosterUrl() {
            if (!isSuceess) return "";
            // Returns the remotev2 link, whose token carries this device's IP and port.
            return bPosterUrl2();
        }
    }


}
