/*
 * A location event reaches onEventMainThread, which centres the map on the first fix. It starts
 * searchNearby whenever there is no earlier search point or the device has moved past the
 * threshold. The search listener rebuilds mGrids in place and starts a walking-route lookup for
 * every place, handing over mAdapter so each finished route can refresh the list. mGrids is shared
 * by the adapter, the row click handler and those lookups. mMapView and mAMap exist only between
 * onCreateView and onDestroyView.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brinorix.level.BaseFragment;
import com.brinorix.news.model.LocationInfo;
import com.brinorix.news.model.RefreshEvent;
import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.activities.BaseMapActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 地图页：当前位置的地图和附近地点列表。位置来自定位服务发出的 LocationInfo，附近地点来自
 * POI 周边搜索，每个地点的距离、用时和出行方式由 RouteSearcher 填入（步行路线，没有时用距离
 * 测量，再没有时用直线距离），每有结果就刷新列表。点击一行显示详情，点“地图”在全屏地图上查看。
 */
public class MainMapUIFragment extends BaseFragment {
    private static final int SEARCH_RADIUS = 1000;//周边搜索半径，米
    private static final float RESEARCH_DISTANCE = 200;//离上次搜索点超过这个距离时重新搜索，米
    /**
     * Category names joined by "|"; with an empty keyword, only these types and the circular bound
     * restrict the results.
     */
    private static final String SEARCH_TYPES = "风景名胜|科教文化服务|餐饮服务|购物服务|住宿服务|生活服务|交通设施服务";

    private TextureMapView mMapView;
    private AMap mAMap;
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * The list object is never replaced, only cleared and refilled, so the adapter and the click
     * handler always read the current results.
     */
    private final ArrayList<Grid> mGrids = new ArrayList<Grid>();
    private final PlaceAdapter mAdapter = new PlaceAdapter();
    private LatLonPoint mSearchPoint;//上次搜索的中心点
    private String mCity = "";

    public MainMapUIFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mainmapui, container, false);
        mMapView = view.findViewById(R.id.mainmap_mapview);
        // TextureMapView needs the fragment's lifecycle forwarded to it: onCreate here, and
        // onResume, onPause and onDestroy in the matching callbacks below.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setMyLocationEnabled(true);// 显示定位层
        // Reset for each new view so that a recreated map is centred again on the next fix.
        isFirstLoc = true;
        ListView listView = view.findViewById(R.id.mainmap_list);
        // The empty view shows its layout text until a finished search with no places replaces it
        // with mainmap_none.
        listView.setEmptyView(view.findViewById(R.id.mainmap_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, item, position, id) ->
                RouteDetailDialog.showDetail(getActivity(), mGrids.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        // mAMap is nulled so that onEventMainThread drops fixes arriving after the view is gone.
        // mSearchPoint and mGrids are kept, so a recreated view shows the old list until the
        // device moves past RESEARCH_DISTANCE.
        mMapView = null;
        mAMap = null;
        super.onDestroyView();
    }

    @Override
    public void setPaused(Boolean paused) {
        super.setPaused(paused);
        // equals on Boolean.FALSE treats a null argument as not resumed, without unboxing it.
        if (Boolean.FALSE.equals(paused)) {
            RefreshEvent.postRefresh();//让定位服务重发当前位置
        }
    }

    /**
     * 接收定位数据：首次定位时移动地图视角，离上次搜索点较远时重新搜索附近地点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationInfo l) {
        AMapLocation location = l.getLocation();
        if (location == null || mAMap == null) {
            return;
        }
        if (l.getDistrict() != null && !l.getDistrict().isEmpty()) {
            mCity = l.getDistrict();// 定位服务把城市名放在 district 里
        }
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        // Only the first fix after the view is created moves the camera, at zoom level 15; later
        // fixes leave the user's panning alone.
        if (isFirstLoc) {
            isFirstLoc = false;
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15));
        }
        // Example: with a search made at point A, a fix 150 m from A keeps the list, while one 250
        // m away searches again around the new fix.
        if (mSearchPoint == null || AMapUtils.calculateLineDistance(here,
                new LatLng(mSearchPoint.getLatitude(), mSearchPoint.getLongitude())) > RESEARCH_DISTANCE) {
            searchNearby(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    private void searchNearby(final LatLonPoint center) {
        // The point is stored before the asynchronous search starts, so the listener's identity
        // check discards results from any earlier, slower search.
        mSearchPoint = center;
        PoiSearch.Query query = new PoiSearch.Query("", SEARCH_TYPES, "");
        // Nearest first, and only the first page of 20 places is requested, so the list holds at
        // most 20 rows.
        query.setDistanceSort(true);//按距离排序
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setBound(new PoiSearch.SearchBound(center, SEARCH_RADIUS));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int resultCode) {
                // 只用最近一次搜索的结果
                if (resultCode != 1000 || center != mSearchPoint || !isAdded()
                        || result == null || result.getPois() == null) {
                    return;
                }
                mGrids.clear();
                for (PoiItem item : result.getPois()) {
                    LatLonPoint point = item.getLatLonPoint();
                    Grid grid = new Grid(item.getTitle(), item.getSnippet(), point.getLatitude(), point.getLongitude());
                    mGrids.add(grid);
                    // Each lookup runs from the search centre, not from the latest fix, and is
                    // given the adapter so it can notify the list when its row's route arrives.
                    RouteSearcher.getInstance().walkRoute(getContext(), grid, center, point, mAdapter, null);
                }
                // Notified at once, so the rows appear with the pending distance text before any
                // route result has come back.
                mAdapter.notifyDataSetChanged();
                if (mGrids.isEmpty() && getView() != null) {// 已定位，但附近没有地点
                    ((TextView) getView().findViewById(R.id.mainmap_empty)).setText(R.string.mainmap_none);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * 在全屏地图上显示一个地点，标题为所在城市
     */
    private void showOnMap(Grid grid) {
        Intent intent = new Intent(getActivity(), BaseMapActivity.class);
        // BaseMapActivity receives latitude under "y" and longitude under "x". mCity is still
        // empty if no fix with a district has arrived yet.
        intent.putExtra("y", grid.getLatitude());
        intent.putExtra("x", grid.getLongitude());
        intent.putExtra("city", mCity);
        startActivity(intent);
    }

    private class PlaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mGrids.size();
        }

        @Override
        public Object getItem(int position) {
            return mGrids.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainmap_place, parent, false);
            final Grid grid = mGrids.get(position);
            ((TextView) view.findViewById(R.id.mainmap_place_name)).setText(grid.getName());
            ((TextView) view.findViewById(R.id.mainmap_place_address)).setText(grid.getAddress());
            ((TextView) view.findViewById(R.id.mainmap_place_distance)).setText(grid.getDistanceText() != null
                    ? grid.getDistanceText() : parent.getContext().getString(R.string.mainmap_route_pending));
            // The listener is set again on every bind, so a recycled row's map button always opens
            // the place it now shows.
            view.findViewById(R.id.mainmap_place_map).setOnClickListener(v -> showOnMap(grid));
            return view;
        }
    }
}
