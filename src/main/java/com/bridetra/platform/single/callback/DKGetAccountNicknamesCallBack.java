package com.bridetra.platform.single.callback;

import java.util.ArrayList;

public interface DKGetAccountNicknamesCallBack {

    /** The nicknames in the order of the account list; null where an account has none. */
    void onNicknames(ArrayList<String> nicknames);

    void onFailed(int errorCode);
}
