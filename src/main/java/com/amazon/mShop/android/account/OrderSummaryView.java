/*
 * Shows a customer's order summaries for one order period inside a scroll view, with a spinner to
 * choose the period. The owning ViewOrderActivity's results arrive in onOrderSummariesReceived.
 * That method fills the spinner only on the first call, but rebuilds the list on every call,
 * grouping summaries into sections in the order needs-attention, open, complete. Choosing a
 * different period hides the empty-list message and asks the activity to load that period.
 * reloadOrders asks the activity's order controller again for the period last received. Each
 * summary row has a button that pushes an OrderView for its order onto the activity.
 */
package com.amazon.mShop.android.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderPeriod;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummary;
import com.amazon.windowshop.R;

import java.util.Enumeration;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public final class OrderSummaryView extends ScrollView
  implements AdapterView.OnItemSelectedListener, TitleProvider {

  /**
   * Owning activity, used to fetch summaries, load other periods and push order detail views.
   */
  private final ViewOrderActivity viewOrderActivity;

  private final Spinner order_period_spinner;
  private final TextView no_orders_text;
  private final ViewGroup summarySublistList;
  /**
   * Periods from the first response, in the same order as the spinner entries; onItemSelected maps
   * a spinner position back to a period key through this list, so the two must stay aligned.
   */
  private Vector<AccountOrderPeriod> order_periods;
  /**
   * Key of the period last received; null until the first response, and onItemSelected treats null
   * as meaning the first spinner entry is already shown.
   */
  private String current_order_period;

  public OrderSummaryView(final ViewOrderActivity viewOrderActivity) {
    super(viewOrderActivity);
    this.viewOrderActivity = viewOrderActivity;

    // Inflated without a parent and then added as the scroll view's single child.
    final View content = LayoutInflater.from(getContext()).inflate(R.layout.ya_order_summaries_list, null);

    order_period_spinner = (Spinner) content.findViewById(R.id.ya_order_period_spinner);
    summarySublistList = (ViewGroup) content.findViewById(R.id.ya_summaries_sublist_list);
    no_orders_text = (TextView) content.findViewById(R.id.ya_no_orders_text);

    addView(content);
  }

  /**
   * Gives the focus to the order period spinner, or to this view if there is no spinner.
   */
  public final void setDefaultFocus() {
    if (order_period_spinner != null) {
      order_period_spinner.requestFocus();
    } else {
      requestFocus();
    }
  }

  public final String getTitle() {
    return getContext().getString(R.string.youraccount_your_orders);
  }

  /**
   * Requests summaries again for the period last received; before any response this passes a null
   * period.
   */
  public final void reloadOrders() {
    viewOrderActivity.getAccountOrderController().getAccountOrderSummaries(current_order_period, null);
  }

  /**
   * Records the period, builds the spinner only while it has no adapter, then replaces all
   * sections; later responses therefore change the sections but never the spinner's period list.
   */
  public final void onOrderSummariesReceived(final AccountOrderSummaries orderSummaries,
                                             final String newOrderPeriod) {
    // Save the current order period
    current_order_period = newOrderPeriod;

    // Set up the order period selector
    if (order_period_spinner.getAdapter() == null) {
      order_periods = orderSummaries.getAccountOrderPeriod();

      // Finds the entry whose key equals the received period; with no match or a null period the
      // first entry stays selected. Example: keys a, b, c and period b give selection 1.
      final String order_period_strings[] = new String[order_periods.size()];
      int selection = 0;
      for (int i = 0; i < order_periods.size(); ++i) {
        AccountOrderPeriod p = order_periods.get(i);
        order_period_strings[i] = p.getPeriod();
        if (current_order_period != null && current_order_period.equals(p.getPeriodKey())) {
          selection = i;
        }
      }

      // The selection event caused by setAdapter and setSelection below reaches onItemSelected,
      // which ignores it because the selected key equals current_order_period, or the position is
      // 0 with no period known.
      order_period_spinner.setOnItemSelectedListener(this);

      final ArrayAdapter<String> adapter =
              new ArrayAdapter<String>(getContext(),
                                       android.R.layout.simple_spinner_item,
                                       order_period_strings);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      order_period_spinner.setAdapter(adapter);
      // After setAdapter, which resets the selection to the first entry.
      order_period_spinner.setSelection(selection);
    }

    // Fill in the subsections
    summarySublistList.removeAllViews();
    // The sections were cleared just before this, so each response replaces the list instead of
    // appending to it.
    Vector<AccountOrderSummary> summaries = orderSummaries.getAccountOrderSummary();
    // An empty list shows the no-orders message and adds no sections.
    if (summaries.size() == 0) {
      // No orders this period.
      no_orders_text.setVisibility(View.VISIBLE);
    } else {
      Vector<AccountOrderSummary> needsAttentionSummarySublist = new Vector<AccountOrderSummary>();
      Vector<AccountOrderSummary> openSummarySublist = new Vector<AccountOrderSummary>();
      Vector<AccountOrderSummary> completeSummarySublist = new Vector<AccountOrderSummary>();

      // Only the exact strings needsAttention and complete are matched; every other status lands
      // in the open section.
      for (AccountOrderSummary summary : summaries) {
        if (summary.getStatus().equals("needsAttention")) {
          needsAttentionSummarySublist.add(summary);
        } else if (summary.getStatus().equals("complete")) {
          completeSummarySublist.add(summary);
        } else {
          openSummarySublist.add(summary);
        }
      }

      // Sections are added in this fixed order whatever order the summaries arrive in, and only
      // non-empty ones are added; within a section the response order is kept.
      if (!needsAttentionSummarySublist.isEmpty()) {
        OrderSummarySublistView orderSummarySublist =
                new OrderSummarySublistView(getContext(), "needsAttention",
                        needsAttentionSummarySublist);
        summarySublistList.addView(orderSummarySublist);
      }
      if (!openSummarySublist.isEmpty()) {
        OrderSummarySublistView orderSummarySublist =
                new OrderSummarySublistView(getContext(), "open",
                        openSummarySublist);
        summarySublistList.addView(orderSummarySublist);
      }
      if (!completeSummarySublist.isEmpty()) {
        OrderSummarySublistView orderSummarySublist =
                new OrderSummarySublistView(getContext(), "complete",
                        completeSummarySublist);
        summarySublistList.addView(orderSummarySublist);
      }
    }
  }

  /**
   * One titled section of summaries; the status string picks the header text, and anything other
   * than complete or needsAttention gets the open header.
   */
  private final class OrderSummarySublistView extends LinearLayout {

    public OrderSummarySublistView(final Context context, final String status, final Vector<AccountOrderSummary> orderSummaries) {
      super(context);
      final ViewGroup content =
              (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ya_order_summary_sublist, null);
      final TextView statusView = (TextView) content.findViewById(R.id.ya_summary_sublist_header);
      final String sectionTitle;
      if (status.equals("complete")) {
        sectionTitle = getContext().getString(R.string.past_orders_summary_order_status_complete);
      } else if (status.equals("needsAttention")) {
        sectionTitle = getContext().getString(R.string.past_orders_summary_order_status_needs_attention);
      } else {
        sectionTitle = getContext().getString(R.string.past_orders_summary_order_status_open);
      }
      statusView.setText(sectionTitle);

      // Arguments are evaluated left to right, so hasMoreElements runs after nextElement has
      // advanced and is false only for the last summary. With three summaries, the first two keep
      // their separator and the third loses it.
      Enumeration<AccountOrderSummary> e = orderSummaries.elements();
      while (e.hasMoreElements()) {
        IndividualOrderSummaryView orderSummaryView =
                new IndividualOrderSummaryView(getContext(), e.nextElement(), e.hasMoreElements());
        content.addView(orderSummaryView);
      }
      addView(content);
    }
  }

  /**
   * One order row: date, recipient, one line per item title, and a button that opens the full
   * order.
   */
  private final class IndividualOrderSummaryView extends LinearLayout {

    public IndividualOrderSummaryView(final Context context,
                                      final AccountOrderSummary accountOrderSummary,
                                      final boolean showFinalSeparator) {
      super(context);

      final ViewGroup content =
              (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ya_order_summary, null);
      final TextView orderDate = (TextView) content.findViewById(R.id.ya_order_date);
      final TextView recipient = (TextView) content.findViewById(R.id.ya_recipient);
      final ViewGroup itemLines = (ViewGroup) content.findViewById(R.id.ya_order_summary_item_lines);
      final Button viewOrderButton = (Button) content.findViewById(R.id.ya_view_order_button);
      final View separator = content.findViewById(R.id.ya_order_summary_separator);

      orderDate.setText(DateFormat.formatDate(accountOrderSummary.getOrderDate()));
      recipient.setText(accountOrderSummary.getRecipient());

      for (String item : accountOrderSummary.getAccountOrderItems()) {
        OrderItemLineView orderItemLine = new OrderItemLineView(getContext(), item);
        itemLines.addView(orderItemLine);
      }

      // Set the button label
      if (accountOrderSummary.getStatus().equals("open")) {
        // Only the exact status open gets the change-and-track label; every other status gets the
        // track label, including statuses that were grouped into the open section.
        viewOrderButton.setText(R.string.past_orders_summary_view_change_track_order);
      } else {
        viewOrderButton.setText(R.string.past_orders_summary_view_track_order);
      }

      // Set up the button action
      viewOrderButton.setOnClickListener(new OnClickListener() {
        // Opens the detail view with jumpToCancel false, so it never goes straight to cancelling
        // from here.
        public final void onClick(final View view) {
          final OrderView orderView =
                  new OrderView(viewOrderActivity, accountOrderSummary.getOrderId(), false);
          viewOrderActivity.pushView(orderView);
        }
      });

      // Remove some cruft if needed
      if (!showFinalSeparator) {
        // Removes the separator under the last row of a section.
        content.removeView(separator);
      }

      addView(content);
    }
  }

  /**
   * Single item title line within an order row.
   */
  private final class OrderItemLineView extends LinearLayout {

    public OrderItemLineView(final Context context, final String title) {
      super(context);

      final View content =
              LayoutInflater.from(getContext()).inflate(R.layout.ya_order_summary_item_line, null);
      final TextView itemTitle = (TextView) content.findViewById(R.id.ya_item_title);
      itemTitle.setText(title);
      addView(content);
    }
  }

  public final void onItemSelected(final AdapterView<?> parent, final View v, final int position, final long id) {
    // Position maps to a key through order_periods. Loading is skipped when the key is the period
    // already shown, or when position 0 is selected before any period is known. Example: with keys
    // a, b and current period b, selecting position 1 does nothing and selecting 0 loads a.
    final String period = order_periods.get(position).getPeriodKey();

    // If this is the default selected item, then don't do anything
    boolean suppress = (position == 0 && current_order_period == null) || period.equals(current_order_period);

    // Else, start the summaries load
    if (!suppress) {
      // Get rid of the no_orders_text if displayed (we may or may not get orders for the new
      // selected period)
      no_orders_text.setVisibility(View.GONE);

      // Fetch the new orders
      viewOrderActivity.loadAccountSummaries(period);
    }
  }

  public final void onNothingSelected(final AdapterView<?> parent) {
    // Nothing is done here
  }
}
