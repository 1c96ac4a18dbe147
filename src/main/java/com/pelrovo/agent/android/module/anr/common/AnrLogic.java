/*
 * Detects and reports ANRs of the current process. Collection starts either from AnrFileObserver,
 * which calls collectAnr with the name of a trace file written under /data/anr/, or with a null
 * path, which takes the main-thread stack from the static map stored by setStscks. collectAnr
 * polls ActivityManager for up to about six seconds. For each not-responding entry of this process
 * it builds an AnrBean from the error info, storage data and a dump of all threads, and harvests
 * at most once per five seconds. collect and postCollect schedule work on the handler's looper or
 * a new thread.
 */
package com.pelrovo.agent.android.module.anr.common;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blueware.agent.android.util.RootUtils;
import com.blueware.agent.android.util.StreamUtils;
import com.pelrovo.agent.android.PelroVoAgent;
import com.pelrovo.agent.android.core.utils.FeatureSwitches;
import com.pelrovo.agent.android.core.utils.JsonUtils;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;
import com.pelrovo.agent.android.module.anr.AnrBean;
import com.pelrovo.agent.android.module.anr.AnrHarvester;
import com.pelrovo.agent.android.module.anr.AnrManager;
import com.pelrovo.agent.android.module.anr.StorageInfo;
import com.pelrovo.agent.android.module.health.HealthReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helper Transactor class for collection data used to detect an ANR in an
 * Application.
 *
 * @see AnrManager
 */
public class AnrLogic {
    /**
     * Bound to the constructor's looper; collect and postCollect post their tasks here.
     */
    private Handler handler;
    private Context context;
    private AnrHarvester harvester;
    /**
     * Time of the last harvested ANR, used to drop reports that arrive within five seconds of it.
     */
    private long lastCollectTime = 0;
    /**
     * Static, so every AnrLogic shares the last map passed to setStscks. It stays null until then,
     * and the null-path branch of collectAnr gives up while it is null.
     */
    private static Map<Thread, StackTraceElement[]> savedStacks;
    private FileObserver fileObserver;

    /**
     * Creates the ANR logic bound to the given looper.
     *
     * @param mLooper {@link Looper} Thread for reporting ANR within the app.
     */
    public AnrLogic(Looper mLooper, AnrHarvester anrHarvester) {
        // The agent context is captured once here; if it is null, scanProcessErrorStates returns
        // null and collectAnr does nothing.
        handler = new Handler(mLooper);
        context = PelroVoAgent.getContext();
        harvester = anrHarvester;
    }

    /**
     * 开启 fileObserver 监听
     */
    private void startFileObserver() {
        try {
            // Creates the observer only once, and later calls do nothing. The field is assigned
            // before startWatching, so a failure there is reported and not retried.
            if (fileObserver == null) {
                AgentLogManager.getAgentLog().info("module anr startAnrMonitor method  anrTrace begin ");
                fileObserver = new AnrFileObserver(this, "/data/anr/", FileObserver.CLOSE_WRITE);
                fileObserver.startWatching();//开始监听
                AgentLogManager.getAgentLog().debug("module anr already started the fileObserver.");
            }
        } catch (Exception e) {
            HealthReporter.error(e, JsonUtils.jsonToString("true", "AnrLogic startAnrLogic"));
        }
    }


    private void fillProcessErrorInfo(ProcessErrorStateInfo info, AnrBean anrData) {
        // The timestamp records when this info is collected, not when the process stopped
        // responding.
        anrData.setDescribe(info.shortMsg);
        anrData.setOccurPackage(context.getPackageName());
        anrData.setOccurLocation(info.tag);
        anrData.setMessage(info.longMsg);
        anrData.setTimestamp(System.currentTimeMillis());

        anrData.setRoot(RootUtils.isDeviceRooted());
        anrData.setSdcardAvai(StorageInfo.getSDAvailableSize());
        anrData.setSdcardTotal(StorageInfo.getSDTatalSize());
        anrData.setFreeSpace(StorageInfo.getRomAvailableSize());
        anrData.setTotalSpace(StorageInfo.getRomTotalSize());
        anrData.setFreeMemory(StorageInfo.getFreeMemory());
        anrData.setTotalMemory(StorageInfo.getTotalMemory());

        AgentLogManager.getAgentLog().debug("module anr already collect ProcessStateError.");
    }

    private void harvestAnr(AnrBean anrData) {
        // With the ANR switch off, the bean is dropped and only an error is logged.
        if (FeatureSwitches.SWITCH_ANR) {
            harvester.add(anrData);
            AgentLogManager.getAgentLog().debug("module anr anrHarvestData size : " + harvester.getDataList().size());
            AgentLogManager.getAgentLog().debug("module anr already collected anr information.");
            AnrManager.getInstance().sendAnrData();
        } else {
            AgentLogManager.getAgentLog().error("module anr AnrLogic startAnrMonitor method anr data is not valid ");
        }
    }

