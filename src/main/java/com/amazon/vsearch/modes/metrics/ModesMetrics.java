/*
 * Turns UI and search events of the camera search modes into named metric events and timing
 * measurements, and hands them to the shared A9VSMetricsHelper. Each public log method picks a
 * page name and an action name from the nested constant classes, fills any %s placeholders with
 * String.format, and sends the pair through logMetric, logMetricWithArgs or logTimerMetric. Those
 * three build an A9VSMetricEvent through the helper and submit it. Timed flows come in pairs: a
 * start method stores a start time in the helper under a timer key, and a later end method reads
 * that start back and logs its difference from System.currentTimeMillis(). Callers reach the class
 * through the lazily created singleton from getInstance, and its only state is that singleton
 * reference and the helper it captured.
 */
package com.amazon.vsearch.modes.metrics;

import android.text.TextUtils;

import com.a9.metrics.A9VSMetricEvent;
import com.a9.vs.mobile.library.impl.jni.MapOfStringToDouble;
import com.a9.vs.mobile.library.impl.jni.MapOfStringToUInt;
import com.a9.vs.mobile.library.impl.jni.VectorOfString;

import java.util.HashMap;
import java.util.Map;

// This class is used for all modes related metrics, please have a new method added here for new modes
// To add new Page Types or Page Actions see the examples for the existing ones.
public class ModesMetrics
{
	/**
	 * Single shared instance, created on the first call to getInstance and never reset by this
	 * class; reads and writes happen under the class lock held by the synchronized getInstance.
	 */
	private static ModesMetrics mInstance;

	/**
	 * Helper captured once, when the instance is built; every log path goes through it. The timer
	 * methods and logMetricWithArgs return without doing anything when it is null.
	 */
	private final  A9VSMetricsHelper mA9VSMetricsHelper = A9VSMetricsHelper.getInstance();

