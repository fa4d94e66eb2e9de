// Stand-in for Baidu location (not served by any registry): start() hands each registered listener
// one position, later, on the main thread, taken from the System properties "baidu.location.latitude",
// "baidu.location.longitude", "baidu.location.city", "baidu.location.province",
// "baidu.location.district", "baidu.location.addr" and "baidu.location.pois" (comma-separated POI
// names). Loc type is 161 when a city is set, else 62 (no fix). With none of them set, nothing is
// delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String PREFIX = "baidu.location.";
    private static final String[] KEYS = {"latitude", "longitude", "city", "province", "district", "addr", "pois"};

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is dropped, so scan spans and other settings have no effect, unlike Baidu's
     * client, which applies them to its locating.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation location = fromSettings();
        if (location == null) {
            return;
        }
        handler.removeCallbacks(pending);
        pending = new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        handler.post(pending);
    }

    /**
     * Does nothing, whereas Baidu's client asks its running service for a fresh fix; here only
     * another start() delivers again.
     */
    public void requestLocation() {
    }

    public void stop() {
        handler.removeCallbacks(pending);
    }

    private static BDLocation fromSettings() {
        boolean anySet = false;
        for (String key : KEYS) {
            if (System.getProperty(PREFIX + key) != null) {
                anySet = true;
            }
        }
        if (!anySet) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty(PREFIX + "latitude", "0")));
        location.setLongitude(Double.parseDouble(System.getProperty(PREFIX + "longitude", "0")));
        location.setCity(System.getProperty(PREFIX + "city"));
        location.setProvince(System.getProperty(PREFIX + "province"));
        location.setDistrict(System.getProperty(PREFIX + "district"));
        location.setAddrStr(System.getProperty(PREFIX + "addr"));
        String city = location.getCity();
        location.setLocType(city != null && !city.isEmpty() ? 161 : 62);
        String pois = System.getProperty(PREFIX + "pois");
        if (pois != null && !pois.isEmpty()) {
            for (String name : pois.split(",")) {
                location.getPoiList().add(new Poi(name.trim()));
            }
        }
        return location;
    }
}
