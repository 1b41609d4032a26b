// Stand-in for the app's server (which cannot be had): one HTTP "action" handler. Each area file
// (AccountActions, MainActions, ...) registers its handlers in the server's action map.
package com.lanrono.stub.server;

public interface Action {

    /**
     * Computes the answer's Data from the call (its data JSON and the stored state). Throwing
     * Refused answers Success false with the message as Msg.
     */
    Object run(Call call) throws Refused;

    /** An action's refusal: answered as Success false, Msg = the message. */
    class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }
}
