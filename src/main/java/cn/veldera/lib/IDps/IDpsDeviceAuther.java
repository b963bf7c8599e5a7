/*
 * Declares device authorization: asynchronous connection to a DPS server, poster and share-QR
 * URLs, and connecting from a scanned QR URL.
 */
package cn.veldera.lib.IDps;

import cn.veldera.lib.POCO.ReturnMsg;

import io.reactivex.Observable;

public interface IDpsDeviceAuther {
    Observable<Boolean> Connect(String dpsServer);

    String GetPosterUrl();
    //用于分享二维码
    String GetShareQrUrl();

    //扫码后连接
    ReturnMsg ScanQRCode(String qrurl);


}
