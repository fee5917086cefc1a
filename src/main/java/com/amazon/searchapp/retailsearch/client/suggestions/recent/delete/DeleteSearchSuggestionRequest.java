package com.amazon.searchapp.retailsearch.client.suggestions.recent.delete;

/**
 * A request to delete one recent search, by the delete URL that came with it.
 */
public class DeleteSearchSuggestionRequest {

    private final String deleteUrl;

    private DeleteSearchSuggestionRequest(final Builder builder) {
        deleteUrl = builder.deleteUrl;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public static class Builder {
        private String deleteUrl;

        public Builder setDeleteUrl(final String deleteUrl) {
            this.deleteUrl = deleteUrl;
            return this;
        }

        public DeleteSearchSuggestionRequest build() {
            return new DeleteSearchSuggestionRequest(this);
        }
    }
}
