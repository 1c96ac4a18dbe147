/* Stand-in for the NetworkBench (Tingyun) APM agent, which no registry serves: each member hands on to the plain call it instruments. */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }
}
