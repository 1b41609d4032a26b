/*
 * Tells the base adapter where the toggle button and the expandable area sit in each row, using
 * the view ids given at construction. The one-argument constructor uses
 * R.id.expandable_toggle_button and R.id.expandable.
 */
package com.lanrono.passenger.lib;

import android.view.View;
import android.widget.ListAdapter;

import com.lanrono.passenger.R;

public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter{
    private int item;
	private int expandable_view_id;
    public SlideExpandableListAdapter(ListAdapter wrapped) {
        this(wrapped, R.id.expandable_toggle_button, R.id.expandable);
    }
    public SlideExpandableListAdapter(ListAdapter wrapped, int item, int expandable) {
        super(wrapped);
        this.item = item;
        this.expandable_view_id = expandable;
    }
	@Override
	public View getExpandToggleButton(View item_view) {
		// Returns null when the row has no view with this id.
		return item_view.findViewById(this.item);
	}
	@Override
	public View getExpandableView(View item_view) {
		return item_view.findViewById(this.expandable_view_id);
	}
}
