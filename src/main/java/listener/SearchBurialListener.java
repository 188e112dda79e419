package listener;

/**
 * Told by a search result list when a search has returned, so the screen can track the result
 * once (where the search came from and how many products it found).
 */
public interface SearchBurialListener {
    void onSearchResult(int sourceType, int productCount);
}
