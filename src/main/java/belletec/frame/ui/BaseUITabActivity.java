/*
 * Switches fragments inside one container view. Each fragment is tagged with its numeric id as a
 * string so findFragmentByTag can find it again. currentFragmentId tracks the visible fragment:
 * replaceFragment sets it, addFragment sets it when the fragment is not hidden, and toFragment
 * hides the old fragment and shows the new one. Every added fragment receives the activity's
 * intent extras as arguments. Activity results are passed on to the current fragment, which
 * getFragment casts to BaseUIFragment.
 */
package belletec.frame.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

public abstract class BaseUITabActivity extends BaseUIActivity implements BaseUIFragment.OnUIFragmentListener,
		UIInterface {
	/**
	 * Subclasses set this to the container view id; it stays -1 until they do.
	 */
	protected int containerViewId = -1;
	protected RadioGroup radios = null;
	/**
	 * -1 means no fragment has been shown yet.
	 */
	protected int currentFragmentId = -1;

	protected <T extends Fragment> void replaceFragment(int fragmentId, T fragment, boolean addToBackStack) {
		Bundle bundle = getIntent().getExtras();
		fragment.setArguments(bundle);
		FragmentManager fragmentMan = getFragmentManager();
		FragmentTransaction fragmentTran = fragmentMan.beginTransaction();
		fragmentTran.replace(containerViewId, fragment, String.valueOf(fragmentId));
		if (addToBackStack) {
			fragmentTran.addToBackStack(String.valueOf(fragmentId));
		}
		currentFragmentId = fragmentId;
		fragmentTran.commit();
	}

	protected <T extends Fragment> void addFragment(int fragmentId, T fragment, boolean isHide) {
		Bundle bundle = getIntent().getExtras();
		fragment.setArguments(bundle);
		FragmentManager fragmentMan = getFragmentManager();
		FragmentTransaction fragmentTran = fragmentMan.beginTransaction();
		fragmentTran.add(containerViewId, fragment, String.valueOf(fragmentId));
		if (isHide) {
			fragmentTran.hide(fragment);
		} else {
			currentFragmentId = fragmentId;
		}
		// commitAllowingStateLoss lets the add go through even after the activity state is saved.
		// replaceFragment uses plain commit, which throws in that state.
		fragmentTran.commitAllowingStateLoss();
	}

	protected void toFragment(int fragmentId) {
		FragmentManager fragmentMan = getFragmentManager();
		FragmentTransaction fragmentTran = fragmentMan.beginTransaction();
		// The id is switched even when no fragment has the new tag, and in that case nothing is
		// shown.
		if (currentFragmentId >= 0 && getFragment(currentFragmentId) != null) {
			fragmentTran.hide(getFragment(currentFragmentId));
		}
		currentFragmentId = fragmentId;
		if (getFragment(currentFragmentId) != null) {
			fragmentTran.show(getFragment(currentFragmentId));
		}
		fragmentTran.commitAllowingStateLoss();
	}

	protected BaseUIFragment getFragment(int fragmentId) {
		FragmentManager fragmentMan = getFragmentManager();
		Fragment fragment = fragmentMan.findFragmentByTag(String.valueOf(fragmentId));

		return fragment == null ? null : (BaseUIFragment) fragment;
	}

	@Override
	public void onFragment(int fragmentId, Object... args) {
	}

	protected BaseUIFragment getCurrentFragment() {
		return currentFragmentId >= 0 ? getFragment(currentFragmentId) : null;
	}

	@Override
	public BaseUITabActivity getThis() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (getCurrentFragment() != null) {
			getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}
}
