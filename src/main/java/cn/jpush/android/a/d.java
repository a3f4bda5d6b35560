/*
 * Abstract collector that gathers two JSON lists and one string result from its helper objects.
 * Each source is gated by calls to cn.jpush.android.util.b.c with the context and an entry of the
 * decoded table B. Receiver e and handler f read and write its package-visible fields. State p
 * moves from 1 to 2 when e() begins a scan, and f sets it to 3 when it finalises, storing lists
 * through a(JSONArray) and b(JSONArray). f() takes a one-off snapshot and may call the subclass's
 * d(); g() clears the started flag so f() can run again.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;

import cn.jpush.android.util.ae;

import java.util.Date;

import org.json.JSONArray;

public abstract class d {
    /**
     * Five strings filled once by the static block. Entries 0 to 3 are passed to
     * cn.jpush.android.util.b.c, and entry 4 is the default tag.
     */
    private static final String[] B;

    public String a;
    /**
     * Handler
     */
    f l;
    /**
     * 扫描间隔（毫秒）
     */
    public static int b_3;

    int g;

    public static boolean c;

    boolean m;

    /**
     * 应用上下文
     */
    Context j;

    /**
     * 状态
     */
    int p;

    private JSONArray v;
    /**
     * WiFi列表
     */
    JSONArray A;

    private g i;

    b h;

    /**
     * Wifi Helper
     */
    j s;

    /**
     * Integer array whose even-index entries handler f compares with a fresh h.d() result in
     * message 10.
     */
    int[] k;

    private boolean e = false;
    private boolean q = false;
    private int t;
    private final Date u = new Date();

    private boolean w;

    boolean x = false;

    private String z;

    private boolean y = false;
    protected boolean d;
    /**
     * Time recorded by e() when it starts waiting with wifi disabled. Receiver e measures the 4000
     * ms threshold from it.
     */
    long o;
    /**
     * Set by e() when it waits for wifi while c is true. Receiver e only checks wifi-state
     * broadcasts while this is set.
     */
    boolean r;
    /**
     * Receiver bound to this instance; e unregisters it through this same field.
     */
    final BroadcastReceiver n = new e(this, (byte) 0);
    static boolean f;

    static {
        // 解码字符串表：逐字符与循环密钥异或
        String[] table = new String[5];
        // Every char is XORed with a key picked by its index mod 5, and the interned result fills
        // the next slot. Stage -1 fills slot 0 and stages 0 to 3 fill slots 1 to 4. The last stage
        // publishes the array as B and sets b_3 to 15000 ms, c to true and f to false.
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
                                key = 119;
                                break;
                            case 1:
                                key = 38;
                                break;
                            case 2:
                                key = 64;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 109;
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
                            encoded = "";
                            slot = 3;
                            table = result;
                            stage = 2;
                            continue outer;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            table = result;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            table[slot] = value;
                            B = result;
                            b_3 = 15000;
                            c = true;
                            f = false;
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
     * Keeps the application context, so j does not pin the caller's activity. The three helpers
     * are built from the context the caller passed in.
     */
    private d(Context context) {
        this.j = context.getApplicationContext();
        h = new b(context);
        s = new j(context);
        this.i = new g(context);
    }

    /**
     * 隐藏构造方法
     */
    private d(Context context, String tag) {
        this(context);
        // A null or empty tag falls back to B[4].
        if (tag != null && !"".equals(tag)) {
            this.a = tag;
        } else {
            this.a = B[4];
        }
    }

    /**
     * 构造方法
     */
    private d(Context context, String tag, boolean autoRun) {
        this(context, tag);

        this.x = autoRun;
    }

    /**
     * 构造方法
     */
    public d(Context context, String tag, boolean autoRun, boolean waitForResult) {
        // The waitForResult flag goes into e, which e() reads to choose between finishing at once
        // and waiting when wifi is off.
        this(context, tag, autoRun);

        this.e = waitForResult;
    }

    /**
     * Package-level bridge that lets receiver e call the private a(Context).
     */
    static boolean access$4600(d owner, Context context) {
        return a(context);
    }

    /**
     * 四项检查是否全部通过
     *
     * @param context 上下文
     * @return 是否全部通过
     */
    private static boolean a(Context context) {
        // Returns true only when all four checks pass. The && chain stops at the first failing
        // check.
        return cn.jpush.android.util.b.c(context, B[1]) && cn.jpush.android.util.b.c(context, B[0])
                && cn.jpush.android.util.b.c(context, B[2]) && cn.jpush.android.util.b.c(context, B[3]);
    }

    /**
     * 获取字符串结果，为null时返回空串
     *
     * @return 结果
     */
    public final String a() {
        // Reads i.d() once and maps null to "".
        String value = i.d();
        return value == null ? "" : value;
    }


    /**
     * 设置列表
     *
     * @param list 列表
     */
    public final void a(JSONArray list) {
        v = list;
    }

    /**
     * 获取列表
     *
     * @return 列表
     */
    public final JSONArray b() {
        // Returns null when the B[1] check fails. Otherwise it returns h.b() when h.e() is true,
        // else the list last stored by a(JSONArray) or by f().
        if (!cn.jpush.android.util.b.c(
                j,
                B[1])) {
            return null;

        } else {
            return h.e() ? h.b() : v;
        }

    }

    /**
     * 设置WiFi列表
     *
     * @param list WiFi列表
     */
    public final void b(JSONArray list) {
        this.A = list;
    }

    /**
     * 获取WiFi列表
     *
     * @return WiFi列表
     */
    public final JSONArray c() {
        // Returns A as it is, null included.
        return A != null ? this.A : null;
    }

    /**
     * Callback method
     */
    public abstract void d();

    /**
     * 打开扫描
     */
    public final void e() {
        // Acts only when p is 1, so further calls do nothing until p is 1 again. p becomes 2
        // before message 1 is sent, because the handler's poll loop returns unless p is 2.
        if (p == 1) {
            //更新Cell位置信息
            CellLocation.requestLocationUpdate();
            //更新状态
            p = 2;
            //发送消息
            l.sendEmptyMessage(1);

            // If wifi is enabled, a scan starts and r is cleared, leaving finalisation to later
            // messages.
            if (s.b().isWifiEnabled()) {
                s.b().startScan();
                r = false;

            } else {
                // When not waiting for a result, message 5 is posted at once, and the handler
                // finalises with whatever it has.
                if (!e) {
                    l.sendEmptyMessageDelayed(5, 0L);

                } else {
                    // When waiting, o marks the start. With c false, finalisation comes after 8000
                    // ms. With c true (its static default), r is set so that receiver e drives the
                    // rest.
                    o = System.currentTimeMillis();
                    if (!c) {
                        l.sendEmptyMessageDelayed(5, 8000L);
                    } else {
                        r = true;
                    }
                }
            }
        }
    }

    /**
     * 开始
     */
    public final void f() {
        // y allows one run per start until g() clears it. Resetting e and x means a later e()
        // finalises at once when wifi is off.
        if (!y) {
            y = true;
            e = false;
            x = false;

            // If the B[1] check fails, v is cleared; otherwise it takes h.c().
            if (!cn.jpush.android.util.b.c(
                    j,
                    B[1])) {
                ae.d();
                v = null;

            } else {
                v = h.c();
            }

            if (!cn.jpush.android.util.b.c(
                    j,
                    B[0])) {
                ae.d();
                A = null;

            } else {
                // A is filled only when the B[0] check passes, either a(j) or util.b.w(j) is true,
                // and s.a() returns true. In every other case it is null.
                if (!a(j) && !cn.jpush.android.util.b.w(j)) {
                    A = null;

                } else {
                    w = s.a();

                    if (!w) {
                        A = null;

                    } else {
                        //获取wifi列表
                        A = s.c();
                    }
                }
            }

            if (!cn.jpush.android.util.b.c(j,
                    B[3])) {
                ae.d();
                z = "";

            } else {
                // z takes i.d() only when i.a() is true, the value is non-empty and i.e() is under
                // 30000 ms old. For example, a value stamped 20 s ago is used and t resets to 0;
                // one from 40 s ago leaves z unchanged. When i.a() is false, z becomes "".
                if (i.a()) {
                    i.b();
                    if ("" == i.d() || i.d() == null) {
                        //无可用值时不更新
                    } else if (System.currentTimeMillis() - i.e() < 30000L) {
                        t = 0;
                        z = i.d();
                    }
                } else {
                    z = "";
                }
            }

            // x was cleared above, so q alone decides whether d() runs here.
            if (!q && !x) {
                d();
            }
        }
    }

    /**
     * 停止
     */
    public final void g() {
        // Clearing y lets the next f() run again. i.c() runs only when the B[3] check passes and
        // i.a() is true.
        y = false;

        if (cn.jpush.android.util.b.c(j, B[3])) {
            if (i.a()) {
                i.c();
            }
        }
    }
}
