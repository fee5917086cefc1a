/*
 * Shows a page when the appgrade kill switch is triggered. If the launching intent carries a URL,
 * it is loaded in a WebView with JavaScript enabled. Otherwise a kill-switch command is built,
 * registered on the migration campaign executor as its last command, and the appgrade executor is
 * run. Each lifecycle callback goes first to a controller fetched lazily from the campaign
 * executor, and then to the superclass. The nested factory puts the URL under the same extra key
 * that onCreate reads.
 */
package com.amazon.mShop.appgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.amazon.mShop.appgrade.R;
import com.amazon.mShop.appgrade.engine.CommandType;
import com.amazon.mShop.appgrade.engine.KillSwitchCommand;
import com.amazon.mShop.appgrade.executor.AppgradeExecutor;
import com.amazon.mShop.appgrade.executor.MigrationCampaignExecutor;
import com.amazon.mShop.appgrade.infrastructure.CompositionRoot;
import com.amazon.mShop.appgrade.ui.controller.Controller;

/**
 * A simple activity for displaying a WebView that shows up when the appgrade kill switch is closed.
 * Without a URL it runs the kill switch command through the appgrade executor instead.
 */
public class AppgradeKillSwitchActivity extends Activity {
    /**
     * Both executors are resolved from the composition root when the instance is constructed, so
     * they exist before onCreate runs.
     */
    private final AppgradeExecutor appgradeExecutor = CompositionRoot.getInstance().resolve();
    private final MigrationCampaignExecutor campaignExecutor = CompositionRoot.getInstance().resolveMigrationCampaignExecutor();
    private WebView webView;
    private Controller controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The controller is handed this activity before either branch below runs, so it holds the
        // activity on the URL path and on the executor path alike.
        this.getController().onCreate(this);

        // This key must match the one written by IntentFactory.createIntent.
        final String url = getIntent().getStringExtra("killSwitchWebviewUrl");
        // Only a missing extra, which yields null, selects the executor path.
        if (url != null) {
            renderKillSwitch(url);
        } else {
            executeKillSwitchAppgrade();
        }
    }

    private void renderKillSwitch(final String url) {
        setContentView(R.layout.appgrade_killswitch_layout);
        webView = (WebView) findViewById(R.id.appgrade_kill_switch_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on before loadUrl, so scripts on the first page loaded can run.
        webSettings.setJavaScriptEnabled(true);        // Enable Javascript

        webView.loadUrl(url);
    }

    private void executeKillSwitchAppgrade() {
        // The command gets this activity and the same controller that this activity's lifecycle
        // callbacks use.
        final KillSwitchCommand command = new KillSwitchCommand("", CommandType.KILL_SWITCH_WEB_VIEW, this, null, this.getController());
        // The command is registered before execute() is called, so it is in place when execution
        // starts.
        campaignExecutor.setKillSwitchToLastCommand(command);
        appgradeExecutor.execute();
    }

    @Override
    protected void onStart() {
        this.getController().onStart();
        super.onStart();
    }

    @Override
    protected void onResume() {
        this.getController().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.getController().onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        this.getController().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        this.getController().onStop();
        super.onStop();
    }

    /**
     * The first call, from onCreate, caches the campaign executor's controller. Nothing resets it,
     * so the same controller serves this instance for its whole life.
     */
    private Controller getController() {
        if (controller == null) {
            controller = campaignExecutor.getController();
        }
        return controller;
    }

    /**
     * An IntentFactory for an AppgradeKillSwitchActivity
     */
    public static class IntentFactory {

        private final Context context;

        public IntentFactory(final Context context) {
            this.context = context;
        }

        public Intent createIntent(final String url) {
            final Intent intent = new Intent(context, AppgradeKillSwitchActivity.class);
            intent.putExtra("killSwitchWebviewUrl", url);
            // CLEAR_TASK together with NEW_TASK clears the target task first, so this page becomes
            // the only activity in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        }
    }

}
