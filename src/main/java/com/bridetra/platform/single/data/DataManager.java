package com.bridetra.platform.single.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.platform.single.bean.RankData;
import com.bridetra.platform.single.user.UserInfo;
import com.bridetra.platform.single.util.PreferenceUtil;

/**
 * Keeps the signed-in players (by account type) and their ranking nicknames in the SDK's
 * preferences.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    private SharedPreferences preferences;

    public static DataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(PreferenceUtil.NAME, Context.MODE_PRIVATE);
    }

    /** The player signed in under that account type, or null when there is none. */
    public UserInfo getUserInfo(int type) {
        String userId = preferences.getString("dk_user_id_" + type, null);
        return userId == null ? null
                : new UserInfo(userId, preferences.getString("dk_session_id_" + type, null));
    }

    public void saveUserInfo(int type, UserInfo userInfo) {
        preferences.edit().putString("dk_user_id_" + type, userInfo.getUserId())
                .putString("dk_session_id_" + type, userInfo.getSessionId()).commit();
    }

    public void saveRankData(RankData data) {
        preferences.edit().putString("dk_nickname_" + data.getUserId(), data.getNickName()).commit();
    }

    /** The player's ranking entry, or null while the player has no nickname. */
    public RankData getRankData(String userId) {
        String nickName = preferences.getString("dk_nickname_" + userId, null);
        if (nickName == null) {
            return null;
        }
        RankData data = new RankData();
        data.setUserId(userId);
        data.setNickName(nickName);
        return data;
    }
}
