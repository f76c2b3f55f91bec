// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.statistics.RimStatisticsUtil (not served): the
// SDK's usage statistics; events are queued with their durations and written to the log on sending.
package com.baidu.fsg.base.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.fsg.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RimStatisticsUtil {

    private static final String TAG = "RimStatistics";
    private static final RimStatisticsUtil INSTANCE = new RimStatisticsUtil();

    private final Map<String, Long> started = new HashMap<String, Long>();
    private final List<String> pending = new ArrayList<String>();

    private RimStatisticsUtil() {
    }

    public static RimStatisticsUtil getInstance() {
        return INSTANCE;
    }

    public static void onEventStart(String event) {
        synchronized (INSTANCE) {
            INSTANCE.started.put(event, SystemClock.elapsedRealtime());
        }
    }

    public static void onEventEnd(String event, int code) {
        synchronized (INSTANCE) {
            Long start = INSTANCE.started.remove(event);
            long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
            INSTANCE.pending.add(event + " code=" + code + " ms=" + duration);
        }
    }

    public static void onEventWithValues(String event, List<String> values) {
        synchronized (INSTANCE) {
            INSTANCE.pending.add(event + " " + TextUtils.join(",", values));
        }
    }

    public synchronized void triggerSending() {
        for (String line : pending) {
            LogUtil.d(TAG, line);
        }
        pending.clear();
    }
}
