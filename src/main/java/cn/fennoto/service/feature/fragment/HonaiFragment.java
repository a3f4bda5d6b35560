/*
 * Subclass of HonaiWarrantyFragment that adds only a factory, which packs category name, location
 * and service type into the arguments its parent reads in onCreate.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;

public class HonaiFragment extends HonaiWarrantyFragment {

    public HonaiFragment() {
    }

    public static HonaiFragment newInstance(String categoryName, String location, int type) {
        HonaiFragment fragment = new HonaiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, categoryName);
        args.putString(ARG_PARAM2, location);
        args.putInt(ARG_PARAM3, type);
        fragment.setArguments(args);
        return fragment;
    }

}
