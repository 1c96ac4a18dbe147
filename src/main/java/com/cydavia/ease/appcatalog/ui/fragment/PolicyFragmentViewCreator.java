/*
 * Defers PolicyFragment's view building: run ignores its args and passes the five state values to
 * the static onCreateViewBody, returning its result.
 */
package com.cydavia.ease.appcatalog.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import unnamed.Closure;

public class PolicyFragmentViewCreator extends Closure {

    public PolicyFragmentViewCreator(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is fixed: fragment, inflater, container, bundle, join point; any other
        // order fails at the casts.
        return PolicyFragment.onCreateViewBody((PolicyFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (org.aspectj.lang.JoinPoint) state[4]);
    }
}
