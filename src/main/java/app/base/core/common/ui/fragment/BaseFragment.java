package app.base.core.common.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the view through createView, then runs initParams, initViews and initData in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    private View rootView;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews();

    protected void initParams() {
    }

    protected void initData() {
    }

    /**
     * Called each time this fragment is shown: when it is first added, and when MainUI shows its
     * tab again.
     */
    protected void onShow() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = createView(inflater, container);
        initParams();
        initViews();
        initData();
        return rootView;
    }

    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }
}
