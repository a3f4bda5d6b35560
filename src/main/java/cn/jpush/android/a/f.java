/*
 * Handler that drives the scan cycle of one d instance, a. Message 1 resets the best list and
 * falls into message 2, which polls h.c() every 600 ms while p is 2. Message 5 stops polling, sets
 * p to 3 and stores the collected lists through a.a and a.b. Message 10 runs while p is 1: it
 * reschedules itself after d.b_3 ms or calls a.e() to start a scan. A toast is shown only when the
 * static d.f is true.
 */
package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.util.ae;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler {
    private static final String[] z;
    d a;
    /**
     * 权重
     */
    private float b;
    /**
     * 最好的列表
     */
    private JSONArray c;

    static {
        // 解码字符串表：逐字符与循环密钥异或
        String[] table = new String[6];
        int slot = 0;
        String encoded = "";
        int stage = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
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
                                key = 70;
                                break;
                            case 1:
                                key = 25;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 16;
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
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue outer;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            table[slot] = value;
                            slot = 5;
                            encoded = "";
                            stage = 4;
                            continue outer;
                        case 4:
                            table[slot] = value;
                            z = table;
                            break outer;
                        default:
                            table[slot] = value;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        //handler是否一样
        if (a.l != this) {
            return;
        }

        switch (msg.what) {
            //初始化，随后继续执行case 2
            case 1:
                // b starts at Float.MIN_VALUE, so the cycle's first non-null list beats it.
                c = null;
                b = Float.MIN_VALUE;
            //循环获取信息
            case 2:
                //判断状态
                if (a.p != 2) {
                    return;
                }

                JSONArray list = a.h.c();
                a.h.g();
                // The weight is a fixed constant and the test is strict. After the first non-null
                // list sets b, later lists never replace c, so c keeps the first non-null list of
                // the cycle.
                if (list != null && 1.0653532E09F > b) {
                    c = list;
                    b = 1.0653532E09F;
                }

                sendEmptyMessageDelayed(2, 600L);
                break;
            //得到最好的列表
            case 5:
                if (a.p != 2) {
                    return;
                }

                // Pending polls and checks are dropped. With p at 3, later 2, 5 and 10 messages
                // return early.
                removeMessages(2);
                removeMessages(10);
                a.p = 3;
                if (a.h.f()) {
                    a.h.d();
                }

                // The second slot is filled from s.c() only when s.a() returns true.
                JSONArray[] arrays = new JSONArray[2];
                arrays[0] = c;
                if (a.s.a()) {
                    arrays[1] = a.s.c();
                }

                // a.a is called only for a non-null c, so otherwise the list stored earlier by f()
                // stays.
                if (c != null) {
                    StringBuilder sb = new StringBuilder(z[2]);
                    sb.append(c.toString());
                    ae.c();
                    a.a(c);
                }

                if (arrays[1] != null) {
                    StringBuilder sb = new StringBuilder(z[0]);
                    sb.append(arrays[1].toString());
                    ae.c();
                    a.b(arrays[1]);
                }

                // d.f starts false from d's static block, so no toast is shown unless it is set
                // elsewhere.
                if (d.f) {
                    CharSequence msgText = z[5];
                    msgText.toString();
                    ae.b();
                    Toast.makeText(a.j, String.valueOf(msgText), Toast.LENGTH_SHORT).show();
                }

                break;
            case 10:
                // Runs only when p is 1 and m is false.
                if (a.p != 1) {
                    return;
                }

                if (!a.m) {
                    if (!a.h.f()) {
                        // If h.a() still differs from a.g, the check repeats after d.b_3 ms (15000
                        // by default). Once they match, a.e() starts the scan.
                        if (a.g != a.h.a() ? true : false) {
                            sendEmptyMessageDelayed(10, (long) d.b_3);

                        } else {
                            a.e();
                        }
                    } else {
                        // An empty or missing k ends the check without rescheduling or scanning.
                        if (a.k == null || a.k.length == 0) {
                            return;
                        }

                        int[] current = a.h.d();
                        if (current.length == 0) {
                            a.e();

                        } else if (a.k[0] == current[0]) {
                            int half = a.k.length / 2;
                            List previous = new ArrayList(half);
                            List latest = new ArrayList(current.length / 2);
                            int length = a.k.length;

                            for (int index = 0; index < length; index += 2) {
                                previous.add(a.k[index]);
                            }

                            for (int index = 0; index < current.length; index += 2) {
                                latest.add(current[index]);
                            }

                            int matched = 0;
                            for (Object item : previous) {
                                if (latest.contains(item)) {
                                    matched++;
                                }
                            }

                            int onlyPrevious = previous.size() - matched;
                            int onlyLatest = latest.size() - matched;
                            if (onlyPrevious + onlyLatest > matched) {
                                StringBuilder builder = new StringBuilder(String.valueOf(onlyPrevious));
                                builder.append(z[3]);
                                builder.append(onlyLatest).append(z[1]);
                                builder.append(matched);
                                CharSequence text = builder.toString();
                                if (d.f) {
                                    text.toString();
                                    ae.b();
                                    Toast.makeText(a.j, String.valueOf(text), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // When the first entries differ, a toast may be shown and a.e() starts
                            // the scan.
                            if (d.f) {
                                CharSequence msgText = z[4];
                                msgText.toString();
                                ae.b();
                                Toast.makeText(a.j, String.valueOf(msgText), Toast.LENGTH_SHORT).show();
                            }

                            a.e();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
