/*
 * Inflates the fragment_two_level_city layout and returns it as the fragment's view, without
 * binding any views or adding behavior.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fennoto.common.BaseFragment;
import cn.fennoto.service.R;

public class TwoLevelCityFragment extends BaseFragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_level_city, container, false);
    }
}