    /**
     * Keeps lines from the first one matching a "main" thread header such as "\"main\" prio=5
     * tid=1 Blocked". Every later non-empty line, including other threads' lines, goes into trace.
     * The first blank line after the header sets stackTrace to the text from its first "at "
     * onward. Example: header, "  | group", "  at A.b(A.java:10)", "" gives stackTrace "at
     * A.b(A.java:10)\n". Only the first 202 lines of the file are scanned, so a header further
     * down yields nothing.
     */
    private void parseMainThreadTrace(AnrBean anrData, ArrayList<String> trace) {
        int line = 0;
        StringBuffer sb = null;
        boolean flag = true;
        Pattern mainLine = Pattern.compile("^\"main\" .*$");
        for (String w : trace) {
            if (sb == null) {
                if (mainLine.matcher(w).matches()) {
                    sb = new StringBuffer();
                    AgentLogManager.getAgentLog().debug("module anr in getAnrStackTrace line1 =" + w);
                    sb.append(w).append('\n');
                }
            } else if (!"".equals(w)) {
                sb.append(w).append('\n');
            } else if (flag) {
                String anrTrace = sb.toString();
                anrData.setStackTrace(anrTrace.substring(anrTrace.indexOf("at ")));
                flag = false;
            }
            if (line > 200)
                break;
            line++;
        }
        if (sb != null) {
            anrData.setTrace(sb.toString().trim());
        }
    }

