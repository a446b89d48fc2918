package menu;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennenia.shoot.the.bottle.R;
import util.AppUtils;

/**
 * The drawer's items, keyed by item id. A tap on a row calls onItemClick with its id, which marks
 * the row selected. Offline, the rows that need the network are dimmed (they stay tappable).
 */
public class MenuAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Keyed by item id. Positions follow SparseArray's ascending key order.
     */
    private final SparseArray<MenuAd> items;
    /**
     * -1 until a row is selected, so no row is highlighted at first unless an item uses id -1.
     */
    private int selectedId = -1;

    @SuppressWarnings("unchecked")
    public MenuAdapter(Context context, SparseArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuAd getItem(int position) {
        return items.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id, not the position.
        return items.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView. Every attribute below is set each
        // time, so nothing from the previous item remains.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final int itemId = items.keyAt(position);
        MenuAd item = items.valueAt(position);
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setCompoundDrawablePadding(24);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(32, 24, 32, 24);
        row.setTextColor(ContextCompat.getColor(context, R.color.applib_menu_text));
        row.setBackgroundColor(itemId == selectedId ? ContextCompat.getColor(context, R.color.applib_menu_selected)
                : Color.TRANSPARENT);
        // Half opacity offline unless the item is forceOffline. The click listener is still set.
        row.setAlpha(item.isForceOffline() || AppUtils.isOnline(context) ? 1f : 0.5f);
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onItemClick(itemId);
            }
        });
        return row;
    }

    /**
     * Subclasses act on the tap here and should call super to keep the selection highlight.
     */
    public void onItemClick(int itemId) {
        setSelection(itemId);
    }

    public void setSelection(int itemId) {
        selectedId = itemId;
        // Redraws the rows so the highlight moves to the new item.
        notifyDataSetChanged();
    }
}
