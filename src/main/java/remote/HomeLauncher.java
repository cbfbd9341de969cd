package remote;

import android.content.Context;
import android.content.Intent;

/**
 * Goes to the home screen (the launcher), as the "go home" voice command asks.
 */
public final class HomeLauncher {

    public static final HomeLauncher instance = new HomeLauncher();

    private HomeLauncher() {
    }

    public void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
