package com.amazon.mShop.control.opl;

import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.platform.Resources;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.GiftOption;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionItem;
import com.amazon.rio.j2me.client.services.mShop.GiftOptionSummary;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Represents the gift settings for an order as needed for the UI
 */
public final class GiftSettings
{
    /**
     * Represents a wrapping option for an item.  Essentially a simplified {@link GiftOption}
     * for the model.
     */
    public static final class WrappingOption
    {

        /**
         * The key of the gift option.
         */
        final String optionKey;
        /**
         * The description of the option, as it should be displayed in the UI.
         */
        public final String description;
        /**
         * If this the currently selected giftOption?
         */
        final Boolean selected;

        /**
         * The unit charge of the option; null if the item is not giftwrappable.
         */
        public final String unitPrice;

        /**
         * Copies the server option as is; unitPrice stays null when the option carries no unit
         * charge.
         */
        public WrappingOption(final GiftOption giftOption)
        {
            this.optionKey = giftOption.getGiftOptionKey();
            this.description = giftOption.getDesc();
            this.selected = giftOption.getSelected();
            this.unitPrice = giftOption.getUnitCharge();
        }

        /**
         * Creates an option without selection state or price.
         *
         * @param optionKey    see {@link #optionKey}
         * @param description  see {@link #description}
         * @param selected     not stored
         * @param unitPrice    not stored
         */
        private WrappingOption(final String  optionKey,
                               final String  description,
                               final Boolean selected,
                               final String  unitPrice)
        {
            this.optionKey  = optionKey;
            this.description = description;
            this.selected = null;
            this.unitPrice = null;
        }

    }

    /**
     * Represents the gift setting(s) for a particular item, as needed by the UI
     */
    public static final class ItemSettings
    {
        /**
         * The gift message
         */
        public           String  giftMessage;
        /**
         * True if any of the item's gift options carries a unit charge.
         */
        public           boolean settable;
        /**
         * The wrapping options, if applicable - the "no gift wrap" option is placed at index 0
         * (size() will be == 0 if the item is not settable)
         */
        public final     Vector<WrappingOption> wrapOptions;

        /**
         * The wrapping option that is selected, if any.
         * <p>
         * Defaults to the "no gift wrap" option at index 0 if no option was marked as selected,
         * and stays null if the item is not settable.
         */
        private WrappingOption selection;

        /**
         * A pending selection that takes precedence over {@link #selection}.
         * See {@link #getSelection()}
         */
        public WrappingOption pendingSelection;

        /**
         * Ends up holding the key of the last gift option in the list, whether or not that option
         * has a charge; stays null when the item has no gift options.
         */
        String surrogateKey;
        /**
         * Always false after construction; LineItemSettings.needsSetting() reports true once any
         * item sets it.
         */
        public        boolean needsSetting;


        /**
         * Keeps only options with a unit charge, in server order. If several are marked selected,
         * the last one wins.
         */
        public ItemSettings(final GiftOptionItem giftOptionItem)
        {
            this.giftMessage = giftOptionItem.getGiftMessage();

            this.wrapOptions = new Vector<WrappingOption>();

            this.settable = false;
            List<GiftOption> giftOptions = giftOptionItem.getGiftOption();
            for (int wrapOptIdx = 0; wrapOptIdx < giftOptions.size(); ++wrapOptIdx)
            {
                GiftOption giftOption = giftOptions.get(wrapOptIdx);
                this.surrogateKey = giftOption.getGiftOptionKey();
                // Options without a unit charge are dropped and do not make the item settable.
                if(giftOption.getUnitCharge() != null)
                {
                    this.settable = true;
                    WrappingOption currentOption = new WrappingOption(giftOption);
                    this.wrapOptions.addElement(currentOption);
                    if(Util.isEqual(currentOption.selected
                                   , Boolean.TRUE))
                    {
                        this.selection = currentOption;
                    }
                }
            }
            if (this.settable)
            {
                // One shared instance serves every item, because isWrappingSelected() compares
                // against it by identity. Replacing it would make items built earlier report their
                // "no wrap" choice as a real wrapping.
                if (noWrapOption == null)
                {
                    final Resources resources =
                            Platform.Factory.getInstance().getResources();
                    noWrapOption =
                            new WrappingOption(  "" // key
                                               , resources.getString(0)
                                               , null // selected
                                               , null); // No item cost
                }

                // Inserted after the loop so the charged options keep their order from index 1 on.
                this.wrapOptions.insertElementAt(noWrapOption, 0);

                if (this.selection == null)  // Default: no gift wrapping
                {
                    this.selection = noWrapOption;
                }
            }
            this.needsSetting = false;
        }

