/*
 * Callback contract through which the password keyboard hands its result back to the caller.
 */
package com.galdara.inputpasswdlib.extInterface;

import android.os.Bundle;

public interface ExtPKBRecall {

    /**
     * 10010 with "encry_data" in the bundle on success, 0 and a null bundle when closed.
     */
    interface CommonResultRecall {
        void comonResult(int resultCode, Bundle data);
    }
}
