/*
 * Callback reporting success with an untyped result, or an error as ErrorMsg.
 */
package com.seldefen.sdk.modules.verifind.utility;

import com.seldefen.sdk.ui.ErrorMsg;

public interface MyCallback {
    void onSuccess(Object data);

    void onError(ErrorMsg errorMsg);
}
