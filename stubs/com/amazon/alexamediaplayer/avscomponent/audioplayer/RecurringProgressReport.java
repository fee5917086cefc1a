// Stand-in: part of the media player engine that the tree does not have (the brief's whole-engine rule).
package com.amazon.alexamediaplayer.avscomponent.audioplayer;

import android.os.Handler;

import com.amazon.alexamediaplayer.playback.MainPlayer;

class RecurringProgressReport extends ProgressReport {
    RecurringProgressReport(MainPlayer player, long reportDuration, Handler handler, OnProgressReportTriggered callback) {
        super(player, reportDuration, handler, callback);
    }
}
