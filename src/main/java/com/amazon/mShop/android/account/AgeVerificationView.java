package com.amazon.mShop.android.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.AmazonBrandedWebView;
import com.amazon.mShop.android.R;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.account.AgeVerificationController;
import com.amazon.mShop.control.account.AgeVerificationSubscriber;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Date;
import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Displays input to verify age (e.g. birthday).
 */
public class AgeVerificationView extends ScrollView implements TitleProvider,
    AgeVerificationSubscriber {

    private final AmazonActivity amazonActivity;
    private final ProductController productController;
    private final AgeVerificationController controller;

    private final TaskCallbackFactory taskCallback;

    private final TextView warningTitle;
    private final TextView warningText;
    private final TextView wrongAgeTitle;
    private final TextView wrongAgeText;
    private final ViewGroup incorrectBirthdayBlock;
    private final Button editIfIncorrectText;
    private final Button continueShoppingText;
    private final TextView titleOfInputBirthday;
    private final DatePicker datePicker;
    private final Button continueGo;
    private final TextView morePrivacy;
    private final ViewGroup privacyBlock;

    /**
     * Cached birth date. It stays null until the user submits the picker, or until getUsersDob
     * finds one on the signed-in User.
     */
    private Date dob = null;

    /**
     * Create a new AgeVerificationView.
     *
     * @param amazonActivity An instance so we can pop our view.
     * @param productController An instance so we can communicate back.
     */
    public AgeVerificationView(AmazonActivity amazonActivity,
        ProductController productController) {
        super(amazonActivity);

        this.amazonActivity = amazonActivity;
        this.productController = productController;
        controller = new AgeVerificationController(this);
        taskCallback = new TaskCallbackFactory(amazonActivity);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Inflated without a parent and added once at the end of the constructor, because a
        // ScrollView may hold only one direct child.
        View content = layoutInflater.inflate(R.layout.age_verification_view, null);

        // Get references to ui elements
        warningTitle = (TextView) content.findViewById(R.id.warning_title);
        warningText = (TextView) content.findViewById(R.id.warning);
        wrongAgeTitle = (TextView) content.findViewById(R.id.wrong_age_title);
        wrongAgeText = (TextView) content.findViewById(R.id.wrong_age);
        incorrectBirthdayBlock = (ViewGroup) content.findViewById(R.id.incorrect_birthday_block);
        editIfIncorrectText = (Button) content.findViewById(R.id.edit_if_incorrect);
        continueShoppingText = (Button) content.findViewById(R.id.continue_shopping);

        titleOfInputBirthday = (TextView) content.findViewById(R.id.please_input_birthday);
        datePicker = (DatePicker) content.findViewById(R.id.datePicker);
        continueGo = (Button) content.findViewById(R.id.age_verification_continue);
        morePrivacy = (TextView) content.findViewById(R.id.more_privacy);
        privacyBlock = (ViewGroup) content.findViewById(R.id.privacy_block);

        // init birthday block
        updateBirthdayBlock(getUsersDob());

        morePrivacy.setOnClickListener(
            new OnClickListener() {
                public void onClick(View v) {
                    String privacyUrl = v.getContext().getResources()
                            .getString(R.string.privacy_notice_url);
                    String title = v.getContext().getResources()
                        .getString(R.string.more_privacy_notice_button);
                    amazonActivity.pushView(new AmazonBrandedWebView(
                        amazonActivity, privacyUrl, title));
                }
            }
        );

        // Handling for wrong age input Views.
        editIfIncorrectText.setOnClickListener(new OnClickListener() {
             public void onClick(View view) {

                 // Puts the view back into the input state. It exactly reverses the wrong-age
                 // state set in onDidVerifyAge, so both lists must change together.
                 wrongAgeTitle.setVisibility(View.GONE);
                 wrongAgeText.setVisibility(View.GONE);
                 warningTitle.setVisibility(View.VISIBLE);
                 warningText.setVisibility(View.VISIBLE);
                 titleOfInputBirthday.setVisibility(View.VISIBLE);
                 datePicker.setVisibility(View.VISIBLE);
                 incorrectBirthdayBlock.setVisibility(View.GONE);
                 continueGo.setVisibility(View.VISIBLE);
                 privacyBlock.setVisibility(View.VISIBLE);
             }
        });

        continueShoppingText.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // relaunch the app's launch activity, clearing the activities above it
                PackageManager manager = amazonActivity.getPackageManager();
                // Returns null when the package declares no launcher activity, hence the check
                // below. With FLAG_ACTIVITY_CLEAR_TOP, a running launch activity comes to the
                // front and every activity above it is finished.
                Intent intent = manager.getLaunchIntentForPackage(amazonActivity.getPackageName());
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    amazonActivity.startActivity(intent);
                }
            }
        });
        // Handling for input birthday View.
        continueGo.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Must run before the picker is read, so a future date is submitted as today.
                correctDateIfNecessary();
                Date date = new Date();
                date.setYear(datePicker.getYear());
                // DatePicker months are 0-11 and Date months are 1-12. For example, March is 2 in
                // the picker and 3 in Date. updateBirthdayBlock undoes this.
                date.setMonth(datePicker.getMonth() + 1);
                date.setDay(datePicker.getDayOfMonth());
                // Storing the date first makes getUsersDob below return it instead of the User's
                // saved value.
                setUsersDob(date);
                // Verify age only if no service call is running.
                if (controller.hasServiceCallRunning()) {
                    // do nothing
                } else {
                    // Taps while a call is running are ignored for the request, but the stored
                    // date has already been updated.
                    controller.verifyAge(
                        getUsersDob(),
                        taskCallback.getTaskCallback(controller, R.string.loading));
                }
            }
        });
        addView(content);
    }

    /**
     * Rewrites the picker to a date that can be submitted: a future date becomes today, and
     * otherwise the day is capped at getActualMaximum of the calendar built from the picker's values.
     */
    private void correctDateIfNecessary() {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        // Built at midnight, while today carries the current time, so picking today's date is not
        // "after" today.
        Calendar datePickerDate = new GregorianCalendar(year, month, day);
        Calendar today = Calendar.getInstance();
        if (datePickerDate.after(today)) {
            // If the input date is in the future, change it to today.
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
            datePickerDate = today;
        }
        // Otherwise ensure that the date is valid.
        int maximum = datePickerDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > maximum) {
            day = maximum;
        }
        datePicker.updateDate(year, month, day);
    }


    /**
     * {@inheritDoc}
     */
    public String getTitle() {
        return getContext().getString(R.string.age_verification_title);
    }

    /**
     * Back on key-down jumps to the root view, not just the previous view. Every other event,
     * including the back key-up, goes to ScrollView.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            amazonActivity.popToRoot();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    /**
     * Save supplied dob.
     * @param usersDob Date of birth supplied by User sub-view
     */
    private void setUsersDob(Date usersDob) {
        this.dob = usersDob;
    }

    /**
    * Get dob supplied by user or already saved on User object
    * @return Returns the users dob from User object or null
    */

    private Date getUsersDob() {
        // Looked up lazily. If the User has no birth date, dob stays null and the lookup repeats
        // on the next call.
        if (dob == null) {
            User user = User.getUser();
            this.dob = user.getDob();
        }
        return this.dob;
    }

    /**
     * Called when a given subscriber's verify age operation is
     * completed.
     *
     * @param success True when the subscriber has successfully verified the
     *     user's age, false otherwise.
     */
    public void onDidVerifyAge(boolean success, Notification notification) {
        //If a notification existed from the service, an alert will be used here
    	if ( (notification != null) && (getContext() != null) ) {
            // The service notification is shown whether or not verification succeeded.
            UIUtils.alert(getContext(), notification);
    	}
        if (success) {
            // remove the black curtain
            if (productController != null) {
                // On success the curtain is lifted and the blocked product request is replayed
                // before this view is popped. With no productController, the view stays shown.
                productController.setBlackCurtain(false);
                productController.replayProductRequest();

                amazonActivity.popView();
            }
        } else {
            if (productController != null) {
                // On failure the curtain stays up and the view switches to the wrong-age state,
                // which is undone by the edit button.
                productController.setBlackCurtain(true);
            }
            // Display wrong age view.
            wrongAgeTitle.setVisibility(View.VISIBLE);
            wrongAgeText.setVisibility(View.VISIBLE);
            warningTitle.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
            titleOfInputBirthday.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
            incorrectBirthdayBlock.setVisibility(View.VISIBLE);
            continueGo.setVisibility(View.GONE);
            privacyBlock.setVisibility(View.GONE);
        }
    }


    /**
     * Called when the user must authenticate themselves
     * before a given subscriber's verify age operation
     * can continue. The given callback should be invoked
     * upon successful authentication; upon failure, the
     * operation will end as though the user had cancelled
     * it.
     *
     * @param callback Callback to invoke upon successful
     *     authentication.
     */
    public void onRequiresUserLogin(UserSubscriber.Callback callback) {
        amazonActivity.authenticateUser(callback, null);
    }

    /**
     * Handles errors that may occur during the processing
     * of a given subscriber's verify age operation.
     *
     * @param exception Exception encountered during the
     *     processing of the verify age operation.
     */
    public void onError(Exception exception, ServiceCall hasServiceCall) {
        // Alerts need a context. Without one, the error is dropped.
        if (getContext() != null) {
            UIUtils.alert(getContext(), exception);
        }
    }

    /**
    *  Updates the birthday date to the date which was passed in. If the date is null, set the
    *  date to now.
    */
    private void updateBirthdayBlock(Date date) {
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH); // Months in calendar have values from 0-11
        int day = cal.get(Calendar.DAY_OF_MONTH);

        if (date != null) {
            titleOfInputBirthday.setText(R.string.age_verification_your_birthday);
            year = date.getYear();
            // Converts Date's 1-12 month to the picker's 0-11 range.
            month = date.getMonth() - 1;
            day = date.getDay();
        } else {
            titleOfInputBirthday.setText(R.string.age_verification_please_enter);
        }
        // With a null listener, picker changes fire no callback. The date is only read when
        // continue is tapped.
        datePicker.init(year, month, day, null);
    }
}
