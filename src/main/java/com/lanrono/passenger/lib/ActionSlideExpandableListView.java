/*
 * Extends the slide-expandable list so that chosen child views inside each row report their clicks
 * to one listener, along with the row view and its position. setAdapter wraps the caller's adapter
 * in a WrapperListAdapterImpl. The parent's setAdapter then wraps that again in a
 * SlideExpandableListAdapter, so rows are built by the caller's adapter and pass through both
 * layers.
 */
package com.lanrono.passenger.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView {
    public interface OnActionClickListener {
        public void onClick(View itemView, View clickedView, int position);
    }

    /**
     * Read on every getView, so it only affects rows built or rebound after setItemActionListener
     * runs; null means no handlers are attached.
     */
    int[] buttonIds = null;
    OnActionClickListener listener;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new WrapperListAdapterImpl(adapter) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The click handler is set again each time a recycled row is rebound, so a click
                // always reports the position the row currently shows, not the one it was created
                // for.
                final View itemView = wrapped.getView(position, convertView, parent);
                if (buttonIds != null && itemView != null) {
                    for (int id : buttonIds) {
                        View v = itemView.findViewById(id);
                        if (v != null) {
                            v.findViewById(id).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onClick(itemView, v, position);
                                    }
                                }
                            });
                        }
                    }
                }
                return itemView;
            }
        });
    }

    /**
     * The listener field is read only at click time, so replacing it takes effect at once even on
     * rows that are already shown.
     */
    public void setItemActionListener(OnActionClickListener listener, int... otherViewIds) {
        this.listener = listener;
        this.buttonIds = otherViewIds;
    }

}
