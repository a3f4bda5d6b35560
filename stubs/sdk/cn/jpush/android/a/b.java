package cn.jpush.android.a;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JPush SDK's cell-info helper, which cannot be had here: it asks
 * TelephonyManager directly and answers empty when the device reports no cell or a permission
 * is missing. A cell is written as an object with type, registered, cid, lac, mcc, mnc and dbm
 * (lac is the TAC for LTE; for CDMA cid and lac are the base station and network ids).
 */
public class b {

    private final TelephonyManager manager;

    public b(Context context) {
        manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Whether a serving cell is reported. */
    public boolean e() {
        return !serving().isEmpty();
    }

    /** The serving cells; empty when none. */
    public JSONArray b() {
        return toJson(serving());
    }

    /** All reported cells, serving and neighbouring; empty when none. */
    public JSONArray c() {
        return toJson(cells());
    }

    /** Asks the device to refresh its cell location. */
    public void g() {
        try {
            CellLocation.requestLocationUpdate();
        } catch (SecurityException e) {
            // No permission: nothing is refreshed.
        }
    }

    /** Whether the device reports per-cell info at all. */
    public boolean f() {
        return !cells().isEmpty();
    }

    /** The serving cells' ids as pairs of cid and lac; empty when none. */
    public int[] d() {
        List<int[]> ids = new ArrayList<>();
        for (CellInfo info : serving()) {
            int[] cell = ids(info);
            if (cell != null) {
                ids.add(cell);
            }
        }
        int[] pairs = new int[ids.size() * 2];
        for (int i = 0; i < ids.size(); i++) {
            pairs[i * 2] = ids.get(i)[0];
            pairs[i * 2 + 1] = ids.get(i)[1];
        }
        return pairs;
    }

    /** The serving cell id from the older cell-location call, or -1 when none. */
    public int a() {
        if (manager == null) {
            return -1;
        }
        CellLocation location;
        try {
            location = manager.getCellLocation();
        } catch (SecurityException e) {
            return -1;
        }
        if (location instanceof GsmCellLocation) {
            return ((GsmCellLocation) location).getCid();
        }
        if (location instanceof CdmaCellLocation) {
            return ((CdmaCellLocation) location).getBaseStationId();
        }
        return -1;
    }

    private List<CellInfo> cells() {
        if (manager == null || Build.VERSION.SDK_INT < 17) {
            return Collections.emptyList();
        }
        try {
            List<CellInfo> all = manager.getAllCellInfo();
            return all == null ? Collections.<CellInfo>emptyList() : all;
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    private List<CellInfo> serving() {
        List<CellInfo> serving = new ArrayList<>();
        for (CellInfo info : cells()) {
            if (info.isRegistered()) {
                serving.add(info);
            }
        }
        return serving;
    }

    private static JSONArray toJson(List<CellInfo> cells) {
        JSONArray array = new JSONArray();
        for (CellInfo info : cells) {
            try {
                JSONObject item = new JSONObject();
                item.put("type", type(info));
                item.put("registered", info.isRegistered());
                int[] cell = ids(info);
                if (cell != null) {
                    item.put("cid", cell[0]);
                    item.put("lac", cell[1]);
                    item.put("mcc", cell[2]);
                    item.put("mnc", cell[3]);
                    item.put("dbm", cell[4]);
                }
                array.put(item);
            } catch (JSONException e) {
                // Skip a cell that cannot be written.
            }
        }
        return array;
    }

    private static String type(CellInfo info) {
        if (info instanceof CellInfoGsm) {
            return "gsm";
        }
        if (info instanceof CellInfoLte) {
            return "lte";
        }
        if (info instanceof CellInfoCdma) {
            return "cdma";
        }
        if (Build.VERSION.SDK_INT >= 18 && info instanceof CellInfoWcdma) {
            return "wcdma";
        }
        return "other";
    }

    /** cid, lac, mcc, mnc and dbm of a cell, or null for a type not read here. */
    private static int[] ids(CellInfo info) {
        if (info instanceof CellInfoGsm) {
            CellInfoGsm gsm = (CellInfoGsm) info;
            return new int[] {gsm.getCellIdentity().getCid(), gsm.getCellIdentity().getLac(),
                    gsm.getCellIdentity().getMcc(), gsm.getCellIdentity().getMnc(),
                    gsm.getCellSignalStrength().getDbm()};
        }
        if (info instanceof CellInfoLte) {
            CellInfoLte lte = (CellInfoLte) info;
            return new int[] {lte.getCellIdentity().getCi(), lte.getCellIdentity().getTac(),
                    lte.getCellIdentity().getMcc(), lte.getCellIdentity().getMnc(),
                    lte.getCellSignalStrength().getDbm()};
        }
        if (info instanceof CellInfoCdma) {
            CellInfoCdma cdma = (CellInfoCdma) info;
            return new int[] {cdma.getCellIdentity().getBasestationId(),
                    cdma.getCellIdentity().getNetworkId(), -1, -1,
                    cdma.getCellSignalStrength().getDbm()};
        }
        if (Build.VERSION.SDK_INT >= 18 && info instanceof CellInfoWcdma) {
            CellInfoWcdma wcdma = (CellInfoWcdma) info;
            return new int[] {wcdma.getCellIdentity().getCid(), wcdma.getCellIdentity().getLac(),
                    wcdma.getCellIdentity().getMcc(), wcdma.getCellIdentity().getMnc(),
                    wcdma.getCellSignalStrength().getDbm()};
        }
        return null;
    }
}
