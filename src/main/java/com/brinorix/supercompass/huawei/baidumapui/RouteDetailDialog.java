/*
 * Shows a one-button alert dialog listing a Grid's coordinates, name, address and distance text,
 * followed by a travel-time line prefixed with a label for the grid's travel mode.
 */
package com.brinorix.supercompass.huawei.baidumapui;

import android.app.AlertDialog;
import android.content.Context;

import com.brinorix.supercompass.huawei.R;

import java.util.Locale;

public class RouteDetailDialog {
    public static void showDetail(Context context, Grid grid) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("详情");
        // Splits the duration into whole hours (÷3600) and leftover whole minutes, leaving out a
        // zero part, so 3725 gives 1小时2分钟 (3725/3600 = 1, 3725%3600 = 125, 125/60 = 2).
        StringBuilder str = new StringBuilder().append(grid.getDuration()/3600 > 0 ? grid.getDuration()/3600+"小时" : "")
                .append(grid.getDuration()%3600/60 > 0 ? grid.getDuration()%3600/60+"分钟" : "");
        // A duration under one minute, including zero, would leave the line empty, so it shows 1分钟
        // instead.
        if (str.toString().equals("")) str.append("1分钟");
        switch (grid.getTravelMode()){
            case BIKE:str.insert(0,"骑行：");break;
            case DRIVE:str.insert(0,"驾车：");break;
            // WALK and any other mode share the walking label.
            case WALK:default:str.insert(0,"步行：");break;
        }
        alertDialog.setMessage(String.format(Locale.SIMPLIFIED_CHINESE,
                "经度：%f\n纬度：%f\n地名：%s\n地址：%s\n距离：%s\n%s",
                grid.getLongitude(),grid.getLatitude(),grid.getName(),grid.getAddress(),grid.getDistanceText(), str.toString()));
        alertDialog.setPositiveButton(R.string.ok, null);
        alertDialog.create().show();
    }
}
