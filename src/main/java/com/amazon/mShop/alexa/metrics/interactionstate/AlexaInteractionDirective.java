package com.amazon.mShop.alexa.metrics.interactionstate;

/**
 * The directives an Alexa interaction handles in the app, each with the name that its metrics and
 * response reports carry. The _END values mark the end of handling the directive.
 */
public enum AlexaInteractionDirective {
    SEARCH_DIRECTIVE("Search"),
    SEARCH_DIRECTIVE_END("SearchEnd"),
    GO_TO_PAGE_DIRECTIVE("GoToPage"),
    GO_TO_VISITED_PAGE_DIRECTIVE("GoToVisitedPage"),
    GO_TO_VISITED_PAGE_DIRECTIVE_END("GoToVisitedPageEnd"),
    SCROLL_DIRECTIVE("Scroll"),
    SCROLL_DIRECTIVE_END("ScrollEnd"),
    CLICK_ELEMENT_DIRECTIVE("ClickElement"),
    CLICK_ELEMENT_DIRECTIVE_END("ClickElementEnd"),
    OPEN_VISUAL_RESPONSE_DIRECTIVE("OpenVisualResponse"),
    OPEN_VISUAL_RESPONSE_DIRECTIVE_END("OpenVisualResponseEnd"),
    CARD_RENDERER_DIRECTIVE("CardRenderer"),
    CARD_RENDERER_DIRECTIVE_END("CardRendererEnd"),
    LOCAL_APPLICATION_DIRECTIVE("LocalApplication"),
    LOCAL_APPLICATION_DIRECTIVE_END("LocalApplicationEnd"),
    SHOW_PREVIEW_DIRECTIVE("ShowPreview");

    private final String directiveName;

    AlexaInteractionDirective(String directiveName) {
        this.directiveName = directiveName;
    }

    /**
     * @return The name of the directive.
     */
    public String getDirectiveName() {
        return directiveName;
    }
}
