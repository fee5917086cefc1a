package com.amazon.mShop.appCX.bottomsheet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A SavX bottom sheet rests on three layers given as fractions of the screen: each lies in [0, 1]
 * and collapsed < peek < expanded; with an absolute peek height only collapsed < expanded is
 * required. It is always a persistent sheet.
 */
public class AppCXSavXBottomSheetConfigTest {

    @Test
    public void layersMustIncreaseAndStayFractions() {
        final AppCXSavXBottomSheetConfig config = new AppCXSavXBottomSheetConfig.Builder()
                .setCollapsedHeightFraction(0.1f).setPeekHeightFraction(0.4f).setExpandedHeightFraction(0.9f)
                .build(null);
        assertSame(AppCXBottomSheetConfig.Type.PERSISTENT, config.getType());
        assertEquals(0.4f, config.getPeekHeightFraction(), 0f);

        try {
            new AppCXSavXBottomSheetConfig.Builder().setExpandedHeightFraction(1.5f);
            fail("A fraction above 1 was accepted");
        } catch (final IllegalArgumentException expected) {
            // fractions lie in [0, 1]
        }
        try {
            new AppCXSavXBottomSheetConfig.Builder().setCollapsedHeightFraction(0.5f).setPeekHeightFraction(0.4f)
                    .setExpandedHeightFraction(0.9f).build(null);
            fail("A peek below the collapsed height was accepted");
        } catch (final IllegalStateException expected) {
            // collapsed < peek < expanded
        }
        // an absolute peek height is not compared with the fractions
        new AppCXSavXBottomSheetConfig.Builder().setCollapsedHeightFraction(0.1f).setPeekHeightAbsolute(5000f)
                .setExpandedHeightFraction(0.9f).build(null);
    }
}
