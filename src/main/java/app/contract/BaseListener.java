/*
 * Supplies an empty onSelect, so subclasses need implement only onUpdate.
 */
package app.contract;

import app.model.Item;

public abstract class BaseListener implements ViewLauncher.ViewListener {

    @Override
    public void onSelect(Item item, int index) {
    }
}
