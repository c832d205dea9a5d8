package unnamed;

import android.app.Activity;

import com.bridetra.platform.single.callback.DKInitializedCallBack;
import com.bridetra.platform.single.competition.CompetitionController;
import com.cyledor.watertwo_cyledor.ActivitySkuCyledor;

/**
 * The app's glue to the competition SDK: start initializes it and tells the engine when it is
 * ready; stop releases what the SDK holds.
 */
public class SdkManager {

	private final Activity activity;

	public SdkManager(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		CompetitionController controller = CompetitionController.getInstance();
		controller.setInitCallback(new DKInitializedCallBack() {
			@Override
			public void onInitialized() {
				ActivitySkuCyledor.postToUiThread();
			}
		});
		controller.initSdk(activity);
	}

	public void stop() {
		CompetitionController.getInstance().exitSdk(activity);
	}
}
