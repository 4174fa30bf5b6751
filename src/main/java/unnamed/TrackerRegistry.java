/*
 * Static holder for shared state: session credentials, server error messages, download data, the
 * object used for platform requests, the resource path and a login-required flag. The static block
 * creates the session, error table and download data before any access, so loadConfig fills them
 * in place. loadConfig reads a server configuration and then, in order, replaces the error table,
 * applies default credentials, stores the resource path, queues downloads for uncached images and
 * builds the root menu.
 */
package unnamed;

import Mobile.Finance.MobileFinance;

public final class TrackerRegistry
{

    private static AuthSettings session;
    private static ServerErrorTable errors;
    private static DownloadInfo appData;
    private static MobileFinance finance;
    private static String resourcePath;
    private static boolean loginRequired;

    public static AuthSettings getSession()
    {
        return TrackerRegistry.session;
    }

    public static void setSession(AuthSettings session)
    {
        TrackerRegistry.session = session;
    }

    public static ServerErrorTable getErrors()
    {
        return TrackerRegistry.errors;
    }

    public static DownloadInfo getAppData()
    {
        return TrackerRegistry.appData;
    }

    /**
     * The "Errors" value is a JSON string parsed into its own array. A bad entry is printed and
     * skipped so the rest still load. A JsonException from parsing that string, or from incomplete
     * credentials, ends loading with only the earlier steps applied.
     */
    public static void loadConfig(JsonObject config) throws JsonException
    {
        int i = 0;
        final String configData = config.getString("Errors");
        final JsonArray errorArray = new JsonArray( configData );
        // The server's table replaces the one stored at the last exit.
        TrackerRegistry.errors.entries.removeAllElements();
        while ( true )
        {
            if ( i >= errorArray.elements.size() )
            {
                break;
            }
            try
            {
                final JsonObject entry = errorArray.getObject( i );
                final ErrorEntry errorEntry = new ErrorEntry( entry.getInt( "ErrorCode" ), entry.getString( "Message" ) );
                TrackerRegistry.errors.entries.addElement( errorEntry );
            }
            catch ( JsonException e )
            {
                e.printStackTrace();
            }
            ++i;
        }
        final JsonObject credentials;
        // Credentials are optional, but when present both Username and Password must be non-null.
        // Otherwise loading stops before the resource path, images and menu are handled.
        if ( ( credentials = config.getObject( "DefaultUserCredentials" ) ) != null )
        {
            final AuthSettings session = TrackerRegistry.session;
            final String username = credentials.getString( "Username" );
            final String password = credentials.getString( "Password" );
            if ( username == null || password == null )
            {
                throw new JsonException( "Default authentication detail fields are empty" );
            }
            session.username = username;
            session.password = password;
        }
        TrackerRegistry.resourcePath = config.getString( "ResourcePath" );
        final DownloadInfo appData = TrackerRegistry.appData;
        // A null list is replaced by an empty one, so the loop then runs zero times. Each entry is
        // a String key, and only keys missing from ImageCache get a RequestTask, built from
        // appData.extras and the key, on the shared downloader.
        if ( appData.config == null )
        appData.config = new ObjectList();
        for ( int count = appData.config.size, index = 0; index < count; ++index )
        {
            if ( !ImageCache.getInstance().contains( (String) appData.config.get( index ) ) )
            {
                final ImageRequest request = new ImageRequest( appData.extras, (String) appData.config.get( index ) );
                final RequestTask task = new RequestTask( request, appData, 0 );
                ImageLoader.getInstance().getDownloader().enqueue( task );
            }
        }
        final JsonObject rootList = config.getObject( "RootList" );
        // Without "RootList" the previous serverContext stays in place.
        if ( rootList != null )
        TrackerRegistry.appData.serverContext = new MenuElement( config, new ClearKeysConfig( rootList ) );
    }

    /**
     * A non-empty region counts as logged in. Otherwise loginRequired is set as a side effect and
     * stays set until setLoginRequired clears it.
     */
    public static boolean isLoggedIn()
    {
        if ( !( TrackerRegistry.session ).region.equals( "" ) )
        {
            return true;
        }
        TrackerRegistry.loginRequired = true;
        return false;
    }

    public static void setFinance(MobileFinance value)
    {
        TrackerRegistry.finance = value;
    }

    public static MobileFinance getFinance()
    {
        return TrackerRegistry.finance;
    }

    /**
     * Compares a fixed service URL against two known values and returns the matching id, or an
     * empty string when neither matches.
     */
    public static String getAnalyticsId()
    {
        String id = "";
        String serviceUrl = "http://mobileservices.portal.example/";
        if ( serviceUrl.equals( "http://mobileservices.portal.example/" ) )
        {
            id = "UA-00000000-1";
        }
        else if ( serviceUrl.equals( "http://test.mobileservices.portal.example/" ) )
        {
            id = "UA-00000000-2";
        }
        return id;
    }

    public static boolean isLoginRequired()
    {
        return loginRequired;
    }

    public static void setLoginRequired(final boolean loginRequired)
    {
        TrackerRegistry.loginRequired = loginRequired;
    }

    public static String getResourcePath()
    {
        return resourcePath;
    }

    public static void setResourcePath(final String resourcePath)
    {
        TrackerRegistry.resourcePath = resourcePath;
    }

    static
    {
        TrackerRegistry.session = new AuthSettings();
        TrackerRegistry.errors = new ServerErrorTable();
        TrackerRegistry.appData = new DownloadInfo();
        TrackerRegistry.loginRequired = false;
    }
}
