/*
 * Watches a directory for files closed after writing and, while the ANR module is enabled, passes
 * the names of trace files to the owning AnrLogic.
 */
package com.pelrovo.agent.android.module.anr.common;

import android.os.FileObserver;

import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;
import com.pelrovo.agent.android.module.anr.AnrModuleManager;

class AnrFileObserver extends FileObserver {
    final AnrLogic anrLogic;

    AnrFileObserver(AnrLogic logic, String path, int mask) {
        super(path, mask);
        anrLogic = logic;
    }

    @Override
    public void onEvent(int event, String path) {
        // 判断模块是否已经打开 如果是关闭的 直接返回 不向下执行
        if (!AnrModuleManager.getInstance().enable()) {
            AgentLogManager.getAgentLog().debug("module anr collect with fileObserver  ==> enable = false !");
            return;
        }

        if (path == null) {
            return;
        }
        // The prefix contains no "trace", so this matches only when the reported file name does;
        // the bare name is passed on.
        if (("/data/anr/" + path).contains("trace")) {
            AgentLogManager.getAgentLog().debug("module anr startAnrMonitor method already find anr Exception ");
            anrLogic.collectAnr(path, null);
        }
    }
}
