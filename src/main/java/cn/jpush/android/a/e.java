/*
 * Broadcast receiver tied to one d instance (its field n), which acts in one of two modes. When
 * d.x is false or d.a(Context) fails, an int extra equal to 3 restarts a scan, copies s.c() into
 * d.A, unregisters the receiver and calls d() unless x is set. Otherwise, while d.p is 2,
 * broadcasts reschedule handler message 5, the finalise step. A wifi-state broadcast with extra 2
 * seen while d.r is set sets d.d to true and d.m to false.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.ae;

final class e extends BroadcastReceiver {
    private static final String[] z;

    final d a;

    static {
        // 解码字符串表：逐字符与循环密钥异或
        String[] table = new String[3];
        // Same XOR scheme as in d. Stage -1 fills slot 0, stage 0 fills slot 1 and stage 1 fills
        // slot 2, then the array is published as z.
        String encoded = "";
        int stage = -1;
        String[] result = table;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int phase;
            if (length <= 1) {
                pos = 0;
                phase = 0;
            } else {
                pos = 0;
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 5;
                                break;
                            case 3:
                                key = 36;
                                break;
                            default:
                                key = 51;
                                break;
                        }
                        buffer[pos] = (char) (key ^ current);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            table[slot] = value;
                            encoded = "";
                            slot = 2;
                            table = result;
                            stage = 1;
                            continue outer;
                        case 1:
                            table[slot] = value;
                            z = result;
                            break outer;
                        default:
                            table[slot] = value;
                            encoded = "";
                            slot = 1;
                            table = result;
                            stage = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * 构造方法
     */
    private e(d wifiScanner) {
        a = wifiScanner;
    }

    /**
     * Package-visible entry used by d; the byte argument is ignored.
     */
    e(d wifiScanner, byte marker) {
        this(wifiScanner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The first branch runs when auto-run is off or any of d's four checks fails. The second
        // runs only when both hold.
        if (!a.x || !d.access$4600(a, a.j)) {
            // The default of 4 means a missing extra never matches 3.
            if (intent.getIntExtra(z[1], 4) == 3) {
                WifiManager manager = a.s.b();
                // A null manager counts as a failed start, so nothing is read and the receiver
                // stays registered.
                boolean scanStarted = manager != null && manager.startScan();

                if (scanStarted) {
                    try {
                        //获取wifi列表
                        a.A = a.s.c();
                        //注销接收机
                        a.j.unregisterReceiver(a.n);
                        if (!a.x) {
                            a.d();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            // Acts only while p is 2, between e() starting a scan and the handler finalising.
            if (a.p == 2) {
                String action = intent.getAction();

                if (z[2].equals(action)) {
                    // Pending message 5 is removed first, so only one finalise is queued. Example:
                    // if o was 5 s ago, finalise waits 4000 ms more; if o was 2 s ago, it runs at
                    // once.
                    a.l.removeMessages(5);
                    if (System.currentTimeMillis() - a.o > 4000L) {
                        a.l.sendEmptyMessageDelayed(5, 4000L);

                    } else {
                        a.l.sendEmptyMessage(5);
                    }
                } else if (a.r) {
                    action = intent.getAction();
                    // As above, a missing extra defaults to 4 and so cannot match 2.
                    if (z[0].equals(action) && intent.getIntExtra(z[1], 4) == 2) {
                        a.d = true;
                        a.m = false;
                        ae.b();
                    }
                }
            }

            return;
        }
    }
}
