package com.bridetra.platform.single.callback;

import com.bridetra.platform.single.bean.DKAccountInfo;

public interface DKAccountInitCallBack {

    /** account is null when the sign-in failed. */
    void onAccountInit(DKAccountInfo account);
}
