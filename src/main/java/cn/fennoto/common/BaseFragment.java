package cn.fennoto.common;

import android.support.v4.app.Fragment;

/**
 * Base of every tab and page; the fragments bind their views and register with EventBus themselves.
 */
public class BaseFragment extends Fragment {
}
