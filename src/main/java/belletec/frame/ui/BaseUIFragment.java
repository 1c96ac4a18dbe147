/*
 * Base fragment that inflates its root either from a layout id given to create() or from
 * createView(), and requires the host activity to implement OnUIFragmentListener. It calls
 * doRefresh with the value IsRefreshManager holds for the concrete class each time the fragment
 * resumes or is shown again. It builds a UIHelper in onCreate and destroys it in onDestroy, and
 * subclasses hook in through destroyView, onHideFragment and onShowFragment.
 */
package belletec.frame.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belletec.frame.manager.IsRefreshManager;

public abstract class BaseUIFragment extends Fragment implements UIInterface {

	public interface OnUIFragmentListener {
		public void onFragment(int type,Object...obj);
	}
	
	protected OnUIFragmentListener onFragmentListener = null;
	
	public String TAG = "belletec";
	public UIHelper helper = null;

	protected Resources resources = null;

	/**
	 * -1 means no layout id; create must run before onCreateView for a given id to be inflated.
	 */
	protected int rootId = -1;
	protected View root = null;

	/**
	 * Casts the host activity, so this throws if the host is not a BaseUITabActivity.
	 */
	public BaseUITabActivity getThis() {
		return (BaseUITabActivity) getActivity();
	}

	protected void create(int id) {
		rootId = id;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onFragmentListener = (OnUIFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnFragmentListener");
        }
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From here on the tag is the concrete subclass's simple name.
		TAG = getClass().getSimpleName();
		
		resources = getResources();

		helper = new UIHelper(this, this);
		helper.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootId < 0) {
			root = createView(inflater, container, savedInstanceState);
		} else {
			root = inflater.inflate(rootId, container, false);
		}
		return root;
	}

	/**
	 * The default returns null, so a subclass with neither a layout id nor this override shows no
	 * view.
	 */
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		doRefresh(IsRefreshManager.instance().get(getClass()));
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyView();
	}

	protected void destroyView() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		helper.destroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		if (hidden) {
			onHideFragment();
		} else {
			onShowFragment();
			doRefresh(IsRefreshManager.instance().get(getClass()));
		}
	}

	protected void onHideFragment() {
	}

	protected void onShowFragment() {

	}

	abstract protected void doRefresh(String key, Object... param);
}
