// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): a small working
// replacement over android.app.AlertDialog with the builder calls the app makes (title, content,
// positive/negative buttons with a ButtonCallback, a list of items, a progress bar).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;

    /** Set for a progress dialog. */
    private ProgressBar mProgressBar;

    /** "progress/max" under the bar, when asked for. */
    private TextView mProgressLabel;

    /** Runs the callback of the button pressed; the dialog then closes. */
    private final DialogInterface.OnClickListener mButtonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onButton(which == BUTTON_POSITIVE ? DialogAction.POSITIVE : DialogAction.NEGATIVE);
        }
    };

    protected MaterialDialog(final Builder builder) {
        super(builder.context, builder.theme.style);
        mBuilder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.items != null) {
            ListView list = new ListView(builder.context);
            list.setAdapter(new ArrayAdapter<CharSequence>(builder.context,
                    android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    if (builder.listCallback != null) {
                        builder.listCallback.onSelection(MaterialDialog.this, view, position, builder.items[position]);
                    }
                }
            });
            setView(list);
        } else if (builder.progress) {
            int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(builder.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding / 2, padding, padding / 2);
            if (builder.progressIndeterminate) {
                mProgressBar = new ProgressBar(builder.context);
                mProgressBar.setIndeterminate(true);
            } else {
                mProgressBar = new ProgressBar(builder.context, null, android.R.attr.progressBarStyleHorizontal);
                mProgressBar.setMax(builder.progressMax);
            }
            layout.addView(mProgressBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (builder.showMinMax && !builder.progressIndeterminate) {
                mProgressLabel = new TextView(builder.context);
                layout.addView(mProgressLabel);
            }
            setView(layout);
            setProgress(0);
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        if (!isEmpty(builder.positiveText)) {
            setButton(BUTTON_POSITIVE, builder.positiveText, mButtonListener);
        }
        if (!isEmpty(builder.negativeText)) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, mButtonListener);
        }
    }

    public final Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Sets the text of a button, also on a dialog already shown; a button that was not there
     * appears, one given no text goes away.
     */
    public void setActionButton(final DialogAction which, CharSequence text) {
        int id = which == DialogAction.POSITIVE ? BUTTON_POSITIVE : BUTTON_NEGATIVE;
        Button button = getButton(id);
        if (button == null) {
            // not created yet: the button is laid out when the dialog is
            setButton(id, text, mButtonListener);
            return;
        }
        button.setText(text);
        if (isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        // the button row is hidden when the dialog was made without buttons
        for (ViewParent p = button.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).getVisibility() == View.GONE) {
                ((View) p).setVisibility(View.VISIBLE);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(which);
                dismiss();
            }
        });
    }

    /**
     * Moves the bar of a progress dialog (built with Builder.progress) to progress.
     */
    public final void setProgress(int progress) {
        if (mProgressBar == null) {
            throw new IllegalStateException("not a progress dialog");
        }
        mProgressBar.setProgress(progress);
        if (mProgressLabel != null) {
            mProgressLabel.setText(mProgressBar.getProgress() + "/" + mProgressBar.getMax());
        }
    }

    private void onButton(DialogAction which) {
        if (mBuilder.callback == null) {
            return;
        }
        if (which == DialogAction.POSITIVE) {
            mBuilder.callback.onPositive(this);
        } else {
            mBuilder.callback.onNegative(this);
        }
    }

    private static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Called when a button is pressed. Each method does nothing by default: the dialog closes
     * either way, so override only the buttons that do something.
     */
    public static abstract class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /**
     * Called with the list item picked (which is its index); the dialog closes.
     */
    public interface ListCallback {

        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {

        protected final Context context;

        protected Theme theme = Theme.LIGHT;

        protected CharSequence title;

        protected CharSequence content;

        protected CharSequence positiveText;

        protected CharSequence negativeText;

        protected boolean cancelable = true;

        protected CharSequence[] items;

        protected ListCallback listCallback;

        protected ButtonCallback callback;

        protected boolean progress;

        protected boolean progressIndeterminate;

        protected int progressMax;

        protected boolean showMinMax;

        /** The dialog built from this builder, once built. */
        private MaterialDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        /** false: neither the back key nor a touch outside closes the dialog. */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Makes a progress dialog: a spinning one (indeterminate), or a bar from 0 to max,
         * with "progress/max" under it when showMinMax.
         */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.progressIndeterminate = indeterminate;
            this.progressMax = max;
            this.showMinMax = showMinMax;
            return this;
        }

        /**
         * The dialog of this builder: made on the first call, the same one afterwards (so a
         * caller can ask whether the dialog it showed is still showing, and close it).
         */
        public MaterialDialog build() {
            if (dialog == null) {
                dialog = new MaterialDialog(this);
            }
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog d = build();
            d.show();
            return d;
        }
    }
}
