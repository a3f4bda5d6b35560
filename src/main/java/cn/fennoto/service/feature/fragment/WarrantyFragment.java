/*
 * Factory for a HonaiWarrantyFragment subclass that packs category name, location and service type
 * into the argument bundle under the keys categoriesName, mLocation and serviceType.
 */
package cn.fennoto.service.feature.fragment;

import android.os.Bundle;

public class WarrantyFragment extends  HonaiWarrantyFragment{

    public static WarrantyFragment newInstance(String categoriesName, String mLocation, int serviceType) {
        WarrantyFragment fragment = new WarrantyFragment();
        Bundle args = new Bundle();
        args.putString("categoriesName", categoriesName);
        args.putString("mLocation", mLocation);
        args.putInt("serviceType", serviceType);
        fragment.setArguments(args);
        return fragment;
    }
}
