package RentaTor;

/**
 * Keeps the marker of the next page to read: empty before the first request, -1 after the last page.
 */
public class PageProvider {
    private String nextPage = "";

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }
}
