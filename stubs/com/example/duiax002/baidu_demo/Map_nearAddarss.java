// Stand-in for the Baidu map module's nearby-address picker (com.example.duiax002.baidu_demo.Map_nearAddarss), which
// needs the device's location and Baidu's place search: with neither here it picks nothing and closes at once
// (RESULT_CANCELED, so the caller keeps its address empty; a picked one would come back as "assress_name"/"assress_crty").
package com.example.duiax002.baidu_demo;

import android.app.Activity;
import android.os.Bundle;

public class Map_nearAddarss extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
