/*
 * Parses a JSON string into the given class using a Moshi adapter built per call; parse errors
 * reach the caller.
 */
package cn.fennoto.service.utils;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public final class ReadJson {
    public <T> T run(Class<T> t, String json) throws Exception {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<T> jsonAdapter = moshi.adapter(t);
        return jsonAdapter.fromJson(json);
    }
}
