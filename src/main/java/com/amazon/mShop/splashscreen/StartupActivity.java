/*
 * Creation records startup timing, then asks the startup sequence executor whether it can service
 * this activity: if so, the executor starts the home flow and the splash layout is shown; if not,
 * the activity finishes. The launch intent is classified by the target component's class name, and
 * that type drives the network policy. Only the HOME type adds the HTML gateway URL to the
 * whitelist. BACK unlocks the startup activity in the executor before the default handling runs.
 */
package com.amazon.mShop.splashscreen;

import android.os.Bundle;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.net.NetworkAccessManager;
import com.amazon.mShop.net.NetworkAccessPolicy;
import com.amazon.mShop.net.NetworkAccessPolicyProvider;
import com.amazon.mShop.startup.BaseActivity;
import com.amazon.mShop.startup.latency.UserStartupTimeDetector;
import com.amazon.mShop.startup.sequence.api.StartupIntentType;
import com.amazon.mShop.startup.sequence.api.StartupIntentTypeSupplier;
import com.amazon.mShop.startup.sequence.api.StartupSequenceExecutor;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.NonDisplayed;
import com.amazon.platform.service.ShopKitProvider;

import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Startup activity that hands control to the startup sequence and shows the splash screen,
 * or finishes right away when the sequence cannot service it.
 */
public class StartupActivity extends BaseActivity implements NetworkAccessPolicyProvider, StartupIntentTypeSupplier, NonDisplayed {

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        // Marked before super.onCreate so the measured time includes framework setup.
        UserStartupTimeDetector.getInstance().markActivityCreateTime();
        EventLogger.Event event = ShopKitProvider.getService(StartupLatencyLogger.class).start("StartupActivity.onCreate");
        super.onCreate( savedInstanceState );
        StartupSequenceExecutor sse = StartupSequenceProvider.getSequenceExecutor();
        if ( sse.canServiceCurrentStartupActivity( this ) ) {
            sse.onStartHomeActivity( this );
            loadSplashScreen();
        } else {
            finish();
        }
        // Reached on both branches, so the latency event is always closed.
        event.end();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ShopKitProvider.getService(StartupLatencyLogger.class).mark("StartupActivity.onResume");
    }

    private void loadSplashScreen() {
        setContentView( R.layout.splash_screen );
        ShopKitProvider.getService(StartupLatencyLogger.class).mark("StartupActivity.loadSplashScreen");
    }

    @Override
    public void onBackPressed() {
        // Unlock the startup activity before handing BACK to the default handling
        StartupSequenceExecutor sse = StartupSequenceProvider.getSequenceExecutor();
        sse.unlockStartupActivity(true);
        super.onBackPressed();
    }

	@Override
	public StartupIntentType getStartupIntentType() {
	  String className = getIntent().getComponent().getClassName();
	  getIntent().getAction();
	  
	  // The AIV suffix is tested first, so a name that ends with both suffixes resolves to AIV.
	  if( className.endsWith(getString(R.string.manifest_aiv_launcher_name)) ) {
		  return StartupIntentType.AIV;
	  } else if (className.endsWith("PublicUrlActivity")){
		  return StartupIntentType.PUBLIC_URL;
	  } else {
		  return StartupIntentType.HOME;
	  }

	}
	
	@Override 
	public NetworkAccessPolicy getNetworkAccessPolicy(){
		// For AIV or PUBLIC_URL this set stays empty, leaving only the default whitelist.
		final Set<String> whitelist = new HashSet<String>();
		
		if(getStartupIntentType() == StartupIntentType.HOME){
			whitelist.add(ActivityUtils.getHTMLGatewayUrl(null));
		}
		
		NetworkAccessPolicy policy = new StartupNetworkAccessPolicy(whitelist); 
		return policy;
	}

	private final static class StartupNetworkAccessPolicy implements NetworkAccessPolicy {
		private final Set<String> mWhitelist = new HashSet<String> ();
		
		StartupNetworkAccessPolicy(Collection<String> whitelist){
			// The entries are copied into this policy's own set, so later changes to the caller's
			// collection do not alter it.
			mWhitelist.addAll(whitelist);
		}
		
		@Override
		public boolean isNetworkingAllowed(URI uri) {
			// The whole URI string must match a whitelist entry exactly, while the default
			// whitelist is checked against the path alone.
			return mWhitelist.contains(uri.toString()) || 
					NetworkAccessManager.DEFAULT_WHITELIST.contains(uri.getPath());
		}
	}

}
