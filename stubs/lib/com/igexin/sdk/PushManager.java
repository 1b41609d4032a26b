// Stand-in for the Getui push SDK (com.igexin.sdk). There is no push service behind it: it keeps
// the state the app sets (started, alias bound, receipts sent) and answers from it. Push payloads
// reach the app's own receivers as intents from the host, so this class delivers nothing itself.
package com.igexin.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    private static PushManager sInstance;

    /** Set by initialize: the push service runs for this application. */
    private Context mContext;

    /** The alias this phone is bound to, or null. */
    private String mAlias;

    /** "taskid/messageid" of each message already answered with a receipt. */
    private final Set<String> mFeedback = new HashSet<String>();

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Starts the push service for this app.
     */
    public synchronized void initialize(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Binds this phone to an alias (the app uses the user id), so pushes to that alias reach it.
     * False while the service is not started (the callers retry later) or with no alias.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (mContext == null || alias == null || alias.trim().length() == 0) {
            return false;
        }
        mAlias = alias;
        return true;
    }

    /**
     * Unbinds the alias; isSelf true unbinds only this phone (here there is only this phone).
     * False when the phone is not bound to that alias.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(mAlias)) {
            return false;
        }
        mAlias = null;
        return true;
    }

    /**
     * Sends the receipt for a pass-through message (actionid 90001-90999 are the app's own).
     * False when the message has no ids or was answered already.
     */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (taskid == null || messageid == null || actionid < 90001 || actionid > 90999) {
            return false;
        }
        return mFeedback.add(taskid + "/" + messageid);
    }
}
