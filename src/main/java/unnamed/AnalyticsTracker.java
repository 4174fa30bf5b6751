/*
 * Sends usage hits for page views, user actions, log-ons and client errors to the tracker looked
 * up by the account id from TrackerRegistry, and writes log lines. Each public method builds one
 * hit, fetches the tracker for that id and sends the hit inside a try block, so any failure is
 * logged and never reaches the caller. Event categories are the static strings below, each
 * prefixed with AppConfig.product.
 */
package unnamed;

import java.util.Hashtable;

public final class AnalyticsTracker {
    
    private static final String userCategory = 
        AppConfig.product + "_" + "User";
    
    private static String clientCategory = AppConfig.product + "_" + "Client";

    public static final String serverCategory = 
        AppConfig.product + "_" + "Server";
    
    /**
     * Shared value passed as the numeric argument of every event hit built here.
     */
    private static final Integer oneValue = new Integer(1);

    /**
     * rawPage is reduced to a relative path and tagged with the product before sending;
     * currentPage goes into the hit unchanged.
     */
    public static void trackPageView(final String currentPage,
            final String rawPage) {
        try {
            final String imageURLBase =
                "http://services.portal.example/";
            String remainder = rawPage;
            String imageURLIcon = "";
            int nextIndex = -1;
            final StringBuffer imageURLBuf = new StringBuffer();
            // strip every occurrence of the base URL from the page
            while((nextIndex = remainder.indexOf(imageURLBase)) != -1) {
                // Because imageURLIcon stays empty, each pass keeps only the text before the base
                // URL; for example the base followed by "home?x=1" leaves "home?x=1" once the tail
                // is appended.
                final String pageSnippet = remainder.substring(0, nextIndex);
                final String appendedURL = pageSnippet + imageURLIcon;
                imageURLBuf.append(appendedURL);
                remainder = remainder.substring(nextIndex + imageURLBase.length());
            }
            imageURLBuf.append(remainder);
            final String searchPage = imageURLBuf.toString();
            final String page;
            // Adds the product as a further parameter when a '?' appears after the first
            // character, else starts a query: "home?x=1" becomes "home?x=1&Product=" plus the
            // product, and "home" becomes "home?Product=" plus it.
            if(searchPage.indexOf("?") > 0) {
                page = searchPage + "&Product=" + AppConfig.product;
            } else {
                page = searchPage + "?Product=" + AppConfig.product;
            }
            final PageViewHit firstPageViewHit = new PageViewHit(currentPage,
                    page);
            final String accountId = TrackerRegistry.getAnalyticsId();
            Tracker.getTracker(accountId).send(firstPageViewHit);
            // The tracker is enabled only after the send, here and in trackEvent.
            Tracker.getTracker(accountId).setEnabled(true);
        } catch(final Exception e) {
            Log.error("Google Analytics onPageView error: " + e.getMessage());
        }
    }

    /**
     * Sends a user-category event named after the item and labelled with the current session
     * region.
     */
    public static void trackEvent(final String itemName) {
        final Hashtable dimensions = new Hashtable();
        dimensions.put("Target", itemName);
        try {
            final EventHit eventHit = new EventHit(userCategory,
                itemName,
                TrackerRegistry.getSession().region,
                oneValue);
           
            final String accountId = TrackerRegistry.getAnalyticsId();
            Tracker.getTracker(accountId).send(eventHit);
            Tracker.getTracker(accountId).setEnabled(true);
        } catch(final Exception e) {
            Log.error("Google Analytics onGoogleEvent error: " + e.getMessage());
        }
    }

    public static void trackLogOn(final String username) {
        final Hashtable dimensions = new Hashtable();
        dimensions.put("Username", username);
        try {
            // The label joins the session region and LoggedOn, so a region EU gives EU_LoggedOn;
            // the username does not go into the hit.
            final EventHit loggedOnEventHit = new EventHit(userCategory, "Flow", 
                TrackerRegistry.getSession().region + "_" + "LoggedOn",
                oneValue
                );

            final String accountId = TrackerRegistry.getAnalyticsId();
            final Tracker logOnTracker = Tracker.getTracker(accountId);
            logOnTracker.send(loggedOnEventHit);
            Log.info("Flurry Event: LoggedOn");
        } catch(final Exception e) {
            Log.error("Flurry onLogOnEvent error: " + e.getMessage());
        }
    }

    /**
     * Only writes a log line; no hit is sent.
     */
    public static void trackPause() {
        try {
            Log.info("Flurry Event: App Paused");
        } catch(final Exception e) {
            Log.error("Flurry onPauseApp error: " + e.getMessage());
        }
    }

    /**
     * Reports the given text as the label of a Timeout event in the client category.
     */
    public static void trackError(final String error) {
        try {
            final EventHit eventHit = new EventHit(clientCategory, "Timeout", 
                error, oneValue); 
            final String accountId = TrackerRegistry.getAnalyticsId();
            final Tracker errorTracker = Tracker.getTracker(accountId);
            errorTracker.send(eventHit);
            Log.info("Flurry Event: Error");
        } catch (final Exception e) {
            Log.error("Flurry onError error: " + e.getMessage());
        }
    }
}
