package com.amazon.mShop;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mShop.android.R;

import java.util.List;

/**
 * An activity that lets the user pick the activity that handles a wrapped intent (EXTRA_INTENT),
 * the way the system chooser does, and starts the chosen one with the wrapped intent.
 */
public abstract class AmazonChooserActivity extends AmazonActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /** Result extra: the class name of the activity that was picked. */
    public static final String EXTRA_SELECTED_ACTIVITY = "com.amazon.mShop.chooser.selectedActivity";

    private boolean mSelected;

    /**
     * Shows the choice for the wrapped intent, with the given title.
     */
    protected abstract void processTargetIntent(Intent targetIntent, CharSequence title);

    protected Intent getTargetIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    protected static CharSequence getTitleFromIntent(Intent intent) {
        return intent.getCharSequenceExtra(Intent.EXTRA_TITLE);
    }

    /**
     * Starts the resolved activity with a copy of the target intent.
     */
    protected void startResolvedActivity(ResolveInfo resolveInfo, Intent targetIntent) {
        Intent startIntent = new Intent(targetIntent);
        startIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        startActivityFromIntent(startIntent, resolveInfo.activityInfo.packageName);
    }

    /**
     * Starts the chosen activity; componentName is the package of the chosen app.
     */
    protected void startActivityFromIntent(Intent startIntent, String componentName) {
        defaultStartActivity(startIntent);
    }

    protected void defaultStartActivity(Intent startIntent) {
        startActivity(startIntent);
    }

    protected void setSeletedResult(String activityName, int resultCode) {
        mSelected = true;
        setResult(resultCode, new Intent().putExtra(EXTRA_SELECTED_ACTIVITY, activityName));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finishIfNotFinishing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mSelected) {
            setResult(RESULT_CANCELED);
        }
        finishIfNotFinishing();
    }

    /**
     * The rows of the choice: one per resolved activity, with its icon and label.
     */
    protected class ActivityListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        protected final AmazonChooserActivity mActivity = AmazonChooserActivity.this;
        protected final List<ResolveInfo> mList;
        protected final Intent mTargetIntent;
        protected final AmazonAlertDialog mDialog;

        public ActivityListAdapter(List<ResolveInfo> list, Intent targetIntent, AmazonAlertDialog dialog) {
            mList = list;
            mTargetIntent = targetIntent;
            mDialog = dialog;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResolveInfo resolveInfo = mList.get(position);
            PackageManager packageManager = getPackageManager();
            return populateItemView(convertView, String.valueOf(resolveInfo.loadLabel(packageManager)),
                    resolveInfo.loadIcon(packageManager), resolveInfo.activityInfo.packageName, resolveInfo);
        }

        /**
         * Fills a row (convertView, or a new one) with the app's icon and label.
         */
        protected View populateItemView(View convertView, String label, Drawable icon, String packageName, ResolveInfo resolveInfo) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.resolve_list_item, null);
            }
            ((TextView) view.findViewById(R.id.resolve_list_item_app_name)).setText(label);
            ((ImageView) view.findViewById(R.id.resolve_list_item_app_icon)).setImageDrawable(icon);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ResolveInfo resolveInfo = mList.get(position);
            mActivity.startResolvedActivity(resolveInfo, mTargetIntent);
            setSeletedResult(resolveInfo.activityInfo.name, RESULT_OK);
            mDialog.dismiss();
        }
    }
}
