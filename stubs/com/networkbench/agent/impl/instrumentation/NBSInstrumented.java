/* Stand-in for the NetworkBench (Tingyun) APM agent, which no registry serves: each member hands on to the plain call it instruments. */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