	/**
	 * Protected, so code outside this package that is not a subclass must obtain the instance
	 * through getInstance.
	 */
	protected ModesMetrics() {
		// No work needed.
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot both see null and build
	 * two instances; every call after the first returns the same object.
	 */
	public static synchronized ModesMetrics getInstance() {
		if (mInstance == null) {
			mInstance = new ModesMetrics();
		}
		return mInstance;
	}

	/**
	 * Templates for timer metric names, filled in with String.format. The end methods pass the
	 * mode name first, the image source second and, where a third %s exists, the search end
	 * status; for example mode Shop, source Camera and status Success give
	 * ModeShopCameraTimeToSuccess.
	 */
	public class TimerNames
	{
		/**
		 * Filled with only the mode name, so Shop gives ModeShopTimeToTap. The tap-to-start pair
		 * uses this formatted name both to start and to read the timer, which gives each mode its
		 * own timer.
		 */
		final static String MODE_MODE_TIMETOTAP = "Mode%sTimeToTap";
		final static String MODE_MODE_IMAGESOURCE_TIMETO_SEARCHENDSTATUS = "Mode%s%sTimeTo%s";
		final static String MODE_MODE_IMAGESOURCE_TIMETOSEARCH = "Mode%s%sTimeToSearch";
		final static String MODE_MODE_IMAGESOURCE_TIMEBETWEENCROPS = "Mode%s%sTimeBetweenCrops";
	}

	/**
	 * Page names passed as the metric sub page. The constants are package-private, so only code in
	 * this package can use them directly. MODE is just the placeholder, so the page name is the
	 * mode name itself, and a null argument formats as the text null.
	 */
	public class SubPageType
	{
		// Page=Help, Action=BackSelected
		final static String HELP = "Help";

		// Page=CameraSearch, Action=UserActivated
		final static String CAMERASEARCH = "CameraSearch";

		// Page=ModesSheet, Action=Displayed
		final static String MODESSHEET = "ModesSheet";

		// Page=%PhotoGalleryPage, Action=PhotoSubmitted
		final static String MODE_PHOTOGALLERYPAGE = "%sPhotoGalleryPage";

		// Page=Mode, Action=Displayed
		final static String MODE = "%s";

		// Page=ARProductPreview, Action=TransitionPageDisplayed
		final static String ARPRODUCTPREVIEW = "ARProductPreview";

		// Page=ModesMenu, Action=Displayed
		final static String MODESMENU = "ModesMenu";

		// Page=ModesMenuOnboarding, Action=Displayed
		final static String MODESMENUONBOARDING = "ModesMenuOnboarding";
	}

	/**
	 * Action names, grouped by the page they are logged with. Several pages reuse the same text,
	 * such as Displayed or Dismissed, so an action only has meaning together with its page.
	 * Templates take at most one %s, except the three ModesMenu transition ones and the FSE ended
	 * one, which take two.
	 */
	public class PageAction
	{
		// Help Starts
		final static String HELP_BACKSELECTED = "BackSelected";
		// Help Ends

		// ARProductPreview Starts
		final static String ARPRODUCTPREVIEW_TRANSITIONPAGEDISPLAYED = "TransitionPageDisplayed";
		final static String ARPRODUCTPREVIEW_TRANSITIONPAGETAPPED = "TransitionPageTapped";
		// ARProductPreview Ends

		// CameraSearch Starts
		final static String CAMERASEARCH_USERACTIVATED = "UserActivated";
		final static String CAMERASEARCH_CAMERAPERMISSIONSPRESENTED = "CameraPermissionsPresented";
		final static String CAMERASEARCH_SESSIONSTARTED = "SessionStarted";
		// CameraSearch Ends

		// ModesMenu Starts
		final static String MODESMENU_DISPLAYED = "Displayed";
		/**
		 * The first %s is the mode left and the second is the mode entered.
		 */
		final static String MODESMENU_TAPPEDFROM_MODE1_TO_MODE2 = "TappedFrom%sTo%s";
		final static String MODESMENU_SWIPEDFROM_MODE1_TO_MODE2 = "SwipedFrom%sTo%s";
		final static String MODESMENU_SCROLLEDFROM_MODE1_TO_MODE2 = "ScrolledFrom%sTo%s";
		final static String MODESMENU_CAMERAPERMISSIONSPROMPTED = "CameraPermissionsPrompted";
		final static String MODESMENU_CAMERAPERMISSIONSALLOWSELECTED = "CameraPermissionsAllowSelected";
		final static String MODESMENU_CAMERAPERMISSIONDENYSELECTED = "CameraPermissionDenySelected";
		// ModesMenu Ends

		// ModesMenuOnboarding Starts
		final static String MODESMENUONBOARDING_DISPLAYED = "Displayed";
		final static String MODESMENUONBOARDING_DISMISSED = "Dismissed";
		final static String MODESMENUONBOARDING_ALLOWTAPPED = "AllowTapped";
		final static String MODESMENUONBOARDING_SETTINGSTAPPED = "SettingsTapped";
		final static String MODESMENUONBOARDING_CONTINUETAPPED = "ContinueTapped";
		final static String MODESMENUONBOARDING_CAMERAPERMISSIONSPROMPTED = "CameraPermissionsPrompted";
		final static String MODESMENUONBOARDING_CAMERAPERMISSIONSALLOWSELECTED = "CameraPermissionsAllowSelected";
		final static String MODESMENUONBOARDING_CAMERAPERMISSIONSDENYSELECTED = "CameraPermissionsDenySelected";
		// ModesMenu onboarding Ends

		// ModesSheet Starts
		final static String MODESSHEET_DISPLAYED = "Displayed";
		final static String MODESSHEET_DISMISSED = "Dismissed";
		/**
		 * Same template text as MODE_IMAGESOURCE_SELECTED below, so both produce identical action
		 * names for the same argument.
		 */
		final static String MODESSHEET_SELECTEDMODE_SELECTED = "%sSelected";
		final static String MODESSHEET_HELPSELECTED = "HelpSelected";
		final static String MODESSHEET_CLOSED = "Closed";
		final static String MODESSHEET_DISPLAYEDAFTERONBOARDING = "DisplayedAfterOnBoarding";
		// ModesSheet Ends

		final static String MODE_NETWORKERRORDISPLAYED = "NetworkErrorDisplayed";
		final static String MODE_NETWORKERRORGOTITSELECTED = "NetworkErrorGotItSelected";
		/**
		 * Filled with an ingress name such as Ingress.INGRESS_ISSINFOCUS, giving
		 * LaunchedFromISSInFocus.
		 */
		final static String MODE_LAUNCHEDFROM_INGRESS = "LaunchedFrom%s";
		final static String MODE_RESULTSSELECTED = "ResultsSelected";
		final static String MODE_FLASHONDISPLAYED = "FlashOnDisplayed";
		final static String MODE_TAPTOSTARTDISPLAYED = "TapToStartDisplayed";
		final static String MODE_TAPTOSTARTSELECTED = "TapToStartSelected";
		final static String MODE_GOTITSELECTED = "GotItSelected";
		final static String MODE_DISPLAYED = "Displayed";
		final static String MODE_HELPSELECTED = "HelpSelected";
		final static String MODE_PINCHANDZOOMSELECTED = "PinchAndZoomSelected";
		final static String MODE_CLIENTTIMEOUTWITHRESULTS = "ClientTimeoutWithResults";
		final static String MODE_AUTHENTICITYPUBLICCODERECOGNIZED = "AuthenticityPublicCodeRecognized";
		final static String MODE_AUTHENTICITYPRIVATECODERECOGNIZED = "AuthenticityPrivateCodeRecognized";
		final static String MODE_AUTHENTICITYUNKNOWNCODERECOGNIZED = "AuthenticityUnknownCodeRecognized";
		final static String MODE_FLASHSELECTED = "FlashSelected";
		final static String MODE_DEEPLINK = "DeepLink";
		final static String MODE_TAPTOSTOPSELECTED = "TapToStopSelected";
		final static String MODE_CLOSED = "Closed";
		final static String MODE_BACKSELECTED = "BackSelected";
		final static String MODE_MODESSHEETSELECTED = "ModesSheetSelected";
		final static String MODE_BETWEENCROPSSTART = "BetweenCropsStart";
		final static String MODE_PHOTOGALLERYPAGE_PHOTOSUBMITTED = "PhotoSubmitted";
		final static String MODE_PHOTOGALLERYPAGE_CANCELLED = "Cancelled";
		final static String MODE_PHOTOCROPPINCHANDZOOMSELECTED = "PhotoCropPinchAndZoomSelected";
		/**
		 * Image source templates take the source name as a prefix; ImageSource.IMAGESOURCE_GALLERY
		 * gives GalleryFSEStarted.
		 */
		final static String MODE_IMAGESOURCE_FSESTARTED = "%sFSEStarted";
		/**
		 * Source first, then status: Camera and SearchEndStatus.SEARCHENDSTATUS_FAILURE give
		 * CameraFSEEndedFailure.
		 */
		final static String MODE_IMAGESOURCE_FSEENDED_SEARCHENDSTATUS = "%sFSEEnded%s";
		final static String MODE_IMAGESOURCE_RESPONSEDISPLAYED = "%sResponseDisplayed";
		final static String MODE_IMAGESOURCE_NORESPONSEDISPLAYED = "%sNoResponseDisplayed";
		final static String MODE_IMAGESOURCE_PROCESSERRORDISPLAYED = "%sProcessErrorDisplayed";

		final static String MODE_IMAGESOURCE_SELECTED = "%sSelected";
		final static String MODE_IMAGESOURCE_QRCODEFAILED = "%sQRCodeFailed";
		final static String MODE_IMAGESOURCE_QRCODEVALIDATED = "%sQRCodeValidated";
		final static String MODE_IMAGESOURCE_QRCODERECOGNIZED = "%sQRCodeRecognized";

		final static String MODE_IMAGESOURCE_CROPBACKTOSEARCHSELECTED = "%sCropBackToSearchSelected";
		final static String MODE_IMAGESOURCE_CROPRESIZESELECTED = "%sCropResizeSelected";
		final static String MODE_IMAGESOURCE_CROPMOVEPHOTOSELECTED = "%sCropMovePhotoSelected";
		final static String MODE_IMAGESOURCE_CROPMOVEBOXSELECTED = "%sCropMoveBoxSelected";
		final static String MODE_IMAGESOURCE_CROPPINCHANDZOOMBOXSELECTED = "%sCropPinchAndZoomBoxSelected";
		final static String MODE_IMAGESOURCE_CROPPINCHANDZOOMIMAGESELECTED = "%sCropPinchAndZoomImageSelected";

		final static String MODE_IMAGESOURCE_CROPRESULTSSCROLLED = "%sCropResultsScrolled";
		final static String MODE_IMAGESOURCE_CROPRESULTDISCARDED = "%sCropResultDiscarded";

		final static String MODE_IMAGESOURCE_FAILUREBACKTOPHOTOSELECTED = "%sFailureBackToPhotoSelected";
		final static String MODE_IMAGESOURCE_CROPFAILURESCROLLED = "%sCropFailureScrolled";
		final static String MODE_IMAGESOURCE_BETWEENCROPSEND = "%sBetweenCropsEnd";

		final static String MODE_SESSIONSTARTED = "SessionStarted";
		final static String MODE_SESSIONCONTINUED = "SessionContinued";
	}

	/**
	 * Public values that callers can pass as the ingress argument of logModeLaunchedFrom.
	 */
	public class Ingress
	{
		public final static String INGRESS_ISSINFOCUS = "ISSInFocus";
	}

	/**
	 * Values for the imageSourceName or sourceName arguments; they fill the image source slot of
	 * action, page and timer templates.
	 */
	public class  ImageSource
	{
		public final static String IMAGESOURCE_CAMERA = "Camera";
		public final static String IMAGESOURCE_PHOTO = "Photo";
		public final static String IMAGESOURCE_GALLERY = "Gallery";
	}

	/**
	 * Values for the searchEndStatus argument of logModeFSEEndedWithTimers; each one ends up both
	 * in the action name and in the reported timer name.
	 */
	public class  SearchEndStatus
	{
		public final static String SEARCHENDSTATUS_SUCCESS = "Success";
		public final static String SEARCHENDSTATUS_FAILURE = "Failure";
		public final static String SEARCHENDSTATUS_USERINTERRUPT = "UserInterrupt";
		public final static String SEARCHENDSTATUS_NETWORKINTERRUPT = "NetworkInterrupt";
		public final static String SEARCHENDSTATUS_ERRORINTERRUPT = "ErrorInterrupt";
		public final static String SEARCHENDSTATUS_INTERRUPT = "Interrupt";
	}


	// Page=ModesSheet, Action=%ModeSelected
	public void logModesSheetSelected(String modeName)
	{
		// The mode name fills the action template, so a mode called Shop yields the action
		// ShopSelected on the fixed ModesSheet page.
		logMetric(String.format(PageAction.MODESSHEET_SELECTEDMODE_SELECTED, modeName), SubPageType.MODESSHEET);
	}

	// Page=ModesSheet, Action=Displayed
	public void logModesSheetDisplayed()
	{
		logMetric(PageAction.MODESSHEET_DISPLAYED, SubPageType.MODESSHEET);
	}

	// Page=ModesSheet, Action=Dismissed
	public void logModesSheetDismissed()
	{
		logMetric(PageAction.MODESSHEET_DISMISSED, SubPageType.MODESSHEET);
	}

	// Page=ModesSheet, Action=HelpSelected
	public void logModesSheetHelpSelected()
	{
		logMetric(PageAction.MODESSHEET_HELPSELECTED, SubPageType.MODESSHEET);
	}

	// Page=ModesSheet, Action=Closed
	public void logModesSheetClosed()
	{
		logMetric(PageAction.MODESSHEET_CLOSED, SubPageType.MODESSHEET);
	}

	// Page=ModesSheet, Action=DisplayedAfterOnBoarding
	public void logModesSheetDisplayedAfterOnBoarding()
	{
		logMetric(PageAction.MODESSHEET_DISPLAYEDAFTERONBOARDING, SubPageType.MODESSHEET);
	}

	// Page=%Mode, Action=LaunchedFrom%Ingress
	public void logModeLaunchedFrom(String ingressName, String modeName)
	{
		// Two separate formats run here: the ingress goes into the action and the mode becomes the
		// page. ISSInFocus and Shop give the action LaunchedFromISSInFocus on page Shop.
		logMetric(String.format(PageAction.MODE_LAUNCHEDFROM_INGRESS, ingressName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropPinchAndZoomBoxSelected
	public void logModeCropPinchAndZoomBoxSelected(String sourceName, String modeName)
	{
		// sourceName fills the action and modeName the page: Photo and Shop give
		// PhotoCropPinchAndZoomBoxSelected on page Shop.
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPPINCHANDZOOMBOXSELECTED, sourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropPinchAndZoomImageSelected
	public void logModeCropPinchAndZoomImageSelected(String sourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPPINCHANDZOOMIMAGESELECTED, sourceName), String.format(SubPageType.MODE, modeName));
	}

	// Starts the time-to-tap timer for the mode
	public void logModeTapToStartDisplayedWithTimers(String modeName)
	{
		if(mA9VSMetricsHelper == null)
		{
			return;
		}
		
		// Keyed by the formatted name, for example ModeShopTimeToTap. The read in
		// logModeTapToStartSelectedWithTimers must format the same mode name to find this start
		// time.
		mA9VSMetricsHelper.StartTimer(String.format(TimerNames.MODE_MODE_TIMETOTAP, modeName));
	}

	// Page=%Mode, Action=TapToStartSelected
	public void logModeTapToStartSelectedWithTimers(String modeName)
	{
		// The action metric goes out before the helper null check, so it is attempted even when no
		// timer can be read.
		logMetric(PageAction.MODE_TAPTOSTARTSELECTED, String.format(SubPageType.MODE, modeName));

		if(mA9VSMetricsHelper == null)
		{
			return;
		}
		final String timerName = String.format(TimerNames.MODE_MODE_TIMETOTAP, modeName);
		// Reads back the start time stored by logModeTapToStartDisplayedWithTimers for this mode
		// and logs the gap under the same name. That method must have run first for the value to
		// span display to tap.
		logTimerMetric(timerName, mA9VSMetricsHelper.GetStartTime(timerName));
	}

	// Page=%Mode, Action=Displayed
	public void logModeDisplayed(String modeName)
	{
		logMetric(PageAction.MODE_DISPLAYED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=GotItSelected
	public void logModeGotItSelected(String modeName)
	{
		logMetric(PageAction.MODE_GOTITSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=ModesSheetSelected
	public void logModeModesSheetSelected(String modeName)
	{
		logMetric(PageAction.MODE_MODESSHEETSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=Closed
	public void logModeClosed(String modeName)
	{
		logMetric(PageAction.MODE_CLOSED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=BackSelected
	public void logModeBackSelected(String modeName)
	{
		logMetric(PageAction.MODE_BACKSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=TapToStopSelected
	public void logModeTapToStopSelected(String modeName)
	{
		logMetric(PageAction.MODE_TAPTOSTOPSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=SessionStarted
	public void logModeSessionStarted(String modeName)
	{
		logMetric(PageAction.MODE_SESSIONSTARTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=SessionContinued
	public void logModeSessionContinued(String modeName)
	{
		logMetric(PageAction.MODE_SESSIONCONTINUED, String.format(SubPageType.MODE, modeName));
	}
	
	// Page=%Mode, Action=DeepLink
	public void logModeDeepLink(String refMarker, String modeName)
	{
		// Passes null attributes, so logMetricWithArgs takes its plain branch. The refMarker is
		// attached only when it is neither null nor empty.
		logMetricWithArgs(PageAction.MODE_DEEPLINK, String.format(SubPageType.MODE, modeName), null, refMarker);
	}

	// Page=%Mode, Action=FlashSelected
	public void logModeFlashSelected(String modeName)
	{
		logMetric(PageAction.MODE_FLASHSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=HelpSelected
	public void logModeHelpSelected(String modeName)
	{
		logMetric(PageAction.MODE_HELPSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=PinchAndZoomSelected
	public void logModePinchAndZoomSelected(String modeName)
	{
		logMetric(PageAction.MODE_PINCHANDZOOMSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=NetworkErrorDisplayed
	public void logModeNetworkErrorDisplayed(String modeName)
	{
		logMetric(PageAction.MODE_NETWORKERRORDISPLAYED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=NetworkErrorGotItSelected
	public void logModeNetworkErrorGotItSelected(String modeName)
	{
		logMetric(PageAction.MODE_NETWORKERRORGOTITSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=FlashOnDisplayed
	public void logModeFlashOnDisplayed(String modeName)
	{
		logMetric(PageAction.MODE_FLASHONDISPLAYED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=ResultsSelected
	public void logModeResultsSelected(String modeName)
	{
		logMetric(PageAction.MODE_RESULTSSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=ClientTimeoutWithResults
	public void logModeClientTimeoutWithResults(String modeName)
	{
		logMetric(PageAction.MODE_CLIENTTIMEOUTWITHRESULTS, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=AuthenticityPublicCodeRecognized
	public void logModeAuthenticityPublicCodeRecognized(String modeName)
	{
		logMetric(PageAction.MODE_AUTHENTICITYPUBLICCODERECOGNIZED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=AuthenticityPrivateCodeRecognized
	public void logModeAuthenticityPrivateCodeRecognized(String modeName)
	{
		logMetric(PageAction.MODE_AUTHENTICITYPRIVATECODERECOGNIZED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=AuthenticityUnknownCodeRecognized
	public void logModeAuthenticityUnknownCodeRecognized(String modeName)
	{
		logMetric(PageAction.MODE_AUTHENTICITYUNKNOWNCODERECOGNIZED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceFSEStarted
	public void logModeFSEStartedWithTimers(String imageSourceName, String modeName)
	{
		if(mA9VSMetricsHelper == null)
		{
			return;
		}

		// The FSEStarted action is submitted before the two timers start.
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_FSESTARTED, imageSourceName), String.format(SubPageType.MODE, modeName));
		// Timers are keyed by the unformatted timer names
		mA9VSMetricsHelper.StartTimer(TimerNames.MODE_MODE_IMAGESOURCE_TIMETO_SEARCHENDSTATUS);
		// Both timers start at effectively the same instant. The end method reports one of them
		// with the search status in its name and the other without.
		mA9VSMetricsHelper.StartTimer(TimerNames.MODE_MODE_IMAGESOURCE_TIMETOSEARCH);
	}

	// Page=%Mode, Action=%imageSourceFSEEnded%searchEndStatus
	public void logModeFSEEndedWithTimers(String imageSourceName, String modeName, String searchEndStatus)
	{
		if(mA9VSMetricsHelper == null)
		{
			return;
		}

		// Source and status fill the action and the mode fills the page: Camera, Shop and Success
		// give the action CameraFSEEndedSuccess on page Shop.
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_FSEENDED_SEARCHENDSTATUS, imageSourceName, searchEndStatus), String.format(SubPageType.MODE, modeName));

		// The reported name carries mode, source and status, for example
		// ModeShopCameraTimeToSuccess, but the start time is read from the raw template key. Runs
		// for different modes or sources therefore share one start entry.
		final String timerName = String.format(TimerNames.MODE_MODE_IMAGESOURCE_TIMETO_SEARCHENDSTATUS, modeName, imageSourceName, searchEndStatus);
		logTimerMetric(timerName, mA9VSMetricsHelper.GetStartTime(TimerNames.MODE_MODE_IMAGESOURCE_TIMETO_SEARCHENDSTATUS));

		// Reported without the status, for example ModeShopCameraTimeToSearch. Its start is also
		// read from the raw template key set in logModeFSEStartedWithTimers.
		final String timerSearchName = String.format(TimerNames.MODE_MODE_IMAGESOURCE_TIMETOSEARCH, modeName, imageSourceName);
		logTimerMetric(timerSearchName, mA9VSMetricsHelper.GetStartTime(TimerNames.MODE_MODE_IMAGESOURCE_TIMETOSEARCH));
	}

	// Page=%Mode, Action=%imageSourceResponseDisplayed
	public void logModeResponseDisplayed(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_RESPONSEDISPLAYED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceNoResponseDisplayed
	public void logModeNoResponseDisplayed(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_NORESPONSEDISPLAYED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceProcessErrorDisplayed
	public void logModeProcessErrorDisplayed(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_PROCESSERRORDISPLAYED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceQRCodeFailed
	public void logModeQRCodeFailed(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_QRCODEFAILED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceQRCodeValidated
	public void logModeQRCodeValidated(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_QRCODEVALIDATED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceQRCodeRecognized
	public void logModeQRCodeRecognized(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_QRCODERECOGNIZED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceSelected
	public void logModeSelected(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_SELECTED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropBackToSearchSelected
	public void logModeCropBackToSearchSelected(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPBACKTOSEARCHSELECTED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropResizeSelected
	public void logModeCropResizeSelected(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPRESIZESELECTED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropMovePhotoSelected
	public void logModeCropMovePhotoSelected(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPMOVEPHOTOSELECTED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=PhotoCropPinchAndZoomSelected
	public void logModePhotoCropPinchAndZoomSelected(String modeName)
	{
		// Unlike the other crop methods, the action text is fixed and carries no image source.
		logMetric(PageAction.MODE_PHOTOCROPPINCHANDZOOMSELECTED, String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropMoveBoxSelected
	public void logModeCropMoveBoxSelected(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPMOVEBOXSELECTED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropResultsScrolled
	public void logModeCropResultsScrolled(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPRESULTSSCROLLED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceCropFailureScrolled
	public void logModeCropFailureScrolled(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPFAILURESCROLLED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%Mode, Action=%imageSourceFailureBackToPhotoSelected
	public void logModeFailureBackToPhotoSelected(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_FAILUREBACKTOPHOTOSELECTED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Starts the between-crops timer
	public void logModeBetweenCropsStartWithTimers()
	{
		if(mA9VSMetricsHelper == null)
		{
			return;
		}

		// Takes no arguments because the start is stored under the raw template.
		// logModeBetweenCropsEndWithTimers adds mode and source only to the reported name.
		mA9VSMetricsHelper.StartTimer(TimerNames.MODE_MODE_IMAGESOURCE_TIMEBETWEENCROPS);
	}
	
	// Logs the time elapsed since the between-crops timer was started
	public void logModeBetweenCropsEndWithTimers(String imageSourceName, String modeName)
	{
		if(mA9VSMetricsHelper == null)
		{
			return;
		}
		
		// Mode Shop and source Photo give ModeShopPhotoTimeBetweenCrops. Unlike the FSE end
		// method, no action metric is logged here, only the timer.
		final String timerBetweenCropsName = String.format(TimerNames.MODE_MODE_IMAGESOURCE_TIMEBETWEENCROPS, modeName, imageSourceName);
		logTimerMetric(timerBetweenCropsName, mA9VSMetricsHelper.GetStartTime(TimerNames.MODE_MODE_IMAGESOURCE_TIMEBETWEENCROPS));
	}

	// Page=%Mode, Action=%imageSourceCropResultDiscarded
	public void logModeCropResultDiscarded(String imageSourceName, String modeName)
	{
		logMetric(String.format(PageAction.MODE_IMAGESOURCE_CROPRESULTDISCARDED, imageSourceName), String.format(SubPageType.MODE, modeName));
	}

	// Page=%PhotoGalleryPage, Action=PhotoSubmitted
	public void logPhotoGalleryPagePhotoSubmitted(String imageSourceName)
	{
		// Here the image source names the page, so Gallery gives GalleryPhotoGalleryPage, and the
		// action is fixed.
		logMetric(PageAction.MODE_PHOTOGALLERYPAGE_PHOTOSUBMITTED, String.format(SubPageType.MODE_PHOTOGALLERYPAGE, imageSourceName));
	}

	// Page=%PhotoGalleryPage, Action=Cancelled
	public void logPhotoGalleryPageCancelled(String imageSourceName)
	{
		logMetric(PageAction.MODE_PHOTOGALLERYPAGE_CANCELLED, String.format(SubPageType.MODE_PHOTOGALLERYPAGE, imageSourceName));
	}

	// Page=Help, Action=BackSelected
	public void logHelpBackSelected()
	{
		logMetric(PageAction.HELP_BACKSELECTED, SubPageType.HELP);
	}

	// Page=ARProductPreview, Action=TransitionPageDisplayed
	public void logARProductPreviewTransitionPageDisplayed()
	{
		logMetric(PageAction.ARPRODUCTPREVIEW_TRANSITIONPAGEDISPLAYED, SubPageType.ARPRODUCTPREVIEW);
	}

	// Page=ARProductPreview, Action=TransitionPageTapped
	public void logARProductPreviewTransitionPageTapped()
	{
		logMetric(PageAction.ARPRODUCTPREVIEW_TRANSITIONPAGETAPPED, SubPageType.ARPRODUCTPREVIEW);
	}

	// Page=CameraSearch, Action=UserActivated
	public void logCameraSearchUserActivated()
	{
		logMetric(PageAction.CAMERASEARCH_USERACTIVATED, SubPageType.CAMERASEARCH);
	}

	// Page=CameraSearch, Action=SessionStarted
	public void logCameraSearchSessionStarted()
	{
		logMetric(PageAction.CAMERASEARCH_SESSIONSTARTED, SubPageType.CAMERASEARCH);
	}

	// Page=CameraSearch, Action=CameraPermissionsPresented
	public void logCameraSearchCameraPermissionsPresented()
	{
		logMetric(PageAction.CAMERASEARCH_CAMERAPERMISSIONSPRESENTED, SubPageType.CAMERASEARCH);
	}

	/**
	 * Logs on the ModesMenu page with the action CameraPermissionDenySelected. This differs in
	 * spelling from the onboarding page's CameraPermissionsDenySelected, so reports must match
	 * each text separately.
	 */
	public void logModesMenuCameraPermissionDenySelected()
	{
		logMetric(PageAction.MODESMENU_CAMERAPERMISSIONDENYSELECTED, SubPageType.MODESMENU);
	}

	public void logModesMenuCameraPermissionsAllowSelected()
	{
		logMetric(PageAction.MODESMENU_CAMERAPERMISSIONSALLOWSELECTED, SubPageType.MODESMENU);
	}

	public void logModesMenuCameraPermissionsPrompted()
	{
		logMetric(PageAction.MODESMENU_CAMERAPERMISSIONSPROMPTED, SubPageType.MODESMENU);
	}

	// Page=ModesMenu, Action=TappedFrom%fromModeTo%toMode
	public void logModesMenuTappedFromTo(String toMode, String fromMode)
	{
		// The template takes fromMode before toMode, the reverse of the parameter order: toMode
		// Shop and fromMode Home give TappedFromHomeToShop.
		logMetric(String.format(PageAction.MODESMENU_TAPPEDFROM_MODE1_TO_MODE2, fromMode, toMode), SubPageType.MODESMENU);
	}

	// Page=ModesMenu, Action=SwipedFrom%fromModeTo%toMode
	public void logModesMenuSwipedFromTo(String toMode, String fromMode)
	{
		logMetric(String.format(PageAction.MODESMENU_SWIPEDFROM_MODE1_TO_MODE2, fromMode, toMode), SubPageType.MODESMENU);
	}

	// Page=ModesMenu, Action=ScrolledFrom%fromModeTo%toMode
	public void logModesMenuScrolledFromTo(String toMode, String fromMode)
	{
		logMetric(String.format(PageAction.MODESMENU_SCROLLEDFROM_MODE1_TO_MODE2, fromMode, toMode), SubPageType.MODESMENU);
	}

	// Page=ModesMenu, Action=Displayed
	public void logModesMenuDisplayed()
	{
		logMetric(PageAction.MODESMENU_DISPLAYED, SubPageType.MODESMENU);
	}

	/**
	 * Uses the same kinds of permission action names as the ModesMenu methods; only the
	 * ModesMenuOnboarding page keeps them apart.
	 */
	public void logModesMenuOnboardingCameraPermissionsDenySelected()
	{
		logMetric(PageAction.MODESMENUONBOARDING_CAMERAPERMISSIONSDENYSELECTED, SubPageType.MODESMENUONBOARDING);
	}

	public void logModesMenuOnboardingCameraPermissionsAllowSelected()
	{
		logMetric(PageAction.MODESMENUONBOARDING_CAMERAPERMISSIONSALLOWSELECTED, SubPageType.MODESMENUONBOARDING);
	}

	public void logModesMenuOnboardingCameraPermissionsPrompted()
	{
		logMetric(PageAction.MODESMENUONBOARDING_CAMERAPERMISSIONSPROMPTED, SubPageType.MODESMENUONBOARDING);
	}

	public void logModesMenuOnboardingContinueTapped()
	{
		logMetric(PageAction.MODESMENUONBOARDING_CONTINUETAPPED, SubPageType.MODESMENUONBOARDING);
	}

	public void logModesMenuOnboardingSettingsTapped()
	{
		logMetric(PageAction.MODESMENUONBOARDING_SETTINGSTAPPED, SubPageType.MODESMENUONBOARDING);
	}

	public void logModesMenuOnboardingAllowTapped()
	{
		logMetric(PageAction.MODESMENUONBOARDING_ALLOWTAPPED, SubPageType.MODESMENUONBOARDING);
	}

	// Page=ModesMenuOnboarding, Action=Dismissed
	public void logModesMenuOnboardingDismissed()
	{
		logMetric(PageAction.MODESMENUONBOARDING_DISMISSED, SubPageType.MODESMENUONBOARDING);
	}

	// Page=ModesMenuOnboarding, Action=Displayed
	public void logModesMenuOnboardingDisplayed()
	{
		logMetric(PageAction.MODESMENUONBOARDING_DISPLAYED, SubPageType.MODESMENUONBOARDING);
	} 

	// Send CPP metrics as they are
	public void logCppMetric(MapOfStringToUInt eidInt, MapOfStringToDouble eidDouble, String mode)
	{
		// Sends one metric per entry of each native map, with the entry key as the action and mode
		// as the page. The two maps are handled independently, and an empty map simply skips its
		// loop.
		VectorOfString keyListUint = MapOfStringToUInt.getKeysForIntMap(eidInt);
		// Index i walks the key vector while the bound comes from the map size, so the vector must
		// hold at least as many keys as the map has entries.
		for(int i=0; i < eidInt.size() ; i++){
			String metricAction = keyListUint.get(i);
			// The value is sent as decimal text from Long.toString, so a count of 3 becomes "3".
			String entityCount = Long.toString(eidInt.get(metricAction));

			// A fresh map per entry keeps each event's attributes separate. Because the map always
			// holds one entry, logMetricWithArgs takes its attribute branch, and the empty
			// deeplink string leaves the refmarker unset.
			Map<String,String> attributes = new HashMap<String,String>();
			attributes.put ("mshop_entity_count",entityCount);
			logMetricWithArgs(metricAction, mode, attributes, "");
		}

		VectorOfString keyListDouble = MapOfStringToDouble.getKeysForDoubleMap(eidDouble);
		for(int i=0; i < eidDouble.size() ; i++){
			String metricSubPage2 = keyListDouble.get(i);
			// Double.toString always keeps a decimal part and switches to exponent form for large
			// values: 1.0 is sent as "1.0", 2.5 as "2.5" and 1e7 as "1.0E7". The attribute key
			// differs from the integer loop's, which keeps the two kinds of value apart.
			String entityValue = Double.toString(eidDouble.get(metricSubPage2));

			Map<String,String> attributes = new HashMap<String,String>();
			attributes.put ("mshop_entity_value",entityValue);
			logMetricWithArgs(metricSubPage2, mode, attributes, "");
		}
	}

	protected void logMetric(String metricAction, String metricSubPage)
	{
		// Builds the event with false as the last flag and submits it without attributes. Every
		// simple page and action method goes through here.
		mA9VSMetricsHelper.logMetric( mA9VSMetricsHelper.getA9VSMetricEvent(metricAction, metricSubPage, false));
	}

	protected void logPMETOnlyMetric(String metricAction, String metricSubPage)
 {
		// Differs from logMetric only in passing true as the flag when building the event.
		mA9VSMetricsHelper.logMetric( mA9VSMetricsHelper.getA9VSMetricEvent(metricAction, metricSubPage, true));
	}

	protected void logTimerMetric(String timerMetricName, double currentTime)
	{
		// currentTime is the stored start time, so the logged value is the gap to now: a start of
		// 1000 read at 1750 gives 750. This is a millisecond duration only if the helper's start
		// times come from the System.currentTimeMillis clock. The event has an empty page and the
		// flag set to true.
		mA9VSMetricsHelper.logTimerMetricToPMET(mA9VSMetricsHelper.getA9VSMetricEvent(timerMetricName, "", true), System.currentTimeMillis() - currentTime);
	}

	protected void logMetricWithArgs(String metricAction, String metricSubPage, Map<String, String> args, String deeplinkName){
		// With no helper the call does nothing, including for the attribute and refmarker cases.
		if(mA9VSMetricsHelper != null) {
			A9VSMetricEvent metricEvent = mA9VSMetricsHelper.getA9VSMetricEvent(metricAction, metricSubPage, false);
			// TextUtils.isEmpty is true for both null and "", so a null refMarker from
			// logModeDeepLink and the "" from logCppMetric both leave the refmarker unset.
			if (!TextUtils.isEmpty(deeplinkName)) {
				metricEvent.setDeeplinkRefmarker(deeplinkName);
			}
			// Null or empty attribute maps fall back to the plain submit, so an empty map never
			// reaches the attribute overload.
			if(args != null && args.size()>0){
				mA9VSMetricsHelper.logMetric(metricEvent, args);
			} else {
				mA9VSMetricsHelper.logMetric(metricEvent);
			}
		}
	}
}
