/*
 * Receives each new drawable level, 0 to 10000, from ProgressDrawable.
 */
package com.lanrono.passenger.adapter;

interface ProgressListener {
    void setLevel(int level);
}
