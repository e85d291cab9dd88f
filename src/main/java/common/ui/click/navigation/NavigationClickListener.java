package common.ui.click.navigation;

import android.app.Activity;
import android.view.View;

/**
 * Toolbar navigation: closes the activity it was made for.
 */
public class NavigationClickListener implements View.OnClickListener {

    private final Activity mActivity;

    public NavigationClickListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
