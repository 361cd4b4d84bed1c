/*
 * Map activity that creates an AMap TextureMapView in code, optionally centred on coordinates
 * passed in the intent. It adds the view to the base layout under a toolbar titled from the
 * intent, and forwards the create, pause, resume and destroy lifecycle calls to the map view.
 */
package com.brinorix.supercompass.huawei.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.brinorix.news.tools.StatServiceUtil;
import com.brinorix.supercompass.huawei.R;

public class BaseMapActivity extends BaseActivity {
    private final String LTAG = BaseMapActivity.class.getSimpleName();
    //高德地图相关
    private TextureMapView mMapView = null;

    private void setToolbar(Toolbar mToolbar){
        mToolbar.setVisibility(View.VISIBLE);
        // Assumes the intent carries extras; the title is the "city" string, or null when that key
        // is absent.
        mToolbar.setTitle(getIntent().getExtras().getString("city"));
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.light));
        mToolbar.setNavigationOnClickListener(v -> finish());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            Bundle extras = intent.getExtras();
            // "x" is the longitude and "y" the latitude: for x = 116.4 and y = 39.9 the camera
            // targets LatLng(39.9, 116.4) at zoom level 11. Without both extras the map opens with
            // default options.
            LatLng camera = new LatLng(extras.getDouble("y"),extras.getDouble("x"));
            AMapOptions options = new AMapOptions().camera(new CameraPosition.Builder().
                        target(camera).zoom(11).build());
            mMapView = new TextureMapView(this,options);
        }
        else {
            mMapView = new TextureMapView(this,new AMapOptions());
        }
        setContentView(R.layout.activity_base);
        LinearLayout llayout = (LinearLayout)findViewById(R.id.base_fragment);
        llayout.addView(mMapView);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar_main);
        this.setToolbar(mToolbar);
        // The map view gets onCreate after it is attached to the layout, with the same saved state
        // the activity received.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        StatServiceUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        StatServiceUtil.onResume(this);
    }

}
