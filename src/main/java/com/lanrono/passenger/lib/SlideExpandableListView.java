/*
 * ListView that wraps every adapter it is given in a SlideExpandableListAdapter with the default
 * view ids. It delegates collapsing and saved-state handling to that wrapper, so which row is open
 * survives a state save and restore together with the normal list state.
 */
package com.lanrono.passenger.lib;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

class SlideExpandableListView extends ListView {
    /**
     * Null until setAdapter runs. collapse treats null as nothing open, but save and restore use
     * this field directly, so an adapter must be set before either happens.
     */
    private SlideExpandableListAdapter adapter;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Collapse a list item if one is opened
     * 
     * @return true if a list item has been collapsed
     */
    public boolean collapse() {
        return adapter != null?adapter.collapseLastOpen():false;
    }

    /**
     * Calling this method will expand a list item if the expandable view can be found by a call to
     * {@link SlideExpandableListAdapter#getExpandToggleButton(View)}.performClick();
     */
    public void enableExpandOnItemClick() {
        // A row click is turned into a click on that row's toggle button, so the adapter's own
        // toggle handling performs the expansion.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((SlideExpandableListAdapter) getAdapter()).getExpandToggleButton(view).performClick();
            }
        });
    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a state the adapter produced is split; any other Parcelable goes unchanged to
        // ListView.
        if( !(state instanceof SlideExpandableListAdapter.SavedState) ) {
            super.onRestoreInstanceState(state);
        } else {
            com.lanrono.passenger.lib.AbstractSlideExpandableListAdapter.SavedState ss = (com.lanrono.passenger.lib.AbstractSlideExpandableListAdapter.SavedState) state;
            // The ListView part is restored from the nested super state before the adapter
            // restores which item was open.
            super.onRestoreInstanceState(ss.getSuperState());
            adapter.onRestoreInstanceState(ss);
        }

    }

    /* (non-Javadoc)
     * @see android.widget.AbsListView#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // The adapter wraps the ListView's own state with its expansion state, which
        // onRestoreInstanceState later unwraps.
        return adapter.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        this.adapter = new SlideExpandableListAdapter(adapter);
        super.setAdapter(this.adapter);
    }
}
