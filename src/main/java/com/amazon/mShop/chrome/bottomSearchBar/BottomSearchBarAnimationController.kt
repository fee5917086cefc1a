/*
 * Switches the bottom search bar between its normal look and a voice-listening look as live
 * animation states arrive. START empties the text, sets a listening hint, border, listening icon
 * and a stop button, and registers a cancel click listener. ANIMATING swaps only the listening
 * icon image, and STOP restores the saved defaults and removes the listener. Views are looked up
 * on the calling thread, but every change to a view is posted to the main looper, where the posts
 * run in the order they were made. Fields keep the defaults between START and STOP, so calls are
 * expected in START…STOP pairs.
 */
package com.amazon.mShop.chrome.bottomSearchBar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.amazon.mShop.chrome.R
import com.amazon.mShop.searchentry.api.LiveAnimationState
import com.amazon.mshopsearch.api.SearchService
import com.amazon.platform.service.ShopKitProvider
import java.util.Optional
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single shared instance keeps the saved defaults, so they come from the first bar styled and
 * are written back onto whatever bar a later STOP passes in.
 */
@Singleton
class BottomSearchBarAnimationController @Inject constructor(
) {
    /**
     * Left padding of the text view before the listening padding replaced it; STOP writes it back.
     */
    private var defaultLeftPadding: Int =0
    private var defaultSearchEditFrameBorder: Drawable? = null
    /**
     * Height in pixels read from the frame's layout params before the listening height was
     * applied.
     */
    private var defaultSearchEditFrameHeight = 0
    private var defaultSearchEditFrameTopMargin = 0
    /**
     * Replaced on every updateLiveAnimationState call; the cancel listener is added to it and
     * removed from it under CANCEL_CLICK_LISTENER.
     */
    private var listeners:BottomSearchBarClickListener? = null
    /**
     * Starts as empty text, so a STOP that arrives before any START sets an empty hint.
     */
    private var defaultHint: CharSequence? = EMPTY_TEXT
    /**
     * Last listener built by buildOnClickListener. It becomes the stop icon's click handler, and
     * its non-null value gates removal on STOP. Nothing in this class sets it back to null once it
     * is built.
     */
    private var searchBarClickListener: View.OnClickListener? = null
    /**
     * True from the end of the posted START block until restoreSearchEditFrameStyle clears it.
     * While it is true, the style setters skip saving defaults, so a repeated START does not store
     * listening values as the defaults.
     */
    private var isListeningStyleApplied = false

    /**
     * States other than these three change nothing beyond storing the listeners.
     */
    fun updateLiveAnimationState(
        liveAnimationState: LiveAnimationState,
        bottomSearchBar: ViewGroup,
        listeners: BottomSearchBarClickListener
    ){
        this.listeners = listeners
        if(liveAnimationState.state == LiveAnimationState.State.START){
            setSearchBarToWaiting(liveAnimationState, bottomSearchBar)
        }else if(liveAnimationState.state == LiveAnimationState.State.ANIMATING) {
            setSearchBarToAnimating(liveAnimationState, bottomSearchBar)
        }
        else if(liveAnimationState.state == LiveAnimationState.State.STOP){
            resetSearchBarStyle(bottomSearchBar)
        }
    }

    private fun setSearchBarToWaiting(state: LiveAnimationState, bottomSearchBar: ViewGroup){
        val context = state.context
        val searchEditFrameBorderDrawable = state.drawables["DRW_BORDER"] as Drawable?
        val searchEditFrameListeningIconDrawable = state.drawables["DRW_ANIMATION"] as Drawable?
        val stopVoiceIconDrawable = state.drawables["DRW_CANCEL"] as Drawable?
        val cancellationCallback = state.cancellationCallback
        // clearText, the truncation change and the style block are posted in that order. This lets
        // clearText read the hint while isListeningStyleApplied is still false on the first START.
        clearText(bottomSearchBar)
        updateSearchBarToTruncateBeginningOfLongText(bottomSearchBar)
        // addListener ignores a key it already holds, so an earlier cancel listener that was never
        // removed stays registered, while the stop icon gets the newly built one.
        listeners?.addListener(buildOnClickListener(bottomSearchBar, cancellationCallback),
            CANCEL_CLICK_LISTENER)
        // Both style setters read isListeningStyleApplied before it is set to true below, which is
        // why defaults are saved only on the first START after a STOP.
        createMainThreadHandler().post {
            setSearchEditFrameStyle(context, searchEditFrameBorderDrawable, bottomSearchBar)
            setTextViewStyle(context, bottomSearchBar)
            isListeningStyleApplied = true
            setListeningIconStyle(searchEditFrameListeningIconDrawable, bottomSearchBar)
            hideDefaultButtons(bottomSearchBar)
            setStopVoiceIconStyle(stopVoiceIconDrawable, bottomSearchBar)
        }
    }

    private fun setSearchBarToAnimating(state: LiveAnimationState, bottomSearchBar: ViewGroup) {
        val searchEditFrameListeningIconDrawable = state.drawables["DRW_ANIMATION"] as Drawable?
        val listeningIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_bar_listening_icon)
        createMainThreadHandler().post {
            listeningIcon.setImageDrawable(searchEditFrameListeningIconDrawable)
        }
    }

    private fun resetSearchBarStyle(bottomSearchBar: ViewGroup){
        val listeningIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_bar_listening_icon)
        val emptySearchIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_bar_search_icon)
        val searchEditFrame = bottomSearchBar.findViewById<LinearLayout>(R.id.bottom_chrome_bar_search_edit_frame)
        val searchTextView  = bottomSearchBar.findViewById<TextView>(R.id.bottom_chrome_bar_search_text_view)
        val stopVoiceIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_stop_voice_icon)
        // searchBarClickListener stays non-null after the first START, so this check only skips
        // removal when no START has ever run.
        if(searchBarClickListener != null) {
            listeners?.removeListener(CANCEL_CLICK_LISTENER)
        }
        // Restoring the frame clears isListeningStyleApplied, so the next START saves fresh
        // defaults.
        createMainThreadHandler().post {
            //hide listening icon
            removeLiveAnimationButtons(listeningIcon)
            //restore default visibility of the buttons
            restoreDefaultButtons(emptySearchIcon, bottomSearchBar)
            //restore stop voice button style
            restoreStopVoiceButtonStyle(stopVoiceIcon)
            //restore search edit frame style
            restoreSearchEditFrameStyle(searchEditFrame)
            //restore text view style
            restoreTextViewStyle(searchTextView)
        }
    }

    private fun setSearchEditFrameStyle(context: Context, searchEditFrameBorderDrawable: Drawable?, bottomSearchBar: ViewGroup) {
        val searchEditFrame = bottomSearchBar.findViewById<LinearLayout>(R.id.bottom_chrome_bar_search_edit_frame)
        // Captured only once, so a later START does not save the animation border as the default.
        // Height and top margin below are saved only while the listening style is not applied.
        if(defaultSearchEditFrameBorder == null) {
            defaultSearchEditFrameBorder = searchEditFrame.background
        }
        // Example: the frame is 120 px tall. The first START saves 120 and applies the dimension.
        // A second START, with the flag true, keeps 120, and STOP writes 120 back.
        if (!isListeningStyleApplied) defaultSearchEditFrameHeight = searchEditFrame.layoutParams.height
        searchEditFrame.layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.search_bar_animation_search_edit_frame_height)
        searchEditFrame.background = null
        searchEditFrame.background = searchEditFrameBorderDrawable
        val params = searchEditFrame.layoutParams as LinearLayout.LayoutParams
        if (!isListeningStyleApplied) defaultSearchEditFrameTopMargin = params.topMargin
        params.setMargins(params.leftMargin,
            context.resources.getDimensionPixelSize(R.dimen.search_bar_animation_search_edit_frame_margin_top),
            params.rightMargin, params.bottomMargin)
        // The layout params are changed in place, so a layout pass must be requested for the new
        // height and margin to show.
        searchEditFrame.requestLayout()
    }

    private fun setTextViewStyle(context: Context, bottomSearchBar: ViewGroup) {
        val searchTextView  = bottomSearchBar.findViewById<TextView>(R.id.bottom_chrome_bar_search_text_view)
        if (!isListeningStyleApplied) defaultLeftPadding = searchTextView.paddingLeft
        // Only the left padding changes; the other three sides are re-read so they stay as they
        // are.
        searchTextView.setPadding(context.resources.getDimensionPixelSize(R.dimen.search_bar_animation_textview_left_padding), searchTextView.paddingTop, searchTextView.paddingRight, searchTextView.paddingBottom)
    }

    private fun setStopVoiceIconStyle(canIconDrawable: Drawable?, bottomSearchBar: ViewGroup) {
        val stopVoiceIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_stop_voice_icon)
        stopVoiceIcon.setImageDrawable(canIconDrawable)
        stopVoiceIcon.visibility = View.VISIBLE
        // Moves the icon to the end of its parent's children, so it draws above its siblings.
        stopVoiceIcon.bringToFront()
        stopVoiceIcon.isClickable = true
        // This is the listener buildOnClickListener stored earlier on the calling thread, the same
        // one handed to addListener, because this block runs after that call.
        stopVoiceIcon.setOnClickListener(searchBarClickListener)
    }

    private fun setListeningIconStyle(searchEditFrameListeningIconDrawable: Drawable?, bottomSearchBar: ViewGroup) {
        val listeningIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_bar_listening_icon)
        listeningIcon.setImageDrawable(searchEditFrameListeningIconDrawable)
        listeningIcon.visibility = View.VISIBLE
    }

    private fun hideDefaultButtons(bottomSearchBar: ViewGroup) {
        val emptySearchIcon = bottomSearchBar.findViewById<ImageView>(R.id.bottom_chrome_bar_search_icon)
        val microphoneIcon = bottomSearchBar.findViewById<View>(R.id.bottom_chrome_search_voice_icon)
        val cameraIcon = bottomSearchBar.findViewById<View>(R.id.bottom_chrome_search_camera_icon)
        // GONE rather than INVISIBLE, so the hidden icons take up no space while the listening
        // style is shown.
        emptySearchIcon.visibility = View.GONE
        cameraIcon.visibility = View.GONE
        microphoneIcon.visibility = View.GONE
    }

    private fun removeLiveAnimationButtons(listeningIcon: ImageView){
        listeningIcon.visibility = View.GONE
    }

    private fun restoreDefaultButtons(emptySearchIcon: ImageView, bottomSearchBar:ViewGroup){
        val microphoneIcon = bottomSearchBar.findViewById<View>(R.id.bottom_chrome_search_voice_icon)
        val cameraIcon = bottomSearchBar.findViewById<View>(R.id.bottom_chrome_search_camera_icon)
        // All three icons are set to VISIBLE regardless of what their visibility was before START.
        emptySearchIcon.visibility = View.VISIBLE
        cameraIcon.visibility = View.VISIBLE
        microphoneIcon.visibility = View.VISIBLE
    }

    private fun restoreStopVoiceButtonStyle(stopVoiceIcon: ImageView){
        stopVoiceIcon.visibility = View.GONE
        // Clearing the drawable means the cancel image is not kept after the icon is hidden.
        stopVoiceIcon.setImageDrawable(null)
    }

    private fun restoreSearchEditFrameStyle(searchEditFrame: LinearLayout){
        searchEditFrame.layoutParams.height = defaultSearchEditFrameHeight
        isListeningStyleApplied = false
        searchEditFrame.background = null
        searchEditFrame.background = defaultSearchEditFrameBorder
        val params = searchEditFrame.layoutParams as LinearLayout.LayoutParams
        params.setMargins(params.leftMargin,
            defaultSearchEditFrameTopMargin,
            params.rightMargin, params.bottomMargin)
        searchEditFrame.requestLayout()
    }

    private fun restoreTextViewStyle(searchTextView: TextView){
        searchTextView.setPadding(defaultLeftPadding, searchTextView.paddingTop, searchTextView.paddingRight, searchTextView.paddingBottom)
        // Undoes the START-side change made by updateSearchBarToTruncateBeginningOfLongText.
        searchTextView.ellipsize = TextUtils.TruncateAt.END
        searchTextView.hint = defaultHint
    }

    /**
     * A new Handler is made on each call, but all of them are bound to the main looper, so the
     * blocks this class posts run one after another on the UI thread.
     */
    fun createMainThreadHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    private fun clearText(bottomSearchBar: ViewGroup) {
        val bar = bottomSearchBar.findViewById<TextView?>(R.id.bottom_chrome_bar_search_text_view)
        createMainThreadHandler().post {
            bar?.text = EMPTY_TEXT
            // The hint is read on the main thread inside the posted block, before the listening
            // hint replaces it, unless the listening style is already applied. restoreTextViewStyle
            // puts it back.
            if (!isListeningStyleApplied) defaultHint = bar?.hint
            bar?.hint = BottomSearchBarUtil.getSearchBarListeningHint()
        }
    }

    fun buildOnClickListener(
        bottomSearchBar: ViewGroup,
        cancelCallback: Optional<Runnable>
    ): View.OnClickListener {
        // Built anew on each call, so it keeps this call's bar and cancel callback.
        searchBarClickListener = null
        if (searchBarClickListener == null) {
            searchBarClickListener = View.OnClickListener {
                // The cancel callback runs first. Then the bar's current text is recorded as the
                // previous search term through the SearchService that ShopKitProvider supplies.
                cancelCallback.ifPresent { cancellationCallback: Runnable ->
                    cancellationCallback.run()
                }
                // The lookup happens at click time, inside the bar this call captured.
                val bar = bottomSearchBar.findViewById<TextView?>(R.id.bottom_chrome_bar_search_text_view)
                if(bar != null){
                    //save search text as the previous search term
                    ShopKitProvider.getService(SearchService::class.java).setPreviousSearchTerm(bar.text.toString())
                }
            }
        }
        return searchBarClickListener as View.OnClickListener
    }

    private fun updateSearchBarToTruncateBeginningOfLongText(bottomSearchBar: ViewGroup){
        val bar = bottomSearchBar.findViewById<TextView?>(R.id.bottom_chrome_bar_search_text_view)
        createMainThreadHandler().post {
            // Truncating at the start keeps the end of long text visible during listening;
            // restoreTextViewStyle sets it back to END.
            bar?.ellipsize = TextUtils.TruncateAt.START
        }
    }

    companion object {
        private const val EMPTY_TEXT = ""
        /**
         * Key under which the cancel listener is stored in the BottomSearchBarClickListener map.
         */
        private const val CANCEL_CLICK_LISTENER = "cancelListener"
    }
}
