package com.seldato.chatlive.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A see-through screen that shows the rating dialog for a call partner and closes with it. It can
 * be started from any context, including the application's.
 */
public class GlobalCommentDialogActivity extends FragmentActivity {
    private static final String EXTRA_TARGET_ID = "target_id";

    public static void start(Context context, int targetId) {
        Intent intent = new Intent(context, GlobalCommentDialogActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserCommentLabelDialog dialog = new UserCommentLabelDialog(this);
        dialog.setOnDismissListener(d -> finish());
        dialog.showForUser(getIntent().getIntExtra(EXTRA_TARGET_ID, 0));
    }
}
