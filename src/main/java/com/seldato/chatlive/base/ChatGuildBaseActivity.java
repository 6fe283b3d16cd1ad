package com.seldato.chatlive.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.registguide.viewmodel.GetGuildProgressReqBean;
import com.seldato.chatlive.registguide.viewmodel.GuildProgressViewModel;

/**
 * Base of the registration guide steps. It owns the progress ViewModel and hands its results
 * to the step: the loaded progress, a load error, the result of committing a step, and a commit
 * error.
 */
public abstract class ChatGuildBaseActivity extends ChatBaseActivity {
    protected GuildProgressViewModel progressViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, which already runs the step's initViews and applyImmerse.
        progressViewModel = ViewModelProviders.of(this).get(GuildProgressViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void applyImmerse() {
        progressViewModel.progress.observe(this, this::onProgressChanged);
        progressViewModel.progressError.observe(this, this::onHintChanged);
        progressViewModel.updateResult.observe(this, this::onModelChanged);
        progressViewModel.updateError.observe(this, this::onTitleChanged);
    }

    public abstract void onProgressChanged(GetGuildProgressReqBean data);

    public abstract void onHintChanged(String message);

    public abstract void onModelChanged(BaseModel data);

    public abstract void onTitleChanged(String title);
}
