package com.amazon.traffic.automation.notification.model.actions;

/**
 * Attributes of the "ListAdd" push action: the item to add, the type of list to add it to, and either the url
 * to open or the toast text to show once it is added.
 */
public class ListAdd {

    public static class ListAddAttributes {
        private String redirectUrl;
        private String toastText;
        private String listType;
        private ListItem listItem;

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getToastText() {
            return toastText;
        }

        public void setToastText(String toastText) {
            this.toastText = toastText;
        }

        public String getListType() {
            return listType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public ListItem getListItem() {
            return listItem;
        }

        public void setListItem(ListItem listItem) {
            this.listItem = listItem;
        }
    }

    public static class ListItem {
        private String asinId;

        public String getAsinId() {
            return asinId;
        }

        public void setAsinId(String asinId) {
            this.asinId = asinId;
        }
    }
}
