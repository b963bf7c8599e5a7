/*
 * Holds screen-mirroring settings: display size and scale, plus four choice settings (resolution
 * label, frame rate, bitrate and transport), each checked against a list of supported values built
 * in the constructor. Setters for the choices store the value only if its list contains it;
 * otherwise they store the default and log a warning, so an unlisted value never reaches the
 * getters. Bitrate and transport also have int forms derived from the stored strings. The support
 * lists are returned as the live objects, so adding to one widens what its setter accepts.
 */
package cn.veldera.lib.POCO;

import cn.veldera.lib.wozkit.WozLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 镜像参数
 */
public class MirrorCfg {
    private int _displayWidth;
    private int _displayHeight;
    private int _displayScale;
    private String _resolution;
    private int _VFPS;
    private String _Bitrate;
    private String _Translation;

    private List<String> listResolution;
    private List<Integer> listVfps;
    private List<String> listBitrate;
    private List<String> listTranslation;


    /**
     * Display size comes from the caller, while every choice setting starts at a default that is
     * also a member of its list; getBitrate2Int and getTranslation2Int depend on those defaults.
     */
    public MirrorCfg(int displayWidth, int displayHeight) {
        this._displayWidth = displayWidth;
        this._displayHeight = displayHeight;
        //以下为默认值
        this._displayScale = 0;
        this._resolution = "高清";
        this._VFPS = 30;
        this._Bitrate = "3000kbps";
        this._Translation = "TCP";

        this.listResolution = new ArrayList<>();
        this.listResolution.add("标清");
        this.listResolution.add("高清");
        this.listResolution.add("超清");

        this.listVfps = new ArrayList<>();
        this.listVfps.add(10);
        this.listVfps.add(15);
        this.listVfps.add(25);
        this.listVfps.add(30);

        this.listBitrate = new ArrayList<>();
        this.listBitrate.add("300kbps");
        this.listBitrate.add("400kbps");
        this.listBitrate.add("600kbps");
        this.listBitrate.add("1000kbps");
        this.listBitrate.add("2000kbps");
        this.listBitrate.add("3000kbps");
        this.listBitrate.add("4000kbps");

        this.listTranslation = new ArrayList<>();
        this.listTranslation.add("TCP");
        this.listTranslation.add("UDP");

    }

    public List<String> getSupportResolutionList() {
        return listResolution;
    }

    public List<Integer> getSupportVfpsList() {
        return listVfps;
    }

    public List<String> getSupportBitrateList() {
        return listBitrate;
    }
    public List<String> getSupportTranslationList() {
        return listTranslation;
    }

    public void setResolution(String Resolution) {
        // The match is exact and case-sensitive, unlike bitrate and transport. An unlisted label
        // resets to the default rather than keeping the previous value.
        if (!this.listResolution.contains(Resolution)) {
            this._resolution = "高清";
            WozLogger.w("MirrorCfg", "警告:分辨率不支持参数" + Resolution);
            return;
        }
        this._resolution = Resolution;
    }

    public String getResolution() {
        return this._resolution;
    }

    public void setVfps(int VFPS) {
        // The int is boxed, so contains compares Integer values: 25 is kept, while 20 stores 30.
        if (!this.listVfps.contains(VFPS)){
            this._VFPS = 30;
            WozLogger.w("MirrorCfg", "警告:帧率不支持参数" + VFPS);
            return;
        }
        this._VFPS = VFPS;
    }


    public int getVfps() {
        return this._VFPS;
    }

    public void setBitrate(String Bitrate) {
        // Lowercasing first lets "2000KBPS" match "2000kbps"; a null argument throws before the
        // check.
        Bitrate=Bitrate.toLowerCase();
        if (!this.listBitrate.contains(Bitrate)) {
            this._Bitrate = "3000kbps";
            WozLogger.w("MirrorCfg", "警告:帧率不支持参数" + Bitrate);
            return;
        }
        this._Bitrate = Bitrate;
    }

    public int getBitrate2Int() {
        // Takes the digits before "kbps": "3000kbps" has "kbps" at index 4, so substring(0,4)
        // gives "3000" and the result is 3000.
        return Integer.parseInt(this._Bitrate.substring(0,this._Bitrate.indexOf("kbps")));
    }
    public String getBitrate() {
        return this._Bitrate;
    }


    public void setTranslation(String Translation) {
        // Uppercasing first lets "udp" match "UDP".
        Translation=Translation.toUpperCase();
        if (!this.listTranslation.contains(Translation)) {
            this._Translation = "TCP";
            WozLogger.w("MirrorCfg", "警告:传输协议不支持参数 " + Translation );
            return;
        }
        this._Translation = Translation;
    }

    public int getTranslation2Int() {
        // TCP maps to 0, and any other stored value, which the setter limits to UDP, maps to 1.
        return this._Translation.equals("TCP")?0:1;
    }

    public String getTranslation() {
        return this._Translation;
    }

    public int getDisplayWidth() {
        return _displayWidth;
    }

    /**
     * The display size and scale setters store any int unchecked, including zero or negatives.
     */
    public void setDisplayWidth(int displayWidth) {
        this._displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return _displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this._displayHeight = displayHeight;
    }

    public int getDisplayScale() {
        return _displayScale;
    }

    public void setDisplayScale(int displayScale) {
        this._displayScale = displayScale;
    }
}
