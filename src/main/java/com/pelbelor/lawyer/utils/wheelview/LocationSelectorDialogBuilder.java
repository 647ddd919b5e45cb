/*
 * Loads a province list from a raw JSON resource when constructed and shows two side-by-side
 * number pickers, one for provinces and one for the selected province's cities. Turning the
 * province wheel reloads the city wheel and resets it to the first city. On save the listener
 * receives the two names joined by a space along with the province and city ids, all read back
 * from the parsed JSON by the wheels' indices.
 */
package com.pelbelor.lawyer.utils.wheelview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pelbelor.lawyer.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省、市两级地区选择框，数据来自 res/raw/city.json，保存时回调 "省 市" 及省、市编号
 */
public class LocationSelectorDialogBuilder {
    private Context mContext;
    private OnSaveLocationLister mSaveLocationLister;
    /**
     * Parsed array of province objects, each expected to carry a name, an id and a cities array of
     * objects with name and id.
     */
    private JSONArray mProvinces;

    public interface OnSaveLocationLister {
        void onSaveLocation(String location, String provinceId, String cityId);
    }

    private LocationSelectorDialogBuilder(Context context) {
        mContext = context;
        // Reads the whole resource into memory before parsing; a read or parse failure is rethrown
        // unchecked, so getInstance itself throws.
        try {
            InputStream in = context.getResources().openRawResource(R.raw.city);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            mProvinces = new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static LocationSelectorDialogBuilder getInstance(Context context) {
        return new LocationSelectorDialogBuilder(context);
    }

    public void setOnSaveLocationLister(OnSaveLocationLister lister) {
        mSaveLocationLister = lister;
    }

    /**
     * Collects each object's name in array order, so a picker index equals the JSON index; a
     * missing name becomes an empty string.
     */
    private static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.optJSONObject(i).optString("name");
        }
        return names;
    }

    private JSONArray cities(int province) {
        return mProvinces.optJSONObject(province).optJSONArray("cities");
    }

    private static void setValues(NumberPicker picker, String[] values) {
        // Clearing the old labels first keeps the picker from checking the new range against the
        // previous, possibly shorter, array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list gives a maximum of -1, which NumberPicker rejects, so every province needs
        // at least one city; e.g. three cities give the range 0 to 2.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    public void show() {
        final NumberPicker provincePicker = new NumberPicker(mContext);
        final NumberPicker cityPicker = new NumberPicker(mContext);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values change only by scrolling.
        provincePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(provincePicker, names(mProvinces));
        setValues(cityPicker, names(cities(0)));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(cityPicker, names(cities(newVal)));
            }
        });

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(provincePicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        new AlertDialog.Builder(mContext)
                .setTitle("选择地区")
                .setView(layout)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSaveLocationLister != null) {
                            int p = provincePicker.getValue();
                            int c = cityPicker.getValue();
                            mSaveLocationLister.onSaveLocation(
                                    mProvinces.optJSONObject(p).optString("name") + " "
                                            + cities(p).optJSONObject(c).optString("name"),
                                    mProvinces.optJSONObject(p).optString("id"),
                                    cities(p).optJSONObject(c).optString("id"));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
