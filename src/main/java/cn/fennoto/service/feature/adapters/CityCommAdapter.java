/*
 * Adapts a list of `City` entries to `item_city` rows, showing only each city's full name.
 */
package cn.fennoto.service.feature.adapters;

import android.support.annotation.NonNull;

import cn.fennoto.service.R;
import cn.fennoto.service.model.entities.response.City;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.BaseViewHolder;
import cn.fennoto.service.utils.recyclerViewLibs.adapter.CommonAdapter;

import java.util.List;

public class CityCommAdapter extends CommonAdapter<City> {

    public CityCommAdapter(@NonNull List<City> dataList) {
        super(dataList, R.layout.item_city);
    }

    @Override
    public void convert(BaseViewHolder holder, City city, final int position) {
        // Only the full name is bound; the position is unused.
        holder.setText(R.id.cityName, city.getFullName());
    }


}
