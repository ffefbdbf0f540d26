/*
 * Three NumberPickers side by side, driven by a nested map loaded once from a raw JSON resource:
 * provinces map to cities, and cities map to district lists, with LinkedHashMap keeping the file's
 * order. Changing the province rebuilds the city wheel at its first entry, which in turn rebuilds
 * the district wheel; changing the city rebuilds only the districts. The getters read the
 * displayed string at each wheel's value, so they always match what is shown. selectArea can add
 * names to the map, and later rebuilds include them.
 */
package com.evdanix.guide.widget.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evdanix.guide.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 省、市、区三级滚轮；数据取自 res/raw/guide_area.json。
 */
public class WheelAreaPicker extends LinearLayout {
    private final LinkedHashMap<String, LinkedHashMap<String, List<String>>> areas;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Parsed on the calling thread inside the constructor; malformed JSON makes Gson throw,
        // and the view is not created.
        areas = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.guide_area), java.nio.charset.StandardCharsets.UTF_8),
                new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {}.getType());
        provincePicker = addPicker();
        cityPicker = addPicker();
        areaPicker = addPicker();
        // The listeners ignore the old and new values and reread the current selection through
        // getProvince and getCity.
        provincePicker.setOnValueChangedListener((p, o, n) -> showCities(0));
        cityPicker.setOnValueChangedListener((p, o, n) -> showAreas(0));
        // The province wheel is filled first because showCities reads getProvince.
        show(provincePicker, new ArrayList<>(areas.keySet()), 0);
        showCities(0);
    }

    private NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        // Blocks the picker's text field, so values can only be scrolled, not typed.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static void show(NumberPicker picker, List<String> values, int index) {
        // Clearing the displayed values first stops NumberPicker from indexing the old array while
        // the range changes; for example, growing from 5 to 30 entries with the old 5-entry array
        // still set would read past its end.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gets the range 0..0 and a single empty string, so getDisplayedValues
        // never returns null after this.
        picker.setMaxValue(Math.max(values.size() - 1, 0));
        picker.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
        picker.setValue(index);
    }

    private void showCities(int index) {
        // The province shown always comes from the map's keys, so this lookup finds it.
        show(cityPicker, new ArrayList<>(areas.get(getProvince()).keySet()), index);
        showAreas(0);
    }

    private void showAreas(int index) {
        show(areaPicker, areas.get(getProvince()).get(getCity()), index);
    }

    /** 选中给定的省市区；数据中没有的名字会被加入，以便显示当前所在地。 */
    public void selectArea(String province, String city, String area) {
        // Missing names are inserted rather than rejected: a new province or city goes to the end
        // of its LinkedHashMap, and a new district is appended, so a city absent from the data
        // gets a one-entry district list.
        LinkedHashMap<String, List<String>> cities = areas.get(province);
        if (cities == null) {
            cities = new LinkedHashMap<>();
            areas.put(province, cities);
        }
        List<String> areaList = cities.get(city);
        if (areaList == null) {
            areaList = new ArrayList<>();
            cities.put(city, areaList);
        }
        if (!areaList.contains(area)) {
            areaList.add(area);
        }
        List<String> provinces = new ArrayList<>(areas.keySet());
        // Each wheel is set directly at the found index rather than through showCities, which
        // would reset the city and district to their first entries.
        show(provincePicker, provinces, provinces.indexOf(province));
        List<String> cityNames = new ArrayList<>(cities.keySet());
        show(cityPicker, cityNames, cityNames.indexOf(city));
        show(areaPicker, areaList, areaList.indexOf(area));
    }

    public String getProvince() {
        // Indexing by value works because every wheel's minimum is 0.
        return provincePicker.getDisplayedValues()[provincePicker.getValue()];
    }

    public String getCity() {
        return cityPicker.getDisplayedValues()[cityPicker.getValue()];
    }

    public String getArea() {
        String[] values = areaPicker.getDisplayedValues();
        return values == null ? "" : values[areaPicker.getValue()];
    }
}
