/*
 * Builds one list row per CheckItem, with the row's color, result label and action button chosen
 * by the item's result. Rows are recycled through a ViewHolder kept in each row's tag, so every
 * bind must reset each color, visibility and text it can change. Failed items show a button.
 * Depending on the item's action, a click either opens permission settings through
 * PermissionSettingsLauncher or shows the item's message in a dialog.
 */
package com.brinorix.supercompass.huawei.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinorix.supercompass.huawei.R;
import com.brinorix.supercompass.huawei.model.CheckItem;
import com.brinorix.supercompass.huawei.util.PermissionSettingsLauncher;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {

    Context context;
    /**
     * Kept as the caller's list, not copied, so getCount and getItem read it live, and a position
     * indexes straight into it.
     */
    List<CheckItem> items;

    public CheckListAdapter(Context ctx, List<CheckItem> items) {
        this.context = ctx;
        this.items = items;
    }

    /**
     * Caches the five child views of a row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView indexText;
        TextView nameText;
        Button gotoButton;
        TextView resultText;
        RelativeLayout layout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CheckItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowview;

        // A null convertView means there is no row to recycle. A new row is then inflated from
        // item_check without a parent, and its views are looked up once and stored in the tag.
        // Otherwise the tag set here is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            rowview = LayoutInflater.from(context).inflate(
                    R.layout.item_check, null, false);
            holder.indexText = (TextView) rowview.findViewById(R.id.tv_itemsIndex);
            holder.nameText = (TextView) rowview.findViewById(R.id.tv_itemname);
            holder.gotoButton = (Button) rowview.findViewById(R.id.btn_goto);
            holder.resultText = (TextView) rowview.findViewById(R.id.tv_result);
            holder.layout = (RelativeLayout) rowview.findViewById(R.id.rl_bng);
            rowview.setTag(holder);
        } else {
            rowview = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        final CheckItem item = getItem(position);
        // The index is the zero-based position plus a dot, so the first row reads "0.".
        holder.indexText.setText(position + ".");
        holder.nameText.setText(item.getName());
        // A recycled row may still carry white or black text from a FAIL or unstarted item, so
        // dark gray is restored before the result branch overrides it.
        holder.indexText.setTextColor(Color.DKGRAY);
        holder.nameText.setTextColor(Color.DKGRAY);
        holder.resultText.setTextColor(Color.DKGRAY);
        // Switching on the result needs a non-null ResultType; a null result throws
        // NullPointerException.
        switch (item.getResult()) {
            case FAIL:
                // 红色背景，显示处理按钮，白色字体
                holder.gotoButton.setVisibility(View.VISIBLE);
                holder.resultText.setVisibility(View.GONE);
                holder.layout.setBackgroundColor(Color.RED);
                // The button label follows the action; an item with ActionType.NONE gets no new
                // label here.
                if (item.getAction() == CheckItem.ActionType.DISPLAYTIP) {
                    holder.gotoButton.setText(
                            "提示");
                } else if (item.getAction() == CheckItem.ActionType.GOTOPERMISSION) {
                    holder.gotoButton.setText(
                            "去开启");
                }
                holder.indexText.setTextColor(Color.WHITE);
                holder.nameText.setTextColor(Color.WHITE);
                holder.resultText.setTextColor(Color.WHITE);
                break;

            case PASS:
                // 绿色背景，隐藏处理按钮，显示通过，深灰色字体
                holder.gotoButton.setVisibility(View.GONE);
                holder.resultText.setText("通过");
                holder.resultText.setVisibility(View.VISIBLE);
                holder.layout.setBackgroundColor(Color.GREEN);
                break;

            case NONE:
                // 黄色背景，隐藏处理按钮，显示不涉及，深灰色字体
                holder.gotoButton.setVisibility(View.GONE);
                holder.resultText.setVisibility(View.VISIBLE);
                holder.resultText.setText("不涉及");
                holder.layout.setBackgroundColor(Color.YELLOW);
                break;

            // Covers NOTSTART, the only ResultType not handled above, drawn on white with black
            // text.
            default:
                holder.gotoButton.setVisibility(View.GONE);
                holder.resultText.setVisibility(View.VISIBLE);
                holder.resultText.setText("未进行");
                holder.layout.setBackgroundColor(Color.WHITE);
                holder.indexText.setTextColor(Color.BLACK);
                holder.nameText.setTextColor(Color.BLACK);
                holder.resultText.setTextColor(Color.BLACK);
                break;

        }
        // The listener is replaced on every bind, so it captures this position's item and not the
        // item the recycled row showed before. Only FAIL rows make the button visible.
        holder.gotoButton.setOnClickListener(v -> {
            switch (item.getAction()) {
                // Opens the permission screen. DISPLAYTIP shows the item's message in a dialog
                // whose single OK button just dismisses it, and NONE does nothing.
                case GOTOPERMISSION:
                    new PermissionSettingsLauncher(context).launch();
                    break;
                case DISPLAYTIP:
                    new AlertDialog.Builder(context)
                            .setTitle(
                                    "提示")
                            .setMessage(item.getMessage()).setPositiveButton("OK", null).create()
                            .show();
                    break;
                default:
                    break;
            }
        });
        return rowview;
    }
}