        /**
         * Returns true if a valid gift wrapping option other than "No Gift Wrapping" is selected
         */
        public final boolean isWrappingSelected()
        {
            final WrappingOption selection = this.getSelection();
            // Identity check against the shared "no wrap" instance; an equal but distinct option
            // would count as wrapping.
            return (selection != null) && (selection != GiftSettings.noWrapOption);
        }

        public final WrappingOption getSelection()
        {
            // A pending choice hides the stored one until it is cleared back to null.
            return (this.pendingSelection != null) ? this.pendingSelection : this.selection;
        }

    }

    /**
     * Represents the ItemSettings associated with a line item.
     */
    public static final class LineItemSettings
    {

        /**
         * One element per item of the corresponding line item. */
        public final Vector<ItemSettings> itemSettings;

        public LineItemSettings()
        {
            this.itemSettings = new Vector<ItemSettings>(1);
        }

        /**
         * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size()-1.
         */
        public final ItemSettings getItemSettings(final int index) {
            return this.itemSettings.elementAt(index);
        }

        /**
         * Returns true if there is a need to set gift settings for this {@link LineItemSettings}'s
         * corresponding line item
         */
        public final boolean needsSetting()
        {

            // An empty line item never needs setting.
            boolean dontNeedSet = true;
            for (int itemIdx = 0; itemIdx < this.itemSettings.size(); ++itemIdx)
            {
                if (this.getItemSettings(itemIdx).needsSetting)
                {
                    dontNeedSet = false;
                    break;
                }
            }
            return !dontNeedSet;
        }
    }

    /**
     * Represents an order's gift settings, for the UI
     */
    public static final class OrderSettings {
        /**
         * Keyed by line item id; each value is a LineItemSettings.
         */
        Hashtable  lineItemSettings;
        /**
         * true if the price should be printed on the package.
         */
        public boolean printPrice;
        final String orderId;

        public OrderSettings(final GiftOptionSummary giftOptionSummary)
        {
            this.orderId  = giftOptionSummary.getOrderId();

            this.printPrice = giftOptionSummary.getPrintPrice();

            final List<GiftOptionItem> giftOptionItems = giftOptionSummary.getGiftOptionItem();

            // Hashtable rejects null keys, so an entry with a null line item id throws
            // NullPointerException on get or put.
            this.lineItemSettings  = new Hashtable<String, LineItemSettings>(giftOptionItems.size());

            for (int itemLocIdx = 0; itemLocIdx < giftOptionItems.size(); ++itemLocIdx)
            {
                GiftOptionItem giftOptionItem = giftOptionItems.get( itemLocIdx);
                String                lineItemId = giftOptionItem.getLineItemId();
                LineItemSettings lis        = (LineItemSettings) this.lineItemSettings.get(lineItemId);

                // Entries with the same line item id are grouped, in the order they arrive.
                if (lis == null)  // Several entries may share one line item
                {
                    lis = new LineItemSettings();
                    this.lineItemSettings.put(lineItemId, lis);
                }

                ItemSettings itemSettings = new ItemSettings(giftOptionItem);

                lis.itemSettings.addElement(itemSettings);
            }

        }

    }

    /**
     * Created lazily by the first settable ItemSettings and then reused.
     */
    public static WrappingOption noWrapOption;
}
