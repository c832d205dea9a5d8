package com.bridetra.platform.single.callback;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * How the SDK shows results (DATA: only to the game's listener; POPUP: in its own dialogs too) and
 * which of its functions are on.
 */
public class DKPlatformSettings {

    public enum SdkMode { DATA, POPUP }

    private final SdkMode sdkMode;
    private final Set<String> enabledFunctions;

    public DKPlatformSettings(SdkMode sdkMode, String... enabledFunctions) {
        this.sdkMode = sdkMode;
        this.enabledFunctions = new HashSet<String>(Arrays.asList(enabledFunctions));
    }

    public SdkMode getSdkMode() {
        return sdkMode;
    }

    public boolean isFunctionEnabled(String key) {
        return enabledFunctions.contains(key);
    }
}