    /**
     * A thread named "main" sets stackTrace to its frames, each prefixed with "at ", replacing any
     * parsed value. Every other thread is appended to one shared builder under a "#Thread<id>"
     * header, and trace is reset to the whole builder after each thread, so it ends with all
     * non-main threads. Threads with null frames or empty names are skipped, and a null map leaves
     * the bean unchanged.
     */
    private void fillStackTraces(AnrBean anrData, Map<Thread, StackTraceElement[]> stack) {
        if (stack != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Thread, StackTraceElement[]> item : stack.entrySet()) {
                StackTraceElement[] ste = item.getValue();
                if (ste != null) {
                    String name = item.getKey().getName();
                    if (!TextUtils.isEmpty(name)) {
                        if ("main".equals(name)) {
                            StringBuilder sb2 = new StringBuilder();
                            for (StackTraceElement e : ste) {
                                sb2.append("at ").append(e).append('\n');
                            }
                            anrData.setStackTrace(sb2.toString());
                        } else {
                            sb.append("#Thread").append(item.getKey().getId()).append('\n');
                            for (StackTraceElement e : ste) {
                                sb.append("at ").append(e).append('\n');
                            }
                            anrData.setTrace(sb.toString());
                        }
                    }

                }
            }
        }
    }

    /**
     * Start ANR collection and report generation.
     */
    public void collect() {
        // Returns at once; the work runs on the handler's looper thread.
        handler.post(new CollectTask(this));
    }

    /**
     * Starts the file observer of the given logic.
     */
    static void startFileObserverFor(AnrLogic logic) {
        logic.startFileObserver();
    }

    /**
     * 生成AnrBean对象
     */
    public void collectAnr(String anrPath, String log) {

        // This can block the calling thread for up to about six seconds while polling.
        List<ProcessErrorStateInfo> anrInfos = scanProcessErrorStates();
        if (anrInfos == null) {
            return;
        }

        if (anrInfos.size() <= 0) {
            HealthReporter
                    .error(new Exception("anrInfo is null, because of syncronizing"), " module anr AnrLogic startAnrMonitor");
            return;
        }

        AgentLogManager.getAgentLog().info("module anr anrInfos.size -->" + anrInfos.size());
        for (ProcessErrorStateInfo info : anrInfos) {
            // Only not-responding entries for this process's pid are reported; crash states and
            // other processes are skipped.
            if (info.pid == android.os.Process.myPid() && info.condition == ProcessErrorStateInfo.NOT_RESPONDING) {
                AgentLogManager.getAgentLog().debug("module anr begin to ge processErrorStateInfo");
                AnrBean anrData = new AnrBean();

                fillProcessErrorInfo(info, anrData);
                anrData.setOtherThreads(getOtherThreadStackTrace());
                if (anrPath != null) {
                    readAnrTraceFile(anrPath, anrData);
                } else {
                    // Without a trace file the saved stacks are required; returning here ends the
                    // whole loop, not just this entry.
                    if (getSavedStacks() == null) {
                        return;
                    }
                    fillStackTraces(anrData, getSavedStacks());
                }

                //防止多次响应
                if (System.currentTimeMillis() - lastCollectTime > 5 * 1000) {
                    // Example: observer events 2 s apart both build a bean, but only the first is
                    // harvested. Several matching entries in one scan also yield a single report.
                    lastCollectTime = System.currentTimeMillis();
                    harvestAnr(anrData);
                }
            }
        }
    }

    private void readAnrTraceFile(String anrPath, AnrBean anrData) {
        BufferedReader bufferedReader = null;

        try {
            // Names containing ".." are rejected, and the resolved absolute path must still begin
            // with /data/anr/ before the file is opened.
            if (anrPath.indexOf("..") != -1) {
                AgentLogManager.getAgentLog().error("invalid path: " + anrPath);
                return;
            }

            String path = "/data/anr/" + anrPath;
            final File anrFile = new File(path);

            if (!anrFile.getAbsolutePath().startsWith("/data/anr/")) {
                AgentLogManager.getAgentLog().error("invalid path: " + anrPath);
                return;
            }
            bufferedReader  = new BufferedReader(new FileReader(anrFile));
            ArrayList<String> list = new ArrayList<String>();
            for (String line; (line = bufferedReader.readLine()) != null; ) {
                list.add(line);
            }
            parseMainThreadTrace(anrData, list);
        } catch (Exception  e) {
            //将当前的线程信息收集起来
            fillStackTraces(anrData, getSavedStacks());
            // Any read or parse failure, including a main block without "at ", falls back to the
            // saved stacks; fillStackTraces skips them if they are null.
            HealthReporter.error(e, JsonUtils.jsonToString("true", " module anr AnrLogic startAnrMonitor 获取AnrTrace文件的信息  exception "));
        } finally {
            StreamUtils.close(bufferedReader);
        }
    }

    /**
     * A missing handler or looper, a dead looper thread, or an SDK below 3 all count as not alive,
     * which sends postCollect to a new thread.
     */
    private static boolean isLooperAlive(Handler handler) {
        final Looper looper = handler == null ? null : handler.getLooper();
        if (looper == null || Build.VERSION.SDK_INT < 3) {
            return false;
        }
        final Thread thread = looper.getThread();
        return thread != null && thread.isAlive();
    }

    private List<ProcessErrorStateInfo> scanProcessErrorStates() {
        AgentLogManager.getAgentLog().debug("module anr in scanProcessStateErrorInfo : already begin scan ProcessErrorState");

        if (context == null) {
            AgentLogManager.getAgentLog().debug("module anr in startAnrMonitor context is null so can't get anr information normally");
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            AgentLogManager.getAgentLog().error("failed to get ActivityManager");
            return null;
        }

        List<ProcessErrorStateInfo> anrInfos = null;
        long cost = System.currentTimeMillis();

        // Sleeps 200 ms before each query and returns the first non-null list.
        // getProcessesInErrorState returns null while no process is in an error state, so six
        // seconds of null results (about 30 tries) end in null. An interrupt is logged and polling
        // continues.
        do {
            if (anrInfos != null) return anrInfos;

            try {
                Thread.sleep(200);
                anrInfos = activityManager.getProcessesInErrorState();
            } catch (InterruptedException e) {
                AgentLogManager.getAgentLog().debug("InterruptedException" + e.getMessage());
            }
        } while (System.currentTimeMillis() - cost <= 6 * 1000);

        return null;
    }

    private Map<Thread, StackTraceElement[]> getSavedStacks() {
        return savedStacks;
    }

    /**
     * Replaces the shared static map, for all instances, with the stacks of the given error.
     */
    public static void setStscks(AnrError anrError) {
        savedStacks = anrError.getStacks();
    }

    public void postCollect(Map<Thread, StackTraceElement[]> stacks) {

        if (stacks == null)
            return;

        // A live looper thread gets PostTask; otherwise a new thread runs ThreadTask, because a
        // dead looper would not process the post.
        if (isLooperAlive(handler)) {
            handler.post(new PostTask(this));
        } else {
            new Thread(new ThreadTask(this)).start();
        }
    }

    /**
     * 获取所有线程的状态信息
     */
    public String getOtherThreadStackTrace() {

        // Dumps every thread that has frames, main included, as "#Thread<id>" followed by one
        // frame per line without an "at " prefix. The 10000-character limit is checked before each
        // frame. Once it is reached, the current thread gets a cut-off marker and the loop moves
        // on, so each remaining thread adds its header and another marker, and the text can run
        // past 10000.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        final int capacity = 10000;
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            Iterator<Map.Entry<Thread, StackTraceElement[]>> ita = map.entrySet().iterator();
            while (ita.hasNext()) {
                Map.Entry<Thread, StackTraceElement[]> item = ita.next();
                if (item.getValue() != null && item.getValue().length != 0) {
                    sb.append("#Thread").append(item.getKey().getId()).append('\n');
                    for (StackTraceElement e : item.getValue()) {
                        if (sb.length() >= capacity) {
                            sb.append("\n[Stack over limit size:").append(capacity).append(",has been cutted!]");
                            break;
                        }
                        sb.append(e.toString()).append('\n');
                    }
                }
            }
        }
        AgentLogManager.getAgentLog().error("module anr already collected otherStateInfo");
        return sb.toString();
    }

    /**
     * Method used to obtain the current handler object to fetch the looper statistics on the thread on which it
     * is associated with.
     *
     * @return Handler instance that is currently related to this instance of AnrLogic.
     */
    public Handler getAnrHandler() {
        return handler;
    }
}
