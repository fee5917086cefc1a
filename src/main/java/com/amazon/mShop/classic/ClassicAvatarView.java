/*
 * Circular avatar image shown in the classic navigation menu header. On attach it sets up
 * services, a click handler and a Picasso target once, then registers for user changes; sign-in,
 * sign-out and update events show or hide the view and reload the image. The image URL is either
 * the stored avatar URL or one built from the marketplace host, the current account and a
 * density-sized dimension. onViewWillAppear refreshes the view, logs an impression and starts an
 * AvatarChangeListenerTask with this view as listener; onAvatarChange(true) clears cached images
 * and reloads.
 */
package com.amazon.mShop.classic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.AvatarChangeListenerTask;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.gno.NavMenuStorageUtils;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.navigation.AppNavigator;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ClassicAvatarView extends ImageView implements AvatarChangeListenerTask.AvatarChangeListener,
        UserListener {

    private SkinConfigService mSkinConfigService;
    /**
     * Kept in a field because Picasso holds its Target only weakly; without a strong reference
     * here the load could be dropped before its callbacks run.
     */
    private Target mTarget;
    private AppChromeNexusMetricsLogger mChromeNexusMetricsService;
    private AppChromeMetricsLogger mChromeMetricsService;
    private LogMetricsUtil mLogMetricsUtil = LogMetricsUtil.getInstance();
    /**
     * mResources and the two metrics loggers stay null until initTarget runs, and the URL, metrics
     * and failure paths all read them.
     */
    private Resources mResources;
    /**
     * The application context from ContextService, used for every Picasso call and for the SSO
     * account lookup.
     */
    private final Context mApplicationContext;

    public ClassicAvatarView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mApplicationContext = ShopKitProvider.getService(ContextService.class, R.id.feature_appx_menu).getAppContext();
    }

    private void showAvatarBackground(final Drawable placeholderBitmapDrawable) {
        setImageDrawable(placeholderBitmapDrawable);
    }

    private void showAvatarWithBitmap(final Bitmap avatarBitmap) {
        // The fade starts from the same avatar_background drawable that Picasso is given as its
        // placeholder.
        final Drawable placeholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.avatar_background);
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(mResources, avatarBitmap);
        final TransitionDrawable td = new TransitionDrawable(new Drawable[]{placeholderDrawable, bitmapDrawable});
        setImageDrawable(td);
        // TransitionDrawable fades from layer 0, the placeholder, to layer 1, the loaded bitmap,
        // over 500 ms.
        td.startTransition(500);
    }

    private void logFailureMetrics() {
        mChromeMetricsService.logRefMarker("nav_avtr_image_load_fail");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initTarget runs before the listener is added, so a user event fired afterwards finds the
        // services and target ready.
        initTarget();
        User.addUserListener(this);
    }

    private void initTarget() {
        // A null mTarget marks one-time setup; later calls from attach or updateAvatarView skip
        // the whole block.
        if (mTarget == null) {
            mTarget = new ImageTarget(this);
            mSkinConfigService = ShopKitProvider.getService(SkinConfigService.class);
            mResources = getContext().getResources();
            mChromeMetricsService = AppChromeMetricsLogger.getInstance();
            mChromeNexusMetricsService = AppChromeNexusMetricsLogger.getInstance();

            setOnClickListener(v -> {
                // Clicks do nothing unless the view sits in an AmazonActivity, which supplies
                // drawer control and the content type for metrics.
                if (getContext() instanceof AmazonActivity) {
                    final AmazonActivity parentActivity = (AmazonActivity) getContext();

                    navigateToProfilePage(parentActivity);

                    // Clears both cached URL forms, so the next load after returning from the
                    // profile page fetches a fresh image.
                    invalidateAvatar();
                    mChromeMetricsService.logRefMarker("nav_header_avtr_clk", parentActivity.getContentType(), true);

                    AppChromeNexusMetricEvent metric = new AppChromeNexusMetricEvent();
                    metric.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.MAIN_MENU
                            .name());
                    metric.putStringMetric(AppNavEventField.ITEM_ID, "avtr");
                    mChromeNexusMetricsService.logMetricsEventClick(metric);
                }
            });
            setBackgroundResource(mSkinConfigService.getSkinConfig().getMenuHeaderBackgroundId());
        }
    }

    private void navigateToProfilePage(final AmazonActivity parentActivity) {
        // Navigation runs in the callback, after the drawer has closed, and carries the avatar ref
        // marker as the refMarker argument.
        parentActivity.closeDrawerAndExecute(false, () -> {
            Map<String, String> args = new HashMap<>();
            args.put("refMarker", mResources.getString(R.string.avatar_ref_marker));
            AppNavigator.navigate(parentActivity, AppNavigator.Target.profile, args);
        });
    }

    private void invalidateAvatar() {
        // Both URL forms are invalidated because either one may be cached. With no stored URL,
        // both calls target the same built URL.
        Picasso.with(mApplicationContext).invalidate(Uri.parse(getDPIAdjustedAvatarImageURL(true)));
        Picasso.with(mApplicationContext).invalidate(Uri.parse(getDPIAdjustedAvatarImageURL(false)));
    }

    /**
     * Returns the stored avatar URL when requested and available, otherwise builds the
     * marketplace avatar URL sized for the current screen density.
     */
    private String getDPIAdjustedAvatarImageURL(boolean useCurrentAvatarImage)
    {
        String url = NavMenuStorageUtils.readPref("AVATAR_IMAGE_KEY", "");
        // The stored URL wins only when the caller asks for it and it is non-empty. Passing false
        // always builds a fresh marketplace URL, which is what onViewWillAppear hands to the
        // change task.
        if(useCurrentAvatarImage && !url.isEmpty()) return url;

        // getDimension returns pixels as a float, and the cast truncates: for example, 120.75
        // becomes 120.
        final int N = (int)mResources.getDimension(R.dimen.gno_new_menu_avatar_url_image_dimension);
        final String BROCHURE_HOST = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getSecureWebViewHost();
        String token = SSOUtil.getCurrentAccount(mApplicationContext);
        // The format string takes the account token first and the size second, and the result is
        // appended to the secure web view host.
        return  BROCHURE_HOST + String.format(mResources.getString(R.string.avatar_image_url_param), token, N);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the registration in onAttachedToWindow; the listener is removed each time the
        // view leaves the window.
        User.removeUserListener(this);
    }

    @Override
    public void userUpdated(final User user) {
        updateAvatarView();
    }

    @Override
    public void userSignedIn(final User user) {
        updateAvatarView();
    }

    @Override
    public void userSignedOut() {
        updateAvatarView();
    }

    private void updateAvatarView() {
        // With no Amazon account the view is hidden and no image load starts.
        if (!SSOUtil.hasAmazonAccount()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Needed here because onViewWillAppear can reach this method before the view has ever
            // been attached.
            initTarget();
            updateDrawableUsingPicasso();
            setBackgroundResource(mSkinConfigService.getSkinConfig().getMenuHeaderBackgroundId());
        }
    }

    private void updateDrawableUsingPicasso() {
        // Requests the stored URL when present. The placeholder shows through onPrepareLoad, the
        // bitmap is cropped to a circle, and the result reaches showAvatarWithBitmap through
        // mTarget.
        Picasso.with(mApplicationContext).load(getDPIAdjustedAvatarImageURL(true)).placeholder(ContextCompat
                .getDrawable(getContext(), R.drawable.avatar_background)).transform(new CircleTransform()).into(mTarget);
    }

    public void onViewWillAppear() {
        // Runs first so that, for a signed-in account, initTarget has filled the fields that the
        // metrics and URL steps below use.
        updateAvatarView();
        logAvatarImpressionMetrics();
        new AvatarChangeListenerTask(this, mLogMetricsUtil, "AVATAR_IMAGE_KEY").execute(
                getDPIAdjustedAvatarImageURL(false));
    }

    private void logAvatarImpressionMetrics() {
        mChromeMetricsService.logRefMarker("nav_header_avtr_shwn");
        AppChromeNexusMetricEvent chromeNexusMetricEvent = new AppChromeNexusMetricEvent();
        chromeNexusMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.MAIN_MENU.name());
        chromeNexusMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, "avtr");
        mChromeNexusMetricsService.logMetricsEventImpression(chromeNexusMetricEvent);
    }

    @Override
    public void onAvatarChange(boolean hasChanged) {
        // When the avatar is unchanged, the current image and cache stay as they are.
        if (!hasChanged) return;
        // Invalidation comes before the reload; otherwise Picasso could serve the old cached
        // bitmap.
        invalidateAvatar();
        updateDrawableUsingPicasso();
    }

    /**
     * Static, and holds the view only through a WeakReference, so a pending load does not keep the
     * view alive. Every callback does nothing once the view has been collected.
     */
    private static class ImageTarget implements Target {
        WeakReference<ClassicAvatarView> mAvatarViewWeakReference;

        ImageTarget(final ClassicAvatarView classicAvatarView) {
            mAvatarViewWeakReference = new WeakReference<ClassicAvatarView>(classicAvatarView);
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap,
                                   final Picasso.LoadedFrom from) {
            final ClassicAvatarView classicAvatarView = mAvatarViewWeakReference.get();
            if (classicAvatarView != null) {
                classicAvatarView.showAvatarWithBitmap(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(final Drawable errorDrawable) {
            final ClassicAvatarView classicAvatarView = mAvatarViewWeakReference.get();
            if (classicAvatarView != null) {
                classicAvatarView.logFailureMetrics();
            }
        }

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {
            final ClassicAvatarView classicAvatarView = mAvatarViewWeakReference.get();
            // Picasso passes a null placeholder when none was set, so the current image is left in
            // place in that case.
            if (placeHolderDrawable != null && classicAvatarView != null) {
                classicAvatarView.showAvatarBackground(placeHolderDrawable);
            }
        }
    }

    private static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Center-crops to the shorter side. For example, a 200x120 source gives size 120, x =
            // 40 and y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // When the crop covers the whole source, createBitmap can return the source itself, so
            // the source is recycled only when a new bitmap was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP tiling with a circle of radius size/2, centred on a size by size canvas,
            // paints the cropped square as a disc, leaving the corners transparent.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square is no longer needed once it has been drawn into the output bitmap.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key in its cache keys; since the key is the same for every
            // instance, all CircleTransform results share cache entries.
            return CircleTransform.class.getSimpleName();
        }
    }
}
