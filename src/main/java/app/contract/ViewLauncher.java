/*
 * Contract for showing a view for an Item, with a listener that receives update and selection
 * callbacks carrying a position.
 */
package app.contract;

import android.content.Context;

import app.model.Item;

public interface ViewLauncher {
    void show(Context context, Item item, ViewListener listener);

    interface ViewListener {
        void onUpdate(Item item, int position);

        void onUpdate(Item item, int position, String extra);

        void onSelect(Item item, int position);
    }
}
