package com.amazon.mobile.smash.ext;

public interface AmazonBottomSheetBehaviour {

    /**
     * Each constant holds the lowercase text that callers pass as the use case string.
     */
    enum BottomSheetUseCase {
        LOCUX("locux"), COMPARE("compare"), ALEXA("alexa");

        String text;
        BottomSheetUseCase(String text) { this.text = text; }

        public String getText() {
            return this.text;
        }

        /**
         * Matches case-insensitively, so "LocUx" gives LOCUX; null input and text matching no
         * constant both return null.
         */
        public  static BottomSheetUseCase getBottomSheetUseCase(String useCase) {
            if(useCase == null) {
                return null;
            }
            for(BottomSheetUseCase bsuc : BottomSheetUseCase.values()) {
                if(bsuc.getText().equalsIgnoreCase(useCase)) {
                    return bsuc;
                }
            }
            return  null;
        }
    }


    /**
     * @param layoutId This holds the layout that needs to be mounted as bottomsheet
     * @param useCase Whether LocUx or Alexa or Compare etc..
     * @param paramsInJson this defines the initial State of the bottom sheet
     */

   void showBottomSheet(AmazonBottomSheetCallbackListener amazonBottomSheetCallbackListener,  String useCase, String paramsInJson, int layoutId);
}
