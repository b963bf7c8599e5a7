/*
 * Keeps the identity a DlnaDevice reported (UDN, name, address, port). Devices is a synchronized
 * list of online devices with at most one entry per UDN, which device subclasses hold as a static
 * instance that the controller callback fills and clears.
 */
package com.garnelor.dlna.core;

import com.garnelor.dlna.service.DlnaDevice;

import java.util.ArrayList;

/**
 * RenderDevice / ContentDevice 的公共部分, 以及在线设备列表。
 */
public abstract class DeviceBase {
    public String udnString;
    public String nameString;
    public String ipString;
    public int port;

    /**
     * Fields are copied once, so later changes to the DlnaDevice object do not reach this entry.
     */
    protected DeviceBase(DlnaDevice device) {
        udnString = device.udn;
        nameString = device.name;
        ipString = device.ip;
        port = device.port;
    }

    /** 在线设备列表, 以UDN区分 */
    public static class Devices<T extends DeviceBase> {
        private final ArrayList<T> mList = new ArrayList<>();

        /** 同一UDN的设备被替换 */
        public synchronized void add(T device) {
            // Removing by UDN first keeps one entry per UDN, so a re-announced device is replaced
            // and moves to the end of the list. The nested synchronized calls work because Java
            // monitors are reentrant.
            remove(device.udnString);
            mList.add(device);
        }

        public synchronized void remove(String udn) {
            T d = findDeviceByUdn(udn);
            if (d != null) mList.remove(d);
        }

        public synchronized void clear() {
            mList.clear();
        }

        public synchronized T findDeviceByName(String name) {
            // Entries with a null name never match, so searching for null returns null.
            for (T d : mList)
                if (d.nameString != null && d.nameString.equals(name)) return d;
            return null;
        }

        public synchronized T findDeviceByUdn(String udn) {
            for (T d : mList)
                if (d.udnString != null && d.udnString.equals(udn)) return d;
            return null;
        }

        public synchronized int getDeviceCount() {
            return mList.size();
        }

        public synchronized ArrayList<T> getAllDevices() {
            // A copy is returned so callers can iterate it without holding the lock and without
            // seeing later changes.
            return new ArrayList<>(mList);
        }

        public synchronized String[] getOnlineDeviceNames() {
            String[] names = new String[mList.size()];
            for (int i = 0; i < names.length; i++) names[i] = mList.get(i).nameString;
            return names;
        }
    }
}
